/*
 * Shows the accounts a given id follows in a tabbed pager, loaded through the getFollowing API.
 * onCreate hides the content group and calls loadFollowing, which requests the first page as
 * fragmentType 0. A successful reply builds the pages in populatePages, while a failure shows the
 * lazily inflated error view, whose refresh button requests again. The same request method also
 * serves later pages for one list: types 1 and 2 route the reply to the artists or users fragment
 * through onPageLoaded or onRequestError. Every callback first checks ImageLoader.isContextInvalid
 * and does nothing when it reports this activity invalid.
 */
package com.obrerel.ui.follow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.People;
import com.obrerel.model.net.FollowingArtistAndUserBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.home.adapter.ViewPagerAdapter;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;
import app.follow.FollowListFragment;
import app.image.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ui.live.playbar.PlayCtrlBarFragment;
import skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;

public class FollowArtistsAndUsersActivity extends TransBaseActivity implements View.OnClickListener {

    /**
     * Both extras are read back in onCreate under the same keys; the flag only decides whether
     * onResume records the visit event.
     */
    public static void startFollowArtistsAndUsers(Context context, String afId, boolean isFromLibraryHome) {
        Bundle extras = new Bundle();
        extras.putString("afid", afId);
        extras.putBoolean("isFromLibraryHome", isFromLibraryHome);
        ActivityLauncher.startActivity(context, FollowArtistsAndUsersActivity.class, extras);
    }

    ViewPager viewPager;
    TextView usersTab;
    Group contentGroup;
    GradientDrawable cornerBackground;
    /**
     * Null until populatePages runs, and after that it holds only the users fragment; the request
     * callbacks check for null before routing later pages.
     */
    List fragments;
    private List titles;
    ViewPager.OnPageChangeListener pageChangeListener;
    private ViewStub loadingStub;
    private View loadingView;
    private ViewStub errorStub;
    private View errorView;
    private boolean isFromLibraryHome;

    /**
     * Gives a tab the skin's text color and the shared rounded background, so cornerBackground
     * must be built before this is called.
     */
    private void applyTabSkin(TextView tavView) {
        SkinFactory.getInstance().setTextColor2(tavView, SkinAttribute.textColor2);
        SkinFactory.getInstance().setBackgroundDrawable(tavView, cornerBackground);
    }

    private void setContentVisibility(int visibility) {
        contentGroup.setVisibility(visibility);
    }

    /**
     * Runs on each successful whole-page load and rebuilds the fragment list, the titles and the
     * adapter rather than updating the old ones.
     */
    private void populatePages(String afId, FollowingArtistAndUserBean followingArtistAndUserBean) {
        setContentVisibility(View.VISIBLE);

        cornerBackground = new GradientDrawable();
        // Converts 6 dp to pixels through DensityUtil for the corner radius.
        int cornerRadius = DensityUtil.dp2px(MusicApplication.getInstance(), 6.0F);
        cornerBackground.setCornerRadius(cornerRadius);
        cornerBackground.setColor(SkinAttribute.imgColor4);

        FollowListFragment usersFragment = FollowListFragment.newInstance("following_user", afId);
        usersFragment.setPageId(0);
        applyTabSkin(usersTab);

        // The users in this same response are handed straight to the fragment, together with the
        // fragment's own current cursor.
        usersFragment.setPageData(usersFragment.getPageCursor(), followingArtistAndUserBean.getUsers());
        // Only the users page is added, so fragments.size() is 1, and the index-1 lookup for type
        // 1 finds nothing.
        fragments = new ArrayList(2);
        fragments.add(usersFragment);

        titles = new ArrayList(2);
        titles.add(getResources().getString(R.string.users));

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);

        // selectImpl stays null until a page is selected after this listener is added;
        // setCurrentItem(0) ran before that, so the first page gets no onFragmentShow from here.
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            BaseTrackFragment selectImpl;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectImpl = (BaseTrackFragment) fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // onFragmentShow waits for scrolling to settle, so only the page selected last
                // when the pager goes idle is told it is shown.
                if (selectImpl != null && state == ViewPager.SCROLL_STATE_IDLE) {
                    selectImpl.onFragmentShow();
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is kept and later calls just
     * toggle it; hiding uses INVISIBLE, which keeps its layout space.
     */
    private void setLoadingVisible(boolean flag) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Inflates the error stub on first use even when only hiding it; each failure replaces the
     * refresh listener, which reloads the whole page.
     */
    private void updateErrorView(boolean flag, String afId) {
        if (errorView == null) {
            errorView = errorStub.inflate();
            SkinHelper.getInstance().applySkin(errorView);
        }
        if (flag) {
            ToastUtils2.showNetworkSettingBar(this);
            errorView.setVisibility(View.VISIBLE);
            View emptyView = errorView.findViewById(R.id.refresh);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.INVISIBLE);
                    setLoadingVisible(true);
                    loadFollowing(afId);
                }
            });
        } else {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    //加载数据
    public void loadFollowing(String afId) {
        // An empty cursor and page 0 ask for the first page, and type 0 marks the whole-screen
        // load.
        requestFollowing(afId, "", 0, 0);
    }



    /**
     * fragmentType picks who receives the reply: 0 for the whole screen, 1 for the artists list
     * and 2 for the users list; cursor and page come from the list that asks for more.
     */
    public void requestFollowing(String afId, String cursor, int page, int fragmentType) {
        if (fragmentType == 0) {
            //0最外层整个页面
            setLoadingVisible(true);
            updateErrorView(false, afId);
        }
        // The network call runs on the io scheduler and the callbacks on the main thread, since
        // the callbacks touch views.
        ApiManager.getApi().getFollowing(afId, cursor, 20, fragmentType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<FollowingArtistAndUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (ImageLoader.isContextInvalid(FollowArtistsAndUsersActivity.this)) {
                            return;
                        }
                        // The subscription is added to the inherited disposables container when
                        // there is one.
                        if (disposables != null) disposables.add(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<FollowingArtistAndUserBean> baseResponse) {
                        if (ImageLoader.isContextInvalid(FollowArtistsAndUsersActivity.this)) {
                            return;
                        }

                        if (fragmentType == 0) {
                            setLoadingVisible(false);
                            updateErrorView(false, afId);
                        }

                        FollowingArtistAndUserBean followingArtistAndUserBean = baseResponse.getData();

                        // A type-0 reply with no data falls to the else branch, where neither type
                        // matches, so the screen only loses its loading view and the content stays
                        // hidden.
                        if (fragmentType == 0 && followingArtistAndUserBean != null) {
                            populatePages(afId, followingArtistAndUserBean);
                        } else {
                            if (fragments != null) {
                                FollowListFragment followListFragment = null;
                                //更新上拉加载更多的数据
                                List<People> pageData = new ArrayList<>();
                                // Type 2 reads index 0 with users, and type 1 reads index 1 with
                                // artists. The size checks leave followListFragment null when that
                                // page does not exist, so nothing is delivered.
                                if (fragmentType == 1 && fragments.size() > 1) {
                                    //获取artists列表
                                    followListFragment = (FollowListFragment) fragments.get(1);
                                    if (followingArtistAndUserBean != null) {
                                        pageData = followingArtistAndUserBean.getArtists();
                                    } else {
                                        pageData = null;
                                    }
                                } else if (fragmentType == 2 && fragments.size() > 0) {
                                    //获取users列表
                                    followListFragment = (FollowListFragment) fragments.get(0);
                                    if (followingArtistAndUserBean != null) {
                                        pageData = followingArtistAndUserBean.getUsers();
                                    } else {
                                        pageData = null;
                                    }
                                }
                                if (followListFragment != null) {
                                    // A missing body is passed on as an empty last id with null
                                    // page data.
                                    followListFragment.onPageLoaded(page, followingArtistAndUserBean == null ? "" : followingArtistAndUserBean.getLastId(), pageData);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (ImageLoader.isContextInvalid(FollowArtistsAndUsersActivity.this)) {
                            return;
                        }

                        if (fragmentType == 0) {
                            //0最外层整个页面
                            ToastUtils2.showToast(e.getDesc());
                            setLoadingVisible(false);
                            // The error view appears only for a first-page request, and
                            // loadFollowing always passes an empty cursor, so every failed
                            // whole-page load shows it.
                            if (TextUtils.isEmpty(cursor)) {
                                updateErrorView(true, afId);
                            }
                        } else {
                            // Later-page failures go to the matching list, and with only one page
                            // in fragments, just type 2 finds a fragment.
                            if (fragments != null) {
                                FollowListFragment followListFragment = null;
                                if (fragmentType == 1 && fragments.size() > 1) {
                                    //获取artists列表
                                    followListFragment = (FollowListFragment) fragments.get(1);
                                } else if (fragmentType == 2 && fragments.size() > 0) {
                                    //获取users列表
                                    followListFragment = (FollowListFragment) fragments.get(0);
                                }
                                if (followListFragment != null) {
                                    followListFragment.onRequestError(e);
                                }
                            }
                        }

                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_artists_and_users_layout);

        Intent intent = getIntent();
        // A missing flag defaults to false, which turns off the visit event.
        isFromLibraryHome = intent.getBooleanExtra("isFromLibraryHome", false);
        String afId = intent.getStringExtra("afid");

        findViewById(R.id.btn_back).setOnClickListener(this);

        contentGroup = findViewById(R.id.gp_layout);

        loadingStub = (ViewStub) findViewById(R.id.loading_progressbar_stub);

        errorStub = (ViewStub) findViewById(R.id.network_error_layout_stub);

        usersTab = (TextView) findViewById(R.id.tv_users);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Content stays hidden until populatePages makes it visible after the first successful
        // load.
        setContentVisibility(View.GONE);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment").commitAllowingStateLoss();

        // The id may be null if the extra was not passed; it is sent to the API unchanged.
        loadFollowing(afId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null if the activity ends before a successful load; only the listener from the
        // latest populatePages call is removed here.
        if(viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFromLibraryHome){
            // With the two fixed arguments, the event name is
            // LIB_TAB_FavouriteMusic_TAB_Artists_VISIT.
            String eventName = String.format("LIB_TAB_%1$s_TAB_%2$s_VISIT", "FavouriteMusic", "Artists");
            EvlTracker.getInstance().trackVisit(eventName);
        }
    }

}
