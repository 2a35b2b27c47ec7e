/*
 * Shows a paged, game-filtered list of rooms with pull-to-refresh, automatic load-more, and
 * loading, empty and error overlays. Every load goes through requestRoomList, which asks the main
 * API for 20 rooms per page for the current gameId. The call can come from the first show, a pull,
 * a scroll to the end, a filter change, an event, or a retry tap. Its observer either replaces the
 * list or appends to it after dropping duplicate room ids. It also keeps a single type-1 header
 * item at position 0 that holds the game list. lastVisibleTime, shared by the lifecycle methods
 * and requestRoomList, triggers an automatic refresh after ten minutes away. Clicking a row sends
 * a tracking event and opens that room.
 */
package app.live.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.AutoSwipeRefreshLayout;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.DrareLiaActivity;
import com.obrerel.ui.live.adapter.RoomListGameAdapter;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.GameRoomBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import skin.SkinHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GameListFragment extends com.obrerel.common.base.BaseEventFragment implements Updatable {

    /**
     * Inflated once and cached, so a recreated view hierarchy reuses the same list, adapter and
     * state.
     */
    private View rootView;
    private BaseActivity activity;
    public AutoSwipeRefreshLayout refreshLayout;
    private RecyclerView roomList;
    private RoomListGameAdapter adapter;
    /**
     * One-based page index. Load-more increments it before the request, and every other request
     * resets it to 1.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and wires the views. Later calls detach the cached view from its
        // old parent, because Android refuses to add a view that already has a parent to another
        // container.
        if (rootView == null) {
            // Stamped here so the ten-minute check in onResume does not fire on first display.
            lastVisibleTime = System.currentTimeMillis();
            rootView = inflater.inflate(R.layout.fragment_game_list, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            initViews(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Visit source sent when entering a room. It is "Drarelia" when getActivity() is a DrareLiaActivity and
     * "LiveTab_List" otherwise.
     */
    private String getTrackSource() {
        if (getActivity() instanceof DrareLiaActivity) {
            return "Drarelia";
        }
        return "LiveTab_List";
    }

    ArrayList rooms = new ArrayList();
    /**
     * The same reference object is added to WeakRefStack on the first request and removed in
     * onDestroy.
     */
    WeakReference selfRef = new WeakReference<>(this);

    @Override
    public void onDestroy() {
        WeakRefStack.getInstance().remove(selfRef, false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        lastVisibleTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload when the page has been away for more than ten minutes
        if (System.currentTimeMillis() - lastVisibleTime > 600000L) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not a BaseActivity.
        activity = (BaseActivity) context;
    }

    /**
     * loadMore appends the next page, and anything else reloads page 1. init forces the loading
     * overlay. The very first call also registers selfRef and shows the overlay regardless of
     * init.
     */
    private void requestRoomList(boolean loadMore, boolean init) {
        if (!initialized) {
            WeakRefStack.getInstance().add(selfRef);
            setLoadingVisible(true);
        }
        initialized = true;
        if (init) {
            setLoadingVisible(true);
        }
        lastVisibleTime = System.currentTimeMillis();
        if (loadMore) {
            page++;
        } else {
            page = 1;
        }
        Observable<BaseResponse<GameRoomBean>> observable;
        // The page size of 20 here must match the pageSize < 20 end-of-list test in onDone. gameId
        // is null until setGameFilter runs.
        observable = ApiManager.getMainApi().gameRoom(false, gameId, 0, page, 20);
        // Captured for the request duration reported on failure.
        long start = System.currentTimeMillis();
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<GameRoomBean>>() {

                    // This subscription's own Disposable, kept so it can be dropped from the
                    // fragment's disposables set once the request finishes.
                    Disposable s;

                    @Override
                    public void onSubscribe(Disposable d) {
                        s = d;
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    protected void onDone(BaseResponse<GameRoomBean> get) {
                        // Responses that arrive after the fragment is detached are ignored.
                        if (!isAdded()) return;
                        if (disposables != null) {
                            disposables.remove(s);
                        }
                        s = null;
                        // Stops only the indicator that matches how the request was started: the
                        // load-more footer or the pull spinner.
                        if (loadMore) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                        setLoadingVisible(false);
                        toggleErrorLayout(false);
                        // A null response, data or roomInfos is treated as an empty page.
                        List<LantaRenBean.LantaRen> getRooms = new ArrayList<>();
                        if (get != null && get.data != null && get.data.roomInfos != null) {
                            getRooms = get.data.roomInfos;
                        }
                        // Counted before de-duplication, so duplicates still count toward a full
                        // page. Example: 20 returned with 3 already shown gives 17 appended,
                        // pageSize stays 20, and load-more stays on.
                        int pageSize = getRooms.size();
                        if (loadMore) {
                            // Drop rooms that are already in the list
                            List<LantaRenBean.LantaRen> data = adapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                String roomIdOld = data.get(i).getRoomId();
                                Iterator<LantaRenBean.LantaRen> iterator = getRooms.iterator();
                                while (iterator.hasNext()) {
                                    LantaRenBean.LantaRen lantaRen = iterator.next();
                                    String roomId = lantaRen.getRoomId();
                                    if (roomIdOld.equals(roomId)) {
                                        iterator.remove();
                                    }
                                }
                            }

                            adapter.addData(getRooms);
                        } else {
                            // A refresh replaces everything, including any header. The header is
                            // re-added or left out just below.
                            adapter.setList(getRooms);
                        }

                        // Item type 1 at the top holds the game list
                        if (get != null && get.data != null && get.data.resRoomGameInfoList != null && get.data.resRoomGameInfoList.size() > 1) {
                            LantaRenBean.LantaRen gameLantaRen = new LantaRenBean.LantaRen(1);
                            gameLantaRen.games = get.data.resRoomGameInfoList;
                            // Replacing an existing header in place, rather than inserting again,
                            // keeps at most one header at position 0.
                            if (!adapter.getData().isEmpty() && adapter.getItemViewType(0) == 1) {
                                adapter.setData(0, gameLantaRen);
                            } else {
                                adapter.addData(0, gameLantaRen);
                            }
                        } else {
                            if (!adapter.getData().isEmpty() && adapter.getItemViewType(0) == 1) {
                                adapter.removeAt(0);
                            }
                        }

                        // A short page means the server has no more rows, so further load-more is
                        // switched off.
                        if (pageSize < 20) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                        // A list that holds only the header counts as empty.
                        if (adapter.getData() == null || adapter.getData().isEmpty() || (adapter.getData().size() == 1 && adapter.getItemViewType(0) == 1)) {
                            toggleEmptyLayout(true);
                        } else {
                            toggleEmptyLayout(false);
                            adapter.resetTrackView(false);
                        }
                    }

                    @Override
                    protected void onException(ResultException resultException) {
                        // endTime - start gives the duration passed to trackRequest.
                        long endTime = System.currentTimeMillis();
                        if (disposables != null) {
                            disposables.remove(s);
                        }
                        s = null;
                        if (loadMore)
                            adapter.getLoadMoreModule().loadMoreComplete();
                        else {
                            if (refreshLayout != null)
                                refreshLayout.setRefreshing(false);
                        }
                        setLoadingVisible(false);
                        // Hides the empty overlay so only the error overlay shows.
                        toggleEmptyLayout(false);
                        toggleErrorLayout(true);
                        Map<String, String> params = new HashMap<>();
                        // Each field falls back to an empty string, and the code falls back to 0,
                        // when resultException is null.
                        params.put("error_msg", ObjectUtils.isNotNull(resultException) ? resultException.getDesc() : "");
                        params.put("origin_error_code", ObjectUtils.isNotNull(resultException) ? "" + resultException.getHttpCode() : "");
                        params.put("origin_error_msg", ObjectUtils.isNotNull(resultException) ? resultException.getOriginDesc() : "");
                        params.put("request_url", ObjectUtils.isNotNull(resultException) ? resultException.getRequestUrl() : "");
                        LiveEventTracker.getInstance().trackRequest("room_related_room_fail", endTime - start, ObjectUtils.isNotNull(resultException) ? resultException.getCode() : 0, params);
                    }
                });
    }

    /**
     * Set on the first request. onFragmentShow loads only while it is false.
     */
    boolean initialized;
    private long lastVisibleTime;
    private ConstraintLayout emptyLayout;
    private View emptyView;
    private ViewStub errorLayoutStub;
    private ViewStub loadingLayoutStub;
    private View errorView;
    private View loadingView;
    String gameId;

    private void initViews(View view) {
        roomList = view.findViewById(R.id.rv_room_list);
        refreshLayout = view.findViewById(R.id.lay_refresh);
        // A pull reloads page 1 without the full-screen loading overlay.
        refreshLayout.setOnRefreshListener(this::onPullToRefresh);

        // The error and loading layouts are ViewStubs, inflated lazily on first use by
        // toggleErrorLayout and setLoadingVisible.
        errorLayoutStub = (ViewStub) view.findViewById(R.id.error_layout_stub);
        emptyLayout = (ConstraintLayout) view.findViewById(R.id.layout_live_empty);
        emptyView = view.findViewById(R.id.tv_empty);
        loadingLayoutStub = (ViewStub) view.findViewById(R.id.loading_progressbar_stub);

        initRecyclerView();
    }

    private void initRecyclerView() {
        roomList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new RoomListGameAdapter();
        adapter.fragment = this;
        adapter.initTrackPointData(roomList, "", "", true);
        roomList.addItemDecoration(new LinearSpacingDecoration(getActivity(), RecyclerView.VERTICAL, 20, true, false));
        roomList.setAdapter(adapter);
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
        // Load-more fires by itself once the list scrolls within one item of its end.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setPreLoadNumber(1);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onRoomClick(baseQuickAdapter, view, i));
    }

    private void loadMore() {
        requestRoomList(true, false);
    }

    private void onRoomClick(BaseQuickAdapter adapter, View view, int i) {
        // i indexes adapter data directly, so it counts the header row when one is present.
        // Positions are tracked one-based: i = 2 is sent as "3".
        LantaRenBean.LantaRen item = this.adapter.getData().get(i);
        Map<String, String> params = new HashMap<>();
        params.put("live_id", String.valueOf(item.getLiveId()));
        params.put("room_id", String.valueOf(item.getRoomId()));
        params.put("room_number", String.valueOf(item.getRoomLiveNumber()));
        params.put("room_position", String.valueOf(i + 1));
        // A locked room sends "1", and an unlocked one sends an empty string.
        params.put("is_lock", item.isHasRoomLock() ? "1" : "");
        params.put("room_type", "game_room");
        LiveEventTracker.getInstance().trackRoomClick(params);
        enterRoom(item, false, i + 1);
    }

    private void onPullToRefresh() {
        requestRoomList(false, false);
    }

    /**
     * Opens a single-room list made of just this room. The visit source comes from getTrackSource.
     */
    private void enterRoom(LantaRenBean.LantaRen item, boolean checkPassword, int position) {
        ArrayList<String> roomIds = new ArrayList<>();
        roomIds.add(item.getRoomId());
        EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
        params.seatType = item.seatSize;
        params.setVisitSource(getTrackSource());
        SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
        LantaRenActivity.startRoom(getActivity(), roomIds, checkPassword, -1, false, 0, position, params);
    }

    @Override
    public void onFragmentShow() {
        // The first show triggers the initial load. Later shows rely on refresh, load-more or
        // events.
        if (!initialized) {
            requestRoomList(false, false);
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (refreshLayout != null)
            refreshLayout.setColorSchemeColors(SkinAttribute.imgColor2);
        // Rebinds every row so items pick up the new skin colours.
        adapter.notifyDataSetChanged();

        SkinHelper.getInstance().applySkin(emptyLayout);
        if (errorView != null) {
            SkinHelper.getInstance().applySkin(errorView);
        }
    }

    @Override
    public void onFragmentHide() {
        // When the fragment is hidden with an empty list, it reloads page 1 with the overlay.
        if (adapter != null && adapter.isEmptyList()) {
            requestRoomList(false, true);
        }
    }

    @Override
    public void setTrackPointActive(boolean trackPointActive) {
        super.setTrackPointActive(trackPointActive);
        if (adapter != null) {
            adapter.resetTrackView(trackPointActive);
        }
    }

    @Override
    public void setTrackPointUserVisible(boolean userVisible) {
        // Skips visibility tracking when the activity is no longer valid.
        if (ImageLoader.isContextInvalid(activity)) {
            return;
        }
        if (adapter != null) {
            adapter.checkVisibility(userVisible);
        }
    }

    @Override
    public void onEvent(Object structure) {
        // Any event reloads page 1, and the payload is ignored.
        requestRoomList(false, false);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
    }


    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisit(11149, 1, EventParamsBuilder.create().build("page_gameTab_visit", 3));
    }


    /**
     * Inflates the stub on the first call even when hiding, so errorView is non-null afterwards.
     * toggleEmptyLayout(true) depends on this, and onDone calls this method first for that reason.
     */
    private void toggleErrorLayout(boolean show) {
        if (errorView == null)
            errorView = errorLayoutStub.inflate();
        if (show) {
            SkinHelper.getInstance().applySkin(errorView);
            roomList.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            TextView refresh = errorView.findViewById(R.id.refresh);
            // The retry listener is reattached on every show. Retry hides the error and reloads
            // page 1 with the overlay.
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    requestRoomList(false, true);
                }
            });
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    private void toggleEmptyLayout(boolean show) {
        if (show) {
            SkinHelper.getInstance().applySkin(emptyLayout);
            emptyLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            // Tapping the empty text reloads page 1 with the overlay.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoadingVisible(true);
                    requestRoomList(false, false);
                }
            });
        } else {
            emptyLayout.setVisibility(View.GONE);
            // Restores the list, which the error path hides.
            roomList.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingLayoutStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Changing the filter restarts at page 1 with the loading overlay.
     */
    public void setGameFilter(String gameId) {
        this.gameId = gameId;
        requestRoomList(false, true);
    }
}
