/*
 * Builds a three-page ViewPager with a MagicIndicator title strip and keeps track of the current
 * child page so that resume, pause and prepare calls can be passed on to it. onCreateView inflates
 * the root view once and reuses it afterwards. initViews registers event-bus observers, builds the
 * pages and title strip through setupViewPager, then requests game permissions; the result is
 * written to AppConfig and posted on the event bus. currentFragment is set when a page is
 * selected, or lazily from the pager's current item while it is null. A skin change reapplies the
 * top padding and rebuilds the title strip.
 */
package app.live.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.font.TypefaceManager;
import app.live.state.LiveRoomState;
import app.image.ImageLoader;
import app.player.TaskRegistry;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.UserDeeplinkData;
import com.obrerel.net.ResultException;
import com.obrerel.ui.home.adapter.ViewPagerAdapter;
import com.obrerel.ui.live.model.LiveGamePermissionBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.widget.LiveBuoyOperationView;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Live Home tab.
 */

public class LiveHomeFragment extends BaseEventFragment {
    /**
     * Parallel lists filled by initTabs: entry i of titles labels page i of fragments, and the
     * adapter receives both.
     */
    private List titles = new ArrayList();
    private List fragments = new ArrayList();
    /**
     * Page that receives forwarded lifecycle calls; set in onPageSelected, or lazily from
     * viewPager.getCurrentItem() when null.
     */
    private BaseTrackFragment currentFragment;
    private ViewPager viewPager;
    private MainActivity mainActivity;
    private View rootView;
    MagicIndicator magicIndicator;
    View topRoot;
    private BaseRoomListFragment.Resumable liveHost;
    private ViewPager.OnPageChangeListener pageListener;
    private View buoyView;
    /**
     * Page opened first; index 1 holds the BaseRoomListFragment built in initTabs.
     */
    int initialPage = 1;
    boolean pendingLoad = false;
    /**
     * Lets ViewPagerHelper.bind run once, although initMagicIndicator runs again on every skin
     * change; onDestroy resets it.
     */
    private boolean indicatorBound = false;

    /**
     * Top padding in pixels comes from the application's getMode value, and setPadding sets the
     * other three sides to 0.
     */
    private void applyTopPadding() {
        int mode = MusicApplication.getInstance().getMode();
        // Skin type 2 gets no top padding
        if (SkinFactory.getInstance().getSkinType() == 2) {
            mode = 0;
        }
        topRoot.setPadding(0, mode, 0, 0);
    }

    /**
     * On selection the new page becomes currentFragment and is marked visible for tracking. When
     * scrolling settles, the flag is cleared and onFragmentShow is called on that page.
     */
    private void addPageChangeListener() {
        pageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (currentFragment != null) {
                    // State 0 is ViewPager.SCROLL_STATE_IDLE, so this runs after a drag or settle
                    // ends, by which point onPageSelected has already switched currentFragment.
                    if (state == 0) {
                        currentFragment.setTrackPointUserVisible(false);
                        currentFragment.onFragmentShow();
                    }
                }
            }

            @Override
            public void onPageScrolled(
                    int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The cast requires every entry in fragments to extend BaseTrackFragment.
                currentFragment =
                        ((BaseTrackFragment) fragments.get(arg0));
                if (currentFragment != null) {
                    currentFragment.setTrackPointUserVisible(true);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * The order must match titles: index 0 related, 1 room list, 2 game. onGotoGame (index 2) and
     * setBuoyView (index 1) depend on it.
     */
    private void initTabs(int tabIndex) {
        titles.add(getString(R.string.related));
        titles.add(getString(R.string.home));
        titles.add(getString(R.string.game));

        fragments.clear();
        fragments.add(new RoomRelatedFragment());
        BaseRoomListFragment roomListFragment = LantaRenListFragment.newInstance();
        // Covers a buoy view set before the tabs exist; setBuoyView covers the case where it
        // arrives afterwards.
        if (buoyView != null) {
            LiveBuoyOperationView buoy = buoyView.findViewById(R.id.view_buoy_operation);
            roomListFragment.setBuoyView(buoy);
        }
        fragments.add(roomListFragment);
        fragments.add(new GameListFragment());

    }

    public static LiveHomeFragment newInstance() {
        return new LiveHomeFragment();
    }

    private void initViews(View view) {
        magicIndicator = view.findViewById(R.id.magic_indicator);
        topRoot = view.findViewById(R.id.top_root);
        applyTopPadding();
        // Each observer is tied to this fragment's lifecycle: a user tag update re-requests
        // permissions, "live_goto_game" jumps to the game page, and login success hides the
        // current page.
        LiveEventBus.get(String.valueOf("live_get_buy_user_tag_success"), UserDeeplinkData.class).observe(this, data -> {
            onUserTagUpdated(data);
        });
        LiveEventBus.get(String.valueOf("live_goto_game"), String.class).observe(this, (s) -> {
            onGotoGame(s);
        });
        LiveEventBus.get(String.valueOf("mymusic.broadcast.filter.login.success"), String.class).observe(this, s -> {
            onLoginSuccess(s);
        });
        setupViewPager();
        loadGamePermissions();
    }

    private void initMagicIndicator() {
        // Dark theme is detected by the skin name alone, and it changes the selected text and
        // background colors below.
        boolean isDarkTheme = TextUtils.equals(SkinFactory.getInstance().getSkinName(), "Dark");
        CommonNavigator commonNavigator = new CommonNavigator(getHostContext());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setTitleDividerPx(DisplayUtils.dpToPx(8));
        commonNavigator.setPaddingStart(DisplayUtils.dpToPx(14));
        commonNavigator.setPaddingEnd(DisplayUtils.dpToPx(14));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Called again each time the navigator is rebuilt, so the strip always shows one
                // title per entry in titles.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn; the selected tab is shown only by its background, color
                // and typeface.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Two dp converted to pixels; the corner radius is 50 times this. For example, at
                // density 3 gap is 6 and the radius is 300 px.
                int gap = DensityUtil.dpToPx(MusicApplication.getInstance(), 2);


                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNewTabStyle(context);
                TypefaceManager.getInstance().applyTypeface(simplePagerTitleView, 5);
                simplePagerTitleView.setNormalTypeface(TypefaceManager.getInstance().getSemiBoldTypeface(context));
                simplePagerTitleView.setSelectedTypeface(TypefaceManager.getInstance().getExtraBoldTypeface(context));
                simplePagerTitleView.setText((String) titles.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(SkinAttribute.textColor3);
                simplePagerTitleView.setSelectedColor(isDarkTheme ? SkinAttribute.bgColor5 : Color.WHITE);
                GradientDrawable unnormalBg = (GradientDrawable) context.getResources().getDrawable(R.drawable.round_bg_1affffff);
                unnormalBg.setStroke(DensityUtil.dpToPx(context, 0.5f), SkinAttribute.imgColor16);
                unnormalBg.setColor(SkinAttribute.imgColor12);
                unnormalBg.setCornerRadius(50 * gap);
                simplePagerTitleView.setNormalBackground(unnormalBg);
                GradientDrawable normalBg = new GradientDrawable();
                normalBg.setCornerRadius(50 * gap);
                normalBg.setColor(isDarkTheme ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
                simplePagerTitleView.setSelectBackground(normalBg);
                // Click events
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already shown does nothing, so onPageSelected
                        // does not fire again for it.
                        if (viewPager.getCurrentItem() != index) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });

                // When the live area is enabled, a suffix character is added to the title at index
                // 0 only.
                if (LiveRoomState.isLiveAreaEnabled()
                        && index == 0) {
                    simplePagerTitleView.setText((String) titles.get(index) + "\ud83d\udd25");
                }
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The navigator is replaced on every call, but the pager is bound only once so page-change
        // callbacks into the indicator are not stacked.
        if (!indicatorBound) {
            ViewPagerHelper.bind(magicIndicator, viewPager);
            indicatorBound = true;
        }
        // Syncs the new title views to the pager's current page; otherwise the rebuilt strip would
        // show no selection until the next swipe.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }

    private void onUserTagUpdated(UserDeeplinkData data) {
        loadGamePermissions();
    }

    private void onGotoGame(String data) {
        // Index 2 is the game page added by initTabs.
        viewPager.setCurrentItem(2);
    }

    private void onLoginSuccess(String data) {
        // Only an attached page gets onFragmentHide; before the first selection currentFragment is
        // null and nothing happens.
        if (currentFragment != null && currentFragment.isAdded() && !currentFragment.isDetached()) {
            currentFragment.onFragmentHide();
        }
    }

    private void setupViewPager() {
        // Runs only while the activity is usable and this fragment is not detached; otherwise
        // viewPager stays null.
        if (!ImageLoader.isContextInvalid(mainActivity) && !isDetached()) {


        viewPager = rootView.findViewById(R.id.fragment_pager);
        // A limit of 3 covers all three pages, so no page is destroyed while swiping between them.
        viewPager.setOffscreenPageLimit(3);

        initTabs(initialPage);

        ViewPagerAdapter viewPageAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPageAdapter);
        addPageChangeListener();
        initMagicIndicator();
        // Called after the listener is added, so moving to initialPage dispatches onPageSelected
        // and sets currentFragment.
        viewPager.setCurrentItem(initialPage);
        }
    }

    public void resumeCurrentFragment() {
        // Falls back to the page shown by the pager when nothing has been selected yet.
        if (currentFragment == null && fragments.size() > 0) {
            currentFragment =
                    ((BaseTrackFragment) fragments.get(viewPager.getCurrentItem()));
        }
        if (currentFragment != null) {
            currentFragment.onResume();
        }
    }

    /**
     * Requests the game permissions and posts whether the game icon is shown.
     */
    public void loadGamePermissions() {
        // The request runs on the IO scheduler and results arrive on the main thread. The
        // subscription is added to the fragment's disposables container.
        ApiManager.getMainApi().getGamePermissions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveGamePermissionBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LiveHomeFragment.this.disposables.add(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<LiveGamePermissionBean> t) {
                        // Only a successful response with data updates the global AppConfig flags
                        // and posts the permission on "live_show_game_icon"; any other result
                        // leaves the previous values in place.
                        if (t != null && t.isSuccess() && t.getData() != null) {
                            AppConfig.gamePermission = t.getData().getPermission();
                            AppConfig.showFissionBtn = t.getData().showFissionBtn;
                            LiveEventBus.get("live_show_game_icon").post(AppConfig.gamePermission);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                    }
                });
    }

    /**
     * Stores the view for initTabs; if the tabs already exist, the buoy goes straight to the room
     * list page at index 1.
     */
    public void setBuoyView(View buoyView) {
        this.buoyView = buoyView;
        if (buoyView != null && fragments.size() > 1 && fragments.get(1) instanceof BaseRoomListFragment) {
            BaseRoomListFragment fragment = (BaseRoomListFragment) fragments.get(1);
            LiveBuoyOperationView buoy = buoyView.findViewById(R.id.view_buoy_operation);
            fragment.setBuoyView(buoy);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        TaskRegistry.getInstance().runTask(2, false);
        LiveEventTracker.getInstance().trackTabVisit(
                EventParamsBuilder.create()
                        .build("page_HomeTab_visit", 3));
    }

    @Override
    public void onSkinChanged() {
        applyTopPadding();
        // Rebuilding the navigator re-reads the SkinAttribute colors and the theme name for every
        // title.
        initMagicIndicator();
    }

    @Override
    public void onPrepareView() {
        // Nothing is passed on unless this fragment is added; the current page is resolved as in
        // resumeCurrentFragment.
        if (isAdded()) {
            if (currentFragment == null && fragments.size() > 0) {
                currentFragment =
                        ((BaseTrackFragment) fragments.get(viewPager.getCurrentItem()));
            }
            if (currentFragment != null) {
                currentFragment.onPrepareView();
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other context fails this cast when the fragment
        // attaches.
        mainActivity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated and initialised once, so observers and tabs are never registered
        // twice. On later calls the cached view is detached from its old parent before being
        // returned, because a view may have only one parent.
        if (rootView == null) {
            rootView =
                    inflater.inflate(R.layout.fragment_home_live, container, false);
            SkinHelper.getInstance().attachView(rootView);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            // Listener removal and the indicatorBound reset go together, so a later
            // initMagicIndicator would bind the pager again.
            viewPager.clearOnPageChangeListeners();
            indicatorBound = false;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        pageListener = null;
        currentFragment = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host callback is optional and is only invoked when it is set.
        if (ObjectUtils.isNotNull(liveHost)) {
            liveHost.onResume();
        }
        // Resolves the current page early so later pause and prepare calls have a target without
        // waiting for a swipe.
        if (currentFragment == null && fragments.size() > 0) {
            currentFragment =
                    ((BaseTrackFragment) fragments.get(viewPager.getCurrentItem()));
        }

    }

    /**
     * Mirrors resumeCurrentFragment: resolves the page the same way, then forwards onPause.
     */
    public void pauseCurrentFragment() {
        if (currentFragment == null && fragments.size() > 0) {
            currentFragment =
                    ((BaseTrackFragment) fragments.get(viewPager.getCurrentItem()));
        }
        if (currentFragment != null) {
            currentFragment.onPause();
        }
    }
}
