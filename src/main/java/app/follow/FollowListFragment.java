/*
 * Shows one paged list of people, either followers ("fans") or followed artists or users, in a
 * RecyclerView with a load-more footer. Follower pages are fetched here through ApiManager, and
 * following pages are requested through the host activity's requestFollowing. Results arrive in
 * onPageLoaded or onRequestError, which update pageState, the adapter, the empty view and the
 * loading and error overlays. Loading starts once, in onFragmentShow, and page 0 can instead come
 * from data handed in earlier through setPageData.
 */
package app.follow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.LoadingWaveAnimator;
import skin.SkinHelper;

import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.model.net.FansListBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.PagedListState;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.follow.FollowArtistsAndUsersActivity;
import com.obrerel.ui.profile.adapter.PeopleItemCardAdapter;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FollowListFragment extends BaseEventFragment {
    BaseQuickAdapter adapter;
    /**
     * Cleared on the first onFragmentShow so the initial load runs only once per fragment
     * instance.
     */
    boolean firstLoad = true;

    private View rootView;
    private View loadingView;
    private View networkErrorView;
    private RecyclerView recyclerView;
    private TextView noContentView;
    private Activity activity;
    private ViewStub loadingStub;
    private ViewStub networkErrorStub;

    /**
     * Tracks the loaded pages and the end of the list; the 20 matches the page size sent with each
     * fans request.
     */
    private PagedListState pageState = new PagedListState(20);
    private String reqType = "";
    /**
     * Cursor returned with the last loaded page and passed with the next load-more request; page 0
     * always starts from an empty cursor.
     */
    private String pageCursor;
    /**
     * List given through setPageData and shown as page 0 on first display when getPageId() is 0.
     */
    private List pendingList;
    private String trackingId = "";

    private void showNetworkError(boolean visible) {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused for later
        // calls.
        if (networkErrorView == null) {
            networkErrorView = networkErrorStub.inflate();
            SkinHelper.getInstance().applySkin(networkErrorView);
        }

        if (!visible) {
            networkErrorView.setVisibility(View.INVISIBLE);
            return;
        }

        ToastUtil.showNetworkSettingBar(getHostActivity());
        networkErrorView.setVisibility(View.VISIBLE);
        // Retry restarts from page 0 with an empty cursor for whichever list type this fragment
        // shows.
        networkErrorView.findViewById(R.id.refresh).setOnClickListener(v -> {
            networkErrorView.setVisibility(View.INVISIBLE);
            toggleLoading(true);
            if (TextUtils.equals("fans", reqType)) {
                requestFans(0, "");
            } else {
                requestFollowing(0, "");
            }
        });
    }

    private void initLoadMore() {
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
        // No load-more is triggered while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (pageState.isEndReached()) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                if (TextUtils.equals("fans", reqType)) {
                    // The value of getPageCount() is passed as the page index, together with the
                    // cursor saved from the last page.
                    requestFans(pageState.getPageCount(), pageCursor);
                } else {
                    requestFollowing(pageState.getPageCount(), pageCursor);
                }
            }
        });
    }

    private void requestFans(final int page, String pageCursor) {
        ApiManager.getApi()
                .getFansList(pageCursor, page, 20, trackingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Adds the subscription to the inherited disposables collection
                                // when that collection exists.
                                if (disposables != null) disposables.add(d);
                            }

                            @Override
                            protected void onDone(Object result) {
                                onFansLoaded((FansListBean) result);
                            }

                            protected void onFansLoaded(FansListBean result) {
                                // The reply can arrive after the fragment has left its activity,
                                // so the result is dropped in that case.
                                if (activity == null || activity.isFinishing() || !isAdded()) {
                                    return;
                                }
                                FansListBean.FollowerInfo data = result.getData();
                                // A reply without data is treated as an empty page with an empty
                                // cursor.
                                onPageLoaded(
                                        page,
                                        data == null ? "" : data.getId(),
                                        data == null ? null : data.getFollowers());
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (activity == null || activity.isFinishing() || !isAdded()) {
                                    return;
                                }
                                onRequestError(e);
                            }
                        });
    }

    private void requestFollowing(final int page, String pageCursor) {
        // Following pages are loaded only through FollowArtistsAndUsersActivity; with any other
        // host this returns without a request.
        if (!(activity instanceof FollowArtistsAndUsersActivity)) {
            return;
        }
        FollowArtistsAndUsersActivity mActivity = (FollowArtistsAndUsersActivity) activity;
        // 1 - followed artists, 2 - followed users, 0 - anything else
        int reqType = 0;
        if (TextUtils.equals(this.reqType, "following_artist")) {
            reqType = 1;
        } else if (TextUtils.equals(this.reqType, "following_user")) {
            reqType = 2;
        }
        // The local int code shadows the reqType field, which still holds the string.
        mActivity.requestFollowing(trackingId, pageCursor, page, reqType);
    }

    private void initViews(View root) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // reqType selects the list and afid the user whose list is shown; a missing afid falls
        // back to the session user id.
        reqType = bundle.getString("reqType");
        trackingId = bundle.getString("afid");
        if (trackingId == null) {
            trackingId = UserSessionManager.getInstance().getUserId();
        }

        noContentView = root.findViewById(R.id.no_content);
        recyclerView = root.findViewById(R.id.recycler_layout);
        loadingStub = root.findViewById(R.id.loading_progressbar_stub);
        networkErrorStub = root.findViewById(R.id.network_error_layout_stub);

        recyclerView.setVisibility(View.INVISIBLE);
        noContentView.setVisibility(View.GONE);

        // A one-column grid laid out vertically, which behaves as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, RecyclerView.VERTICAL, false));
        adapter = new PeopleItemCardAdapter(activity, null, reqType);
        recyclerView.setAdapter(adapter);

        initLoadMore();

        // Follower lists and page id 0 load right away; other following pages start only when
        // onFragmentShow is called from outside.
        if (TextUtils.equals(reqType, "fans") || getPageId() == 0) {
            onFragmentShow();
        }
    }

    public static FollowListFragment newInstance(String reqType, String trackingId) {
        FollowListFragment f = new FollowListFragment();
        Bundle b = new Bundle();
        b.putString("reqType", reqType);
        b.putString("afid", trackingId);
        f.setArguments(b);
        return f;
    }

    private void toggleLoading(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }

        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onFragmentShow() {
        if (firstLoad) {
            firstLoad = false;
            if (TextUtils.equals("fans", reqType)) {
                toggleLoading(true);
                requestFans(0, "");
            } else if (getPageId() == 0) {
                // Shows the list and cursor given earlier through setPageData instead of making a
                // request; a null list becomes an empty page.
                onPageLoaded(0, pageCursor, pendingList);
            } else {
                toggleLoading(true);
                requestFollowing(0, "");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, for the liveness checks in request callbacks and for the
        // following-request host.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; a reused view must be removed from its
        // old parent, since a view can have only one parent.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_follow_more, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            initViews(rootView);
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingWaveAnimator.stopWaveView(loadingView);
        if (null != adapter) {
            // Drops the load-more listener so it can no longer call back into this fragment.
            adapter.getLoadMoreModule().setOnLoadMoreListener(null);
        }
    }

    public String getPageCursor() {
        return pageCursor;
    }

    public void onRequestError(ResultException error) {
        toggleLoading(false);

        // Error code 2 on an empty list replaces the list with the retry screen; any other failure
        // shows a toast and ends the load-more spinner so the footer can trigger again.
        if (pageState.getTotalCount() <= 0 && error.getCode() == 2) {
            recyclerView.setVisibility(View.GONE);
            showNetworkError(true);
        } else {
            ToastUtil.showToast(error.getDesc());
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    public void onPageLoaded(int page, String pageCursor, List dataList) {
        if (dataList == null) {
            dataList = new ArrayList();
        }
        // pageState is updated first so that isEndReached and getTotalCount below see the new
        // page.
        pageState.addPage(page, dataList);
        this.pageCursor = pageCursor;

        // Page 0 replaces the adapter contents; later pages are appended and finish the pending
        // load-more.
        if (page == 0) {
            adapter.setList(dataList);
        } else {
            adapter.addData(dataList);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        if (pageState.isEndReached()) {
            adapter.getLoadMoreModule().loadMoreEnd(true);
        }

        if (recyclerView.getVisibility() != View.VISIBLE) recyclerView.setVisibility(View.VISIBLE);

        // The empty-state text depends on the list type and on whether trackingId is the session
        // user's own id; for example, another user's empty fans list shows no_followers_other.
        if (pageState.getTotalCount() == 0) {
            Drawable noContentDrawable = getResources().getDrawable(R.drawable.user_follow_empty_icon);
            noContentDrawable.setColorFilter(SkinAttribute.textColor3, PorterDuff.Mode.SRC_ATOP);
            noContentView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, noContentDrawable, null, null);
            noContentView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(reqType, "following_artist")) {
                if (TextUtils.equals(trackingId, UserSessionManager.getInstance().getUserId())) {
                    noContentView.setText(R.string.no_following_artist_me);
                } else {
                    noContentView.setText(R.string.no_following_artist_other);
                }
            } else if (TextUtils.equals(reqType, "following_user")) {
                if (TextUtils.equals(trackingId, UserSessionManager.getInstance().getUserId())) {
                    noContentView.setText(R.string.no_following_user_me);
                } else {
                    noContentView.setText(R.string.no_following_user_other);
                }
            } else {
                if (TextUtils.equals(trackingId, UserSessionManager.getInstance().getUserId())) {
                    noContentView.setText(R.string.no_followers_me);
                } else {
                    noContentView.setText(R.string.no_followers_other);
                }
            }
        }

        // The overlays are cleared on the first page or when no cursor remains; later pages leave
        // them as they are.
        if (page == 0 || TextUtils.isEmpty(this.pageCursor)) {
            toggleLoading(false);
            showNetworkError(false);
        }
    }

    public void setPageData(String pageCursor, List dataList) {
        // Only stores the values; they are shown when onFragmentShow runs its first load while
        // getPageId() returns 0.
        this.pageCursor = pageCursor;
        pendingList = dataList;
    }
}
