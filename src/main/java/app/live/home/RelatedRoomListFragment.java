/*
 * Shows a paged, pull-to-refresh list of chat rooms, fetched from either the followed-rooms or the
 * related-rooms endpoint depending on isFollow. The first request happens when the fragment is
 * first shown, and more pages load automatically as the user scrolls toward the end. Each response
 * updates the adapter and switches between list, empty and error views. Loading and error views
 * are inflated lazily from ViewStubs and cached. Tapping a row records a click event, stores a
 * preload bean and starts the room activity. The fragment also refreshes after ten minutes in the
 * background and reports page visits through the Updatable callback.
 */
package app.live.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.AutoSwipeRefreshLayout;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.DrareLiaActivity;
import com.obrerel.ui.live.adapter.RoomListAdapter;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.bean.RoomListBean;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import app.live.state.LiveRoomState;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.image.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;


import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import skin.SkinHelper;

import analyticsevent.EventParamsBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RelatedRoomListFragment extends BaseEventFragment implements Updatable {

    /**
     * Host cast to BaseActivity in onAttach; used for the layout manager and the context validity
     * check.
     */
    private BaseActivity activity;
    private View rootView;
    private View emptyButton;
    private View emptyTipView;
    private View loadingView;
    private ViewStub errorStub;
    private ViewStub loadingStub;
    private ConstraintLayout emptyLayout;
    private View errorView;
    /**
     * Timestamp of the last request, pause or first view creation; onResume compares against it to
     * decide whether to force a refresh.
     */
    private long lastActiveTime;
    private RecyclerView recyclerView;
    private RoomListAdapter adapter;
    /**
     * One-based page index sent to the API; reset to 1 on a full reload and incremented before
     * each load-more request.
     */
    int page = 1;
    ArrayList<LantaRenBean.LantaRen> rooms = new ArrayList<>();
    /**
     * Registered with WeakRefStack on the first request and removed in onDestroy, so the stack
     * never keeps the fragment alive.
     */
    WeakReference weakListener = new WeakReference(this);
    /**
     * Set by the first loadRooms call; lets onFragmentShow skip reloading and ensures the listener
     * is registered only once.
     */
    boolean requested;
    boolean isFollow;
    public AutoSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Used when the caller already owns the refresh layout; the no-argument constructor instead
     * relies on the arguments read in onCreateView.
     */
    public RelatedRoomListFragment(AutoSwipeRefreshLayout autoSwipeRefreshLayout, boolean isFollow) {
        this.isFollow = isFollow;
        this.swipeRefreshLayout = autoSwipeRefreshLayout;
    }

    public RelatedRoomListFragment(){

    }

    /**
     * ViewStub.inflate can run only once, so the inflated view is cached in errorView and reused
     * on later calls.
     */
    private void showError(boolean show) {
        if (errorView == null) {
            errorView = errorStub.inflate();
        }
        if (show) {
            SkinHelper.getInstance().applySkin(errorView);
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            // Tapping the error view hides it and reloads page 1; the listener is reattached each
            // time the error is shown.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    loadRooms(false, false);
                }
            });
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the empty state hides both the list and the error view; hiding it only brings the
     * list back.
     */
    private void showEmpty(boolean show) {
        if (show) {
            SkinHelper.getInstance().applySkin(this.emptyLayout);
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setLoadingVisible(true);
                    loadRooms(false, false);
                }
            });
            // Posted so the margin is set after the current layout pass rather than during it.
            emptyLayout.post(() -> adjustEmptyMargin());
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private String getSourceName() {
        String source = "LiveTab_List";
        // Visits started inside DrareLiaActivity get a different source name from the list tab.
        if (getHostActivity() instanceof DrareLiaActivity) {
            source = "Drarelia";
        }
        return source;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new RoomListAdapter(rooms);
        adapter.initTrackPointData(recyclerView, "", "", true);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(getHostActivity(), 1, 14, true, false));
        recyclerView.setAdapter(adapter);
        // Auto load-more with a preload number of 1 requests the next page when the user scrolls
        // to within one item of the end.
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setPreLoadNumber(1);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
        adapter.setOnItemClickListener((adapter, view, position) -> onRoomClick(adapter, view, position));
    }

    /**
     * loadMore selects between appending the next page and reloading page 1; showLoading forces
     * the loading indicator even after the first request.
     */
    private void loadRooms(boolean loadMore, boolean showLoading) {
        if (!requested) {
            WeakRefStack.getInstance().add(weakListener);
            setLoadingVisible(true);
        }
        if (showLoading) {
            setLoadingVisible(true);
        }
        requested = true;
        lastActiveTime = System.currentTimeMillis();
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        // Both endpoints take the same page and page size of 20; isFollow alone picks which one is
        // called.
        Observable<RoomListBean> observable = isFollow ? ApiManager.getMainApi().followRroom(false, 0, page, 20) : ApiManager.getMainApi().relatedRoom(false, 0, page, 20);
        // Start time of the request; the failure handler uses it to report elapsed milliseconds.
        long start = System.currentTimeMillis();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    Disposable disposable;

                    @Override
                    protected void onDone(Object data) {
                        RoomListBean body = (RoomListBean) data;
                        // The response can arrive after the fragment is detached; returning early
                        // avoids touching views or the adapter then.
                        if (!isAdded()) {
                            return;
                        }
                        setLoadingVisible(false);
                        // Drops the finished subscription from the shared collection so it no
                        // longer holds this observer.
                        if (disposables != null) disposables.remove(disposable);
                        disposable = null;
                        // Each request ends only its own indicator: load-more footer for paging,
                        // swipe spinner for a full reload.
                        if (loadMore) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        showError(false);
                        // This local list shadows the rooms field, so the response data stays
                        // separate from the list given to the adapter.
                        List<LantaRenBean.LantaRen> rooms = null;
                        if (body != null && body.getRoomList() != null) {
                            rooms = body.getRoomList().getRoomInfos();
                        }
                        if (rooms != null) {
                            // Every incoming room is forced to item type 0 before it reaches the
                            // adapter.
                            for (int i = 0; i < rooms.size(); i++) {
                                rooms.get(i).setRoomItemType(0);
                            }
                        }

                        if (rooms == null) rooms = new ArrayList<>();
                        // Counted before duplicates are removed, so a full page of 20 still keeps
                        // load-more open even if some rooms were dropped.
                        int count = rooms.size();
                        if (loadMore) {
                            // Drop rooms that are already listed before appending the next page
                            List<LantaRenBean.LantaRen> tempList = adapter.getData();
                            // Each listed room id is checked against the whole incoming page. For
                            // example, with A and B listed and a page of B and C, only C is
                            // appended.
                            for (int i = 0; i < tempList.size(); i++) {
                                String id = tempList.get(i).getRoomId();
                                Iterator iterator = rooms.iterator();
                                while (iterator.hasNext()) {
                                    if (id.equals(((LantaRenBean.LantaRen) iterator.next()).getRoomId())) {
                                        iterator.remove();
                                    }
                                }
                            }
                            adapter.addData(rooms);
                        } else {
                            adapter.setList(rooms);
                        }
                        // A page shorter than 20 is treated as the last one, and load-more is
                        // ended. For example, 7 results mean no further page is requested.
                        if (count < 20) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                        // Empty state is decided from the adapter's total data, so an empty later
                        // page does not hide rooms already shown.
                        if (adapter.getData() == null || adapter.getData().isEmpty()) {
                            showEmpty(true);
                        } else {
                            showEmpty(false);
                            adapter.resetTrackView(false);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        setLoadingVisible(false);
                        // offset is the request's duration in milliseconds, reported with the
                        // failure event.
                        long current = System.currentTimeMillis();
                        long offset = current - start;
                        if (disposables != null) disposables.remove(disposable);
                        disposable = null;
                        if (loadMore) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        // A failure always replaces the list with the error view, including a
                        // failed load-more after rooms were already shown.
                        showEmpty(false);
                        showError(true);
                        Map<String, String> params = new HashMap<>();
                        // Each error field falls back to an empty string, and the code to 0, when
                        // the exception is null.
                        params.put("error_msg", ObjectUtils.isNotNull(e) ? e.getDesc() : "");
                        params.put("origin_error_code", ObjectUtils.isNotNull(e) ? e.getHttpCode() + "" : "");
                        params.put("origin_error_msg", ObjectUtils.isNotNull(e) ? e.getOriginDesc() : "");
                        params.put("request_url", ObjectUtils.isNotNull(e) ? e.getRequestUrl() : "");
                        LiveEventTracker.getInstance().trackRequest(isFollow ? "room_follow_room_fail" : "room_related_room_fail", offset, ObjectUtils.isNotNull(e) ? e.getCode() : 0, params);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDone and onException can remove this exact subscription
                        // from the collection.
                        disposable = d;
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                });
    }

    /**
     * Must run before any loading or error toggling, since those methods use the stubs and views
     * found here.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_room_list);
        errorStub = view.findViewById(R.id.error_layout_stub);
        emptyLayout = view.findViewById(R.id.layout_live_empty);
        emptyButton = view.findViewById(R.id.tv_empty);
        emptyTipView = view.findViewById(R.id.tv_tip);
        loadingStub = view.findViewById(R.id.loading_progressbar_stub);
        setupRecyclerView();
        initListeners();
    }

    private void loadNextPage() {
        loadRooms(true, false);
    }

    private void onRoomClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the room from this fragment's adapter; the lambda's adapter parameter is not used.
        LantaRenBean.LantaRen room = this.adapter.getData().get(position);
        Map<String, String> params = new HashMap<>();
        params.put("live_id", String.valueOf(room.getLiveId()));
        params.put("room_id", String.valueOf(room.getRoomId()));
        params.put("room_number", String.valueOf(room.getRoomLiveNumber()));
        // Reported one-based. For example, the first row (position 0) is sent as "1".
        params.put("room_position", String.valueOf(position + 1));
        params.put("is_lock", room.isHasRoomLock() ? "1" : "");
        params.put("room_type", "chat_room");
        LiveEventTracker.getInstance().trackRoomClick(params);
        // The preload bean is stored before the room activity starts, so it is already set when
        // the activity opens.
        LiveRoomState.getInstance().setPreLoadBean(room.toLiveEnterRoomPreBean());
        enterRoom(room, false, position + 1);
    }

    private void adjustEmptyMargin() {
        // Cast to ConstraintLayout params; the tip view is expected to sit directly inside a
        // ConstraintLayout.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) emptyTipView.getLayoutParams();
        params.topMargin = CommonUtils.dpToPx(95.0F);
        emptyTipView.setLayoutParams(params);
    }

    /**
     * Opens a single room by putting its id in a one-element list, passing the seat size and the
     * visit source from getSourceName.
     */
    private void enterRoom(LantaRenBean.LantaRen room, boolean isCreate, int index) {
        ArrayList<String> roomIds = new ArrayList<>();
        roomIds.add(room.getRoomId());
        EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
        otherParams.seatType = room.seatSize;
        otherParams.setVisitSource(getSourceName());
        SourceSetSingleton.getInstance().setSourceSet("drarelia","drarelia");
        LantaRenActivity.startRoom(getHostActivity(), roomIds, isCreate,
                -1, false, 0, index, otherParams);
    }

    private void initListeners() {

    }

    /**
     * Loads only on the first show; later shows keep the existing list.
     */
    @Override
    public void onFragmentShow() {
        if (requested) return;
        loadRooms(false, false);
    }

    /**
     * Rebinds every row so item views pick up new skin colours; the error view is skinned only
     * once it has been inflated.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(SkinAttribute.imgColor2);
        }
        adapter.notifyDataSetChanged();
        SkinHelper.getInstance().applySkin(emptyLayout);
        if (errorView != null) {
            SkinHelper.getInstance().applySkin(errorView);
        }
    }

    /**
     * When the adapter has no rooms, a full reload with the loading indicator is started as the
     * fragment is hidden.
     */
    @Override
    public void onFragmentHide() {
        if (adapter != null && adapter.isEmptyList()) {
            loadRooms(false, true);
        }
    }

    @Override
    public void setTrackPointActive(boolean active) {
        super.setTrackPointActive(active);
        if (adapter != null) {
            adapter.resetTrackView(active);
        }
    }

    /**
     * Skipped when the host activity is no longer a valid context, to avoid touching rows of a
     * dying activity.
     */
    @Override
    public void setTrackPointUserVisible(boolean visible) {
        if (ImageLoader.isContextInvalid(activity)) {
            return;
        }
        if (adapter != null) {
            adapter.checkVisibility(visible);
        }
    }

    /**
     * Any event delivered to this fragment triggers a full reload from page 1.
     */
    @Override
    public void onEvent(Object event) {
        loadRooms(false, false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Reports a page visit whose type value is 2 for followed rooms and 1 for related rooms.
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisit(
                11136,
                isFollow ? 2 : 1,
                EventParamsBuilder.getInstance().build("page_relatedTab_visit", 3));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity throws ClassCastException here.
        activity = (BaseActivity) context;
    }

    /**
     * The view is built once and reused. On later calls it is detached from its old parent,
     * because a View with a parent cannot be added to another one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            lastActiveTime = System.currentTimeMillis();
            rootView = inflater.inflate(R.layout.fragment_room_related_list, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            bindViews(rootView);
            if (getArguments() != null) {
                // With arguments present, the refresh layout comes from the parent
                // RoomRelatedFragment and isFollow from the "isFollow" argument, replacing the
                // constructor values.
                if (getParentFragment() instanceof RoomRelatedFragment) {
                    this.swipeRefreshLayout = ((RoomRelatedFragment) getParentFragment()).refreshLayout;
                }
                isFollow = getArguments().getBoolean("isFollow");
            }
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
        WeakRefStack.getInstance().remove(weakListener, false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces a pull-refresh after more than 600000 ms (10 minutes) since the last pause or
        // request, but only if a refresh layout is attached.
        if ((System.currentTimeMillis() - lastActiveTime) > 10 * 60 * 1000 && swipeRefreshLayout != null) {
            swipeRefreshLayout.refresh();
        }
    }

    /**
     * Lazily inflates and skins the loading view once; INVISIBLE rather than GONE keeps its layout
     * space when hidden.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

}
