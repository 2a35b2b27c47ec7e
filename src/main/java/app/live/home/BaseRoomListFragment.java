/*
 * Shows a paged, pull-to-refresh list of live rooms whose RoomType each subclass supplies, and
 * opens a room when a row is tapped. onCreateView inflates the layout once and caches it;
 * initViews wires the adapter, load-more, refresh and scroll handling, then starts the first load.
 * loadRooms asks RoomListLoader for one page. On success it advances pageIndex and either replaces
 * the list (page 1) or appends rooms not already shown. On failure it clears the list and shows
 * the error view. The fields pageIndex, emptyState, pollInterval and errorCode are shared by these
 * paths, by the lifecycle callbacks that add or remove weakSelf in WeakRefStack, and by onUpdate,
 * which reports them.
 */
package app.live.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import app.live.data.LiveMusicQueueManager;
import app.live.room2.RoomCallback;
import app.live.room2.RoomListLoader;
import app.live.state.LiveRoomState;
import app.prefs.AppSettings;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.AutoSwipeRefreshLayout;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LiveRoomListBannerBean;
import com.obrerel.model.live.RoomType;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.DrareLiaActivity;
import com.obrerel.ui.live.adapter.RoomListAdapter;
import com.obrerel.ui.live.dialog.LiveInvitationDialog;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveRoomRecommendDialogBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.RoomListBean;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.widget.LiveBuoyOperationView;
import com.obrerel.ui.live.widget.LinearSpacingDecoration;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class BaseRoomListFragment extends BaseEventFragment implements Updatable {

    /**
     * reportVisit compares mode with this value, so only fragments whose mode equals it (0 unless
     * reassigned) send the LIVE_VISIT event.
     */
    public static int defaultValue = 0;
    public static int defaultPage = 1;
    /**
     * Optional callback run from onResume after visit tracking; it may be null.
     */
    public Resumable onResumeListener;
    /**
     * The same reference object is both added to and removed from WeakRefStack, so removals match
     * earlier additions; being weak, it does not keep the fragment alive.
     */
    WeakReference weakSelf = new WeakReference(this);
    private BaseActivity hostActivity;
    private View rootView;
    private View errorView;
    private boolean isVisibleToUser;
    /**
     * Next page to request: starts at 1, is reset to 1 before every full reload and becomes page +
     * 1 after each successful load.
     */
    private int pageIndex = 1;
    private ViewStub errorStub;
    private ConstraintLayout rootLayout;
    private ConstraintLayout emptyLayout;
    private AutoSwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private ArrayList roomList;
    private RoomListAdapter roomAdapter;
    /**
     * Time of the last pause, resume, view creation or successful load; onResume compares it with
     * the clock to decide on a refresh after a long absence.
     */
    private long lastPauseTime = 0;
    private View refreshContainer;
    private LiveBuoyOperationView buoyView;
    /**
     * Stays 0 until updateEmptyView runs or a registering load fails, then it is 11000; onResume
     * re-registers weakSelf only while it is above 0.
     */
    private int pollInterval;
    /**
     * 2 when the list was empty at the last update and 1 otherwise; onUpdate reports it.
     */
    private int emptyState;
    /**
     * Code from the last failed load that had register set; a successful load resets it to 0.
     */
    private int errorCode;
    private ViewStub loadingStub;
    /**
     * Cleared at the end of the first onResume, so the re-registration and stale-refresh checks
     * skip the first resume.
     */
    private boolean firstResume = true;
    private View loadingView;
    private RecyclerView recyclerView;
    private int mode;
    /**
     * Leaves mode at 0, which equals defaultValue, so visits are reported.
     */
    public BaseRoomListFragment() {
    }

    public BaseRoomListFragment(int mode) {
        this.mode = mode;
    }

    /**
     * Visit source passed into the room screen: one tag when hosted by DrareLiaActivity and a list
     * tag otherwise.
     */
    private String getSourceTag() {
        if (getHostActivity() != null && getHostActivity() instanceof DrareLiaActivity) {
            return "Drarelia";
        } else {
            return "LiveTab_List";
        }
    }

    /**
     * The stored flag starts at 1 and is sent with the request. After the first successful
     * response with data it is stored as 0, so later requests send 0. Failures are ignored.
     */
    private void showRecommendDialog() {
        int live_index_recommend_first = AppSettings.getInt("live_index_recommend_first", 1);
        ApiManager.getMainApi()
                .getLivingRecommendRoom(live_index_recommend_first)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveRoomRecommendDialogBean>>() {
                    @Override
                    protected void onDone(BaseResponse<LiveRoomRecommendDialogBean> response) {

                        if (null != response && response.isSuccess() && null != response.getData()) {
                            AppSettings.putInt("live_index_recommend_first", 0);
                            // Dismiss time for the invitation dialog comes from settings and
                            // defaults to 60.
                            int dismiss_time = AppSettings.getInt("bottom_live_invitation_dismiss_time", 60);
                            // The response arrives later on the main thread, so the dialog is
                            // skipped if the host activity is no longer usable.
                            if (!ImageLoader.isContextInvalid(getHostActivity())) {
                                LiveInvitationDialog.showInvitation(getHostActivity(), dismiss_time, response.getData());
                            }
                        }

                    }

                    @Override
                    protected void onException(ResultException e) {
                    }
                });
    }

    /**
     * Binds the views, builds the adapter over roomList, sets up load-more, refresh and scrolling,
     * shows the loader, and then requests page 1 with register set.
     */
    private void initViews(View view) {
        refreshContainer = view.findViewById(R.id.lay_refresh);
        rootLayout = (ConstraintLayout) view.findViewById(R.id.cl_root);
        emptyLayout = (ConstraintLayout) view.findViewById(R.id.layout_live_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        errorStub = (ViewStub) view.findViewById(R.id.error_layout_stub);
        loadingStub = (ViewStub) view.findViewById(R.id.loading_progressbar_stub);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_room_list);

        // Reuses an existing list so the adapter keeps the same backing data.
        if (roomList == null) {
            roomList = new ArrayList();
        }
        roomAdapter = new RoomListAdapter(roomList);
        roomAdapter.setRoomEmptyViewClickListener(() -> onEmptyRetry());
        // Starts adapter exposure tracking on this RecyclerView with empty tags.
        roomAdapter.initTrackPointData(recyclerView, "", "", true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearSpacingDecoration(getHostActivity(),
                LinearLayoutManager.VERTICAL, 14, true, false));
        recyclerView.setAdapter(roomAdapter);
        roomAdapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
        // With auto load and a preload number of 1, loadNextPage fires when the user scrolls to
        // within one item of the end.
        roomAdapter.getLoadMoreModule().setAutoLoadMore(true);
        roomAdapter.getLoadMoreModule().setPreLoadNumber(1);
        roomAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
        roomAdapter.setOnItemClickListener((adapter, itemView, position) -> onRoomItemClick(adapter, itemView, position));

        emptyText.setOnClickListener(this::onEmptyViewClick);
        // Cached for the finishing check in handleSuccess and for the context check in
        // setTrackPointUserVisible.
        hostActivity = (BaseActivity) getHostActivity();
        addScrollListener();
        initRefresh(view);
        setLoadingVisible(true);
        // The first load registers with WeakRefStack (when visible) once the result is known.
        loadRooms(pageIndex, true, true);
        registerEvents();
    }

    private void initRefresh(View view) {
        refreshLayout = (AutoSwipeRefreshLayout) view.findViewById(R.id.lay_refresh);
        refreshLayout.setColorSchemeColors(SkinAttribute.imgColor2);
        refreshLayout.setProgressBackgroundColorSchemeResource(com.evvemex.csg.lv5.sdk.R.color.white);
        // A pull-to-refresh reloads page 1 without the loading overlay.
        refreshLayout.setOnRefreshListener(() -> onRefreshAction());
    }

    /**
     * Same reset as onEmptyViewClick and onFragmentHide: hide the empty and error views, show the
     * loader, restart from page 1 without registering.
     */
    private void onEmptyRetry() {
        updateEmptyView(false, false);
        showErrorState(false, 0, "");
        setLoadingVisible(true);
        pageIndex = 1;
        loadRooms(1, true, false);
    }

    /**
     * Uses pageIndex as left by the last success, so after a failed load the same page is
     * requested again.
     */
    private void loadNextPage() {
        loadRooms(pageIndex, false, false);
    }

    /**
     * position is the adapter index, which counts the banner header at index 0 when there is one.
     * room_position is 1-based, so tapping the third row sends 3. is_lock is "1" for locked rooms
     * and an empty string otherwise.
     */
    private void onRoomItemClick(BaseQuickAdapter adapter, View view, int position) {
        LantaRenBean.LantaRen bean = roomAdapter.getData().get(position);
        HashMap<String, String> param = new HashMap<>();
        param.put("live_id", String.valueOf(bean.getLiveId()));
        param.put("room_id", String.valueOf(bean.getRoomId()));
        param.put("room_number", String.valueOf(bean.getRoomLiveNumber()));
        param.put("room_position", String.valueOf(position + 1));
        param.put("is_lock", bean.isHasRoomLock() ? "1" : "");
        param.put("room_type", "chat_room");

        LiveEventTracker.getInstance().trackRoomClick(param);
        SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
        // Stores preload data for the room before starting it.
        LiveRoomState.getInstance().setPreLoadBean(bean.toLiveEnterRoomPreBean());
        enterLantaRen(bean, false, position + 1);

    }

    public abstract RoomType getRoomType();

    private void onEmptyViewClick(View view) {
        updateEmptyView(false, false);
        showErrorState(false, 0, "");
        setLoadingVisible(true);
        pageIndex = 1;
        loadRooms(1, true, false);
    }

    private void onRefreshAction() {
        pageIndex = 1;
        loadRooms(1, true, false);
    }

    /**
     * Static, so the Runnable posted from loadRooms holds no reference to the fragment; it asks
     * LiveWebViewPreloadManager to preload the rank and center pages.
     */
    private static void stopRoomPolling() {
        LiveWebViewPreloadManager.getInstance().preloadRankAndCenterPages();
    }

    private static void ignoreSignal(String sig, List valArgs, List vals) {
    }

    /**
     * Clears the live music queue when the login refresh event arrives.
     */
    private static void onLoginRefresh(LocalLoginParams params) {
        LiveMusicQueueManager.getInstance().clear();
    }

    /**
     * Reloads page 1 with register set, so the result registers with WeakRefStack like the first
     * load.
     */
    private void onRefreshEvent(String msg) {
        pageIndex = 1;
        loadRooms(1, true, true);
    }

    /**
     * Bound to the refresh button of the error view; it hides that view and reloads page 1.
     */
    private void onErrorRetry(View view) {
        errorView.setVisibility(View.INVISIBLE);
        setLoadingVisible(true);
        showErrorState(false, 0, "");
        updateEmptyView(false, false);
        pageIndex = 1;
        loadRooms(1, true, false);
    }

    /**
     * Opens the room screen for a single room id, passing the row's seat size and the visit source
     * from getSourceTag.
     */
    private void enterLantaRen(LantaRenBean.LantaRen item, boolean isCreate, int position) {

        ArrayList<String> ids = new ArrayList<>();
        ids.add(item.getRoomId());
        EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
        params.seatType = item.seatSize;
        params.setVisitSource(getSourceTag());
        LantaRenActivity.startRoom(((BaseActivity) getHostActivity()), ids, isCreate, -1, false, 0, position, params);
    }

    /**
     * page is the page to fetch, showLoading is passed to the loader, and register controls
     * whether the result records state and adds weakSelf to WeakRefStack.
     */
    private void loadRooms(int page, boolean showLoading, boolean register) {
        // Each call posts another preload 20 seconds later on the refresh layout's handler,
        // whatever the outcome.
        refreshLayout.postDelayed(BaseRoomListFragment::stopRoomPolling, 20000);
        // Sends a start marker with zero duration before the request; the outcome is sent with the
        // elapsed time.
        LiveEventTracker.getInstance().trackRequestDuration("room/page-hot-room", 0, 0);
        long starTime = System.currentTimeMillis();
        RoomListLoader.getInstance().loadHotRooms(page, showLoading, getRoomType(), new RoomCallback() {
            public void handleSuccess(RoomListBean bean) {
                // Drops the result once the host activity is finishing, because views may be gone.
                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }

                if (page == 1) {
                    showRecommendDialog();
                }
                lastPauseTime = System.currentTimeMillis();
                refreshLayout.setRefreshing(false);
                showErrorState(false, 0, "");
                roomAdapter.getLoadMoreModule().loadMoreComplete();
                setLoadingVisible(false);
                long endTime = System.currentTimeMillis();
                LogUtil.f("live_tag", "请求room/page-hot-room接口成功 耗时：" + (endTime - starTime));
                // Null-safe extraction: a missing bean or room list gives null rooms and null
                // banners.
                List<LantaRenBean.LantaRen> voiceRooms = bean == null ?
                        null : bean.getRoomList() == null ? null : bean.getRoomList().getRoomInfos();
                List<LiveRoomListBannerBean> banners = bean == null ?
                        null : bean.getRoomList() == null ? null : bean.getRoomList().getBannerInfoList();

                // Falls back to 1 when the response has no room list.
                int charismaRankingType = bean != null && bean.getRoomList() != null
                        ? bean.getRoomList().getCharismaRankingType() : 1;
                LiveWebViewPreloadManager.getInstance().setDateTypeAndNotify(charismaRankingType);
                // A success for page 2 sets pageIndex to 3, which the next loadNextPage requests.
                pageIndex = page + 1;
                LogUtil.d("bp_api", "pageIndex:" + pageIndex);
                // Fewer than 20 rooms, or none, is taken as the last page. For example, 12 rooms
                // ends load-more until a reload.
                if (voiceRooms == null || voiceRooms.size() < 20) {
                    roomAdapter.getLoadMoreModule().loadMoreEnd(true);
                }
                // Duration is tagged 2 for an empty result, 1 for rooms while visible and 3 for
                // rooms while hidden.
                if (voiceRooms == null || voiceRooms.isEmpty()) {
                    LiveEventTracker.getInstance().trackRequestDuration("room/page-hot-room_success",
                            endTime - starTime, 2);
                } else {
                    if (isVisibleToUser) {
                        LiveEventTracker.getInstance().trackRequestDuration("room/page-hot-room_success",
                                endTime - starTime, 1);
                    } else {
                        LiveEventTracker.getInstance().trackRequestDuration("room/page-hot-room_success",
                                endTime - starTime, 3);
                    }
                }

                // Real rooms get item type 0; the adapter also receives type 1 (placeholder) and
                // type 2 (banner header) items built below.
                if (voiceRooms != null) {
                    for (int i = 0; i < voiceRooms.size(); i++) {
                        voiceRooms.get(i).setRoomItemType(0);
                    }

                    if (page == 1) {
                        // An empty first page gets one placeholder item, so the adapter is not
                        // empty and updateEmptyView below is called with false.
                        if (voiceRooms.size() == 0) {
                            voiceRooms.add(new LantaRenBean.LantaRen(1));
                        }
                        // Banners go in a single header item at index 0, ahead of the rooms.
                        if (banners != null) {
                            LantaRenBean.LantaRen topItem = new LantaRenBean.LantaRen(2);
                            topItem.setBannerInfoList(banners);
                            voiceRooms.add(0, topItem);
                        }

                        LiveMusicQueueManager.getInstance().refreshMusicList();
                        // Page 1 replaces the whole list instead of appending.
                        roomAdapter.setList(voiceRooms);
                        if (roomAdapter != null) {
                            roomAdapter.resetTrackView(false);
                        }
                        if (buoyView != null) {
                            buoyView.setVisibility(View.VISIBLE);
                            // bean and its room list are non-null here, because voiceRooms was
                            // taken from them.
                            buoyView.setData(BaseRoomListFragment.this, bean.getRoomList().getResourceActivityList(),
                                    false, "listPageRight1", null);
                        }
                    } else {
                        // Removes incoming rooms whose id is already shown. For example, with A
                        // and B on screen and B and C arriving, only C is appended.
                        List<LantaRenBean.LantaRen> items = roomAdapter.getData();
                        for (int i = 0; i < items.size(); i++) {
                            String roomId = items.get(i).getRoomId();
                            Iterator<LantaRenBean.LantaRen> iterator = voiceRooms.iterator();
                            while (iterator.hasNext()) {
                                if (roomId.equals(iterator.next().getRoomId())) {
                                    iterator.remove();
                                }
                            }
                        }
                        roomAdapter.addData(voiceRooms);

                    }
                }
                errorCode = 0;
                // The empty layout appears only if the adapter holds no items after this update,
                // for example when page 1 returns no room list and nothing was shown before.
                updateEmptyView(roomAdapter.getData().isEmpty(), register);

            }

            @Override
            public void onSuccess(Object o) {
                // The loader delivers an Object, which is cast to RoomListBean.
                handleSuccess((RoomListBean) o);
            }

            @Override
            public void onError(ResultException exception) {
                // Stops the refresh spinner, load-more footer and loader before showing the error.
                refreshLayout.setRefreshing(false);
                roomAdapter.getLoadMoreModule().loadMoreComplete();
                setLoadingVisible(false);
                if (page == 1) {
                    showRecommendDialog();
                }
                long errorTime = System.currentTimeMillis();
                LogUtil.f("live_tag", "请求room/page-hot-room接口失败 耗时：" + (errorTime - starTime));
                // Each field is an empty string when no exception object was delivered.
                HashMap<String, String> parms = new HashMap<>();
                parms.put("error_msg", ObjectUtils.isNotNull(exception) ? exception.getDesc() : "");
                parms.put("origin_error_code", ObjectUtils.isNotNull(exception) ? exception.getHttpCode() + "" : "");
                parms.put("origin_error_msg", ObjectUtils.isNotNull(exception) ? exception.getOriginDesc() : "");
                parms.put("request_url", ObjectUtils.isNotNull(exception) ? exception.getRequestUrl() : "");
                LiveEventTracker.getInstance().trackRequest("room/page-hot-room_fail",
                        errorTime - starTime, ObjectUtils.isNotNull(exception) ? exception.getCode() : 0, parms);
                // Only registering loads record the error code, set emptyState from the current
                // data, set pollInterval to 11000 and add weakSelf, whether or not the fragment is
                // visible.
                if (register) {
                    if (ObjectUtils.isNotNull(exception)){
                        errorCode = exception.getCode();
                    }
                    if (roomAdapter.getData().isEmpty()) {
                        emptyState = 2;
                    } else {
                        emptyState = 1;
                    }
                    pollInterval = 11000;
                    WeakRefStack.getInstance().add(weakSelf);
                }
                updateEmptyView(false, false);
                if (ObjectUtils.isNotNull(exception)) {
                    if (buoyView != null){
                        // For code 5018 the buoy is also hidden, alongside the description-only
                        // error view.
                        if (exception.getCode() == 5018) {
                            buoyView.setVisibility(View.GONE);
                        }
                    }
                    // Showing the error also clears the adapter data.
                    showErrorState(true, exception.getCode(), exception.getDesc());
                } else {
                    showErrorState(true, 0, "");
                }

            }
        },(sig, valArgs, vals) -> ignoreSignal(sig, valArgs, vals));
    }


    /**
     * Dispatches a LIVE_VISIT event with the network state, only when mode equals defaultValue.
     */
    private void reportVisit() {
        if (mode == defaultValue) {
            EvtData evlData = new EvtData();
            evlData.setNetworkState();
            EvlEvent evlEvent = EvlEventFactory.visitEvent("LIVE_VISIT", evlData);
            EvlTracker.getInstance().dispatchEvent(evlEvent);
        }
    }

    /**
     * Both observers are bound to the fragment's lifecycle through LiveEventBus.
     */
    private void registerEvents() {
        LiveEventBus.get("login.broadcast.action.refresh.live", LocalLoginParams.class)
                .observe(this, BaseRoomListFragment::onLoginRefresh);

        LiveEventBus.get("event_refresh_room_list", String.class)
                .observe(this, this::onRefreshEvent);
    }

    /**
     * The error stub is inflated and skinned on first use, even when the call only hides it. A
     * visible error empties the list so the error view is not drawn over stale rows.
     */
    private void showErrorState(boolean visible, int errorCode, String desc) {
        if (errorView == null) {
            errorView = errorStub.inflate();
            SkinHelper.getInstance().applySkin(errorView);
        }
        if (visible) {
            roomAdapter.getData().clear();
            roomAdapter.notifyDataSetChanged();
            errorView.setVisibility(View.VISIBLE);
            ImageView errorImg = errorView.findViewById(R.id.error_img);
            TextView errorText = errorView.findViewById(R.id.error_tx);
            TextView errorDesc = errorView.findViewById(R.id.txtErrorDesc);
            TextView refreshButton = errorView.findViewById(R.id.refresh);
            // 5018: hot room list closed, only the description is shown
            if (errorCode == 5018) {
                errorImg.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.INVISIBLE);
                refreshButton.setVisibility(View.INVISIBLE);
                errorDesc.setVisibility(View.VISIBLE);
                errorDesc.setText(desc == null ? "" : desc);
            } else {
                // Any code other than 5018 also shows the network settings bar and offers the
                // retry button.
                ToastUtil.showNetworkSettingBar(getHostActivity());
                errorImg.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                errorDesc.setVisibility(View.VISIBLE);
                refreshButton.setOnClickListener(this::onErrorRetry);
            }
        } else {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The flag makes checkInnerAdapterVisibility run on the first scroll event of a gesture and
     * again when scrolling settles, not on every onScrolled. Image requests pause while the list
     * settles and resume on dragging or idle.
     */
    private void addScrollListener() {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                boolean tmpAdapterFlag = true;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (tmpAdapterFlag) {
                        if (roomAdapter != null) {
                            roomAdapter.checkInnerAdapterVisibility();
                            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                                tmpAdapterFlag = false;
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !tmpAdapterFlag) {
                        if (roomAdapter != null) {
                            roomAdapter.checkInnerAdapterVisibility();
                            tmpAdapterFlag = true;
                        }
                    }
                    if (getHostActivity() == null || getHostActivity().isFinishing()) {
                        return;
                    }
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        case RecyclerView.SCROLL_STATE_IDLE:
                            ImageLoader.resumeRequests2(getContext());
                            break;
                        default:
                            ImageLoader.pauseRequests2(getContext());
                    }
                }
            });
        }
    }

    /**
     * Always sets pollInterval to 11000 and emptyState from visible; weakSelf is added only when
     * register is set and the fragment is visible.
     */
    private void updateEmptyView(boolean visible, boolean register) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            emptyState = 2;
        } else {
            emptyState = 1;
        }
        pollInterval = 11000;
        if (register && isVisibleToUser) {
            WeakRefStack.getInstance().add(weakSelf);
        }
    }

    public void setBuoyView(LiveBuoyOperationView buoyView) {
        this.buoyView = buoyView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes weakSelf so the stack no longer lists this fragment.
        WeakRefStack.getInstance().remove(weakSelf, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so loads and updates that come in while paused do not register with
        // WeakRefStack.
        isVisibleToUser = false;
        lastPauseTime = System.currentTimeMillis();
        if (roomAdapter != null) {
            roomAdapter.setBannerPlayStatus(false);
        }
    }

    /**
     * Reports visits, marks the fragment visible, re-registers when an earlier load set
     * pollInterval, and resumes banners.
     */
    @Override
    public void onResume() {
        super.onResume();
        reportVisit();
        if (getHostActivity() != null) {
            String sourceTag = ((BaseActivity) getHostActivity()).getSourceEvtData().getVisitSource();
            if (ObjectUtils.isNotEmpty(sourceTag)) {
                HashMap<String, String> parms = new HashMap<>();
                parms.put("evt_source", sourceTag);
                LiveEventTracker.getInstance().trackTabVisit(parms);
            }
        } else {
            LiveEventTracker.getInstance().trackTabVisit(null);
        }
        isVisibleToUser = true;
        // Skipped on the first resume because the initial load registers on its own.
        if (!firstResume && pollInterval > 0) {
            WeakRefStack.getInstance().add(weakSelf);
        }
        LiveEventTracker.getInstance().getSessionId();
        if (ObjectUtils.isNotNull(onResumeListener)) {
            onResumeListener.onResume();
        }
        if (roomAdapter != null) {
            roomAdapter.setBannerPlayStatus(true);
        }
        // After more than 600 * 1000 ms (10 minutes) away, onPrepareView scrolls to the top and
        // refreshes; isVisibleToUser was set just above, so its check passes.
        if (!firstResume && System.currentTimeMillis() - lastPauseTime > 600*1000) {
            onPrepareView();
        }
        firstResume = false;
        // Reset so the next stale check measures from this resume.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onInvisible() {
        // Removes weakSelf before the base handling when the fragment becomes invisible.
        WeakRefStack.getInstance().remove(weakSelf, true);
        super.onInvisible();
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * Reapplies skin colors, rebinds rows, and adds a 10 dp top margin to the refresh container
     * when the application mode is above 0.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(SkinAttribute.imgColor2);
        }

        if (roomAdapter != null) {
            roomAdapter.notifyDataSetChanged();
        }
        int mode = MusicApplication.getInstance().getMode();
        if (refreshContainer != null) {
            if (mode > 0) {
                ((ConstraintLayout.LayoutParams) refreshContainer.getLayoutParams()).topMargin = DensityUtil.dpToPx(getContext(), 10f);
            }
        }
        SkinHelper.getInstance().applySkin(emptyLayout);
        if (errorView != null) {
            SkinHelper.getInstance().applySkin(errorView);
        }
    }

    /**
     * Reloads page 1 once the adapter exists.
     */
    @Override
    public void onFragmentHide() {
        if (roomAdapter != null) {
            updateEmptyView(false, false);
            showErrorState(false, 0, "");
            setLoadingVisible(true);
            pageIndex = 1;
            loadRooms(1, true, false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached. On later calls it is detached from its old parent so
        // the container can attach it again.
        if (rootView == null) {
            lastPauseTime = System.currentTimeMillis();
            rootView = inflater.inflate(R.layout.fragment_room_list, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            initViews(rootView);
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * The loading stub is inflated on first use; hiding uses INVISIBLE, which keeps its space in
     * the layout.
     */
    protected void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTrackPointActive(boolean isActive) {
        super.setTrackPointActive(isActive);
        if (roomAdapter != null) {
            // Passes the active state on to the adapter's exposure tracking.
            roomAdapter.resetTrackView(isActive);
        }
    }

    @Override
    public void onPrepareView() {
        // Acts only when the fragment is visible and the views exist.
        if (isVisibleToUser && recyclerView != null && refreshLayout != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.refresh();
        }
    }

    @Override
    public void setTrackPointUserVisible(boolean isVisibleToUser) {
        // Skips visibility checks once the host activity is no longer usable.
        if (ImageLoader.isContextInvalid(hostActivity)) {
            return;
        }

        if (roomAdapter != null) {
            roomAdapter.checkVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Reports pollInterval, emptyState and errorCode, with the event source, as a
     * page_liveList_visit event.
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisit(pollInterval, emptyState,
                EventParamsBuilder.create()
                        .put("evt_source", LiveEventTracker.getInstance().getEventSource())
                        .put("error_code", errorCode + "")
                        .build("page_liveList_visit", 3));
    }

    /**
     * Lets the host react each time this fragment resumes.
     */
    public interface Resumable {
        void onResume();
    }
}
