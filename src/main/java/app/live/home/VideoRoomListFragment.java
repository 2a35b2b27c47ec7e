/*
 * Shows a paged grid of video rooms loaded from the main API, with pull-to-refresh, automatic
 * load-more, and loading, error and empty states. onCreateView inflates the layout once and keeps
 * it, and initViews wires the adapter and the event-bus observers. The first page is requested
 * when the fragment is shown or resumed, and later pages come from the adapter's load-more
 * callback using roomCache's next page number. fetchRoomPage runs the request on an IO thread and
 * delivers the result on the main thread. From there, handleRoomList switches the state views and
 * passes non-empty pages to updateRoomList, which merges them into the adapter and roomCache.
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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.AutoSwipeRefreshLayout;
import com.obrerel.kit.function.LoadMoreFooterView;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.PageAccumulator;
import com.obrerel.ui.live.DrareLiaActivity;
import com.obrerel.ui.live.adapter.LiveVideoAdapter;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.bean.RoomListBean;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import analytics.Updatable;
import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;
import app.live.state.LiveRoomState;
import app.image.ImageLoader;
import recyclerview.GridSpaceDecoration;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class VideoRoomListFragment extends BaseEventFragment
    implements Updatable {

  /**
   * The same reference object is added to WeakRefStack on the first fetch and removed in
   * onDestroy, so it must not be replaced.
   */
  WeakReference weakSelf = new WeakReference(this);
  /**
   * Set by the first fetchRoomPage call and never cleared; once true, onFragmentShow no longer
   * triggers a fetch.
   */
  boolean loaded;

  /**
   * Holds the rooms shown so far and the finished flag, and supplies the page number for
   * load-more; reset whenever page 0 is applied.
   */
  PageAccumulator roomCache = new PageAccumulator(20);

  private BaseActivity activity;

  private View rootView;
  private RecyclerView roomList;
  public AutoSwipeRefreshLayout refreshLayout;
  private LiveVideoAdapter adapter;
  private ViewStub errorStub;
  private View errorView;
  private ConstraintLayout emptyLayout;
  private View emptyView;
  private ViewStub loadingStub;
  private View loadingView;
  /**
   * Stamped at first view creation and on every pause; onResume compares against it to decide on
   * an automatic refresh.
   */
  private long lastActiveTime;

  public static VideoRoomListFragment newInstance() {
    return new VideoRoomListFragment();
  }

  /**
   * Page 0 resets the cache and replaces the adapter list, while later pages are filtered against
   * cached rooms and appended.
   */
  private void updateRoomList(int page, RoomListBean.RoomList roomList) {
    if (page == 0) {
      roomCache.reset();
    }
    List<LantaRenBean.LantaRen> roomInfos = roomList.getRoomInfos();
    // The size is taken before duplicates are removed, so a full page of 20 where 3 rooms were
    // already cached appends 17 rooms but does not mark the list finished.
    int size = 0;
    if (roomInfos != null) {
      size = roomInfos.size();
    }
    if (page > 0) {
      if (roomInfos != null) {

        // delete duplicated rooms
        List<LantaRenBean.LantaRen> cached = roomCache.getItems();
        // Compares every cached room with every incoming room by room id, removing matches from
        // the incoming list through its iterator.
        for (int i = 0; i < cached.size(); i++) {
          LantaRenBean.LantaRen item = cached.get(i);
          String rid = item.getRoomId();
          Iterator<LantaRenBean.LantaRen> it = roomInfos.iterator();
          while (it.hasNext()) {
            LantaRenBean.LantaRen nrm = it.next();
            String rid_n = nrm.getRoomId();
            if (rid.equals(rid_n)) {
              it.remove();
            }
          }
        }

        adapter.addData(roomInfos);
        roomCache.appendPage(page, roomInfos);
      }
      // Load-more is marked complete even when the page carried no room list, so the footer leaves
      // its loading state.
      adapter.getLoadMoreModule().loadMoreComplete();
    } else {
      adapter.getLoadMoreModule().loadMoreComplete();
      adapter.setList(roomInfos);
      roomCache.appendPage(page, roomInfos);
    }
    // A page with fewer than 20 rooms is treated as the last one; for example, 12 rooms sets the
    // finished flag.
    if (size < 20) {
      roomCache.setFinished(true);
    }

    // Reads the cache's flag rather than the local size, so the footer is also ended when the flag
    // was set before this call.
    if (roomCache.isFinished()) {
      adapter.getLoadMoreModule().loadMoreEnd(true);
    }
  }

  /**
   * Uses 2 columns, or 4 when the activity's trackPaused is set. The existing decoration at index
   * 0 is removed before a new one is added, so spacing does not stack on repeated calls.
   */
  private int updateSpanCount() {
    int spanCount = 2;
    if (activity.trackPaused) spanCount = 4;
    roomList.setLayoutManager(
        new GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false));
    if (roomList.getItemDecorationCount() > 0) {
      roomList.removeItemDecorationAt(0);
    }
    roomList.addItemDecoration(new GridSpaceDecoration(activity, spanCount));
    return spanCount;
  }

  /**
   * A ViewStub can be inflated only once, so the inflated view is cached and reused; it is
   * inflated even when only hiding.
   */
  private void showErrorView(boolean show) {
    if (errorView == null) {
      errorView = errorStub.inflate();
    }
    if (show) {
      SkinHelper.getInstance().applySkin(errorView);
      roomList.setVisibility(View.GONE);
      errorView.setVisibility(View.VISIBLE);

      TextView refreshBtn = errorView.findViewById(R.id.refresh);
      refreshBtn.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              errorView.setVisibility(View.GONE);
              // Retry hides the error view and reloads page 0 with the spinner shown.
              fetchRoomPage(0, true);
            }
          });

    } else {
      errorView.setVisibility(View.GONE);
    }
  }

  /**
   * Showing the empty state touches errorView, which relies on it already being inflated;
   * handleRoomList calls showErrorView(false) first, which does that.
   */
  private void showEmptyView(boolean show) {
    if (show) {
      SkinHelper.getInstance().applySkin(emptyLayout);
      emptyLayout.setVisibility(View.VISIBLE);
      roomList.setVisibility(View.GONE);
      errorView.setVisibility(View.GONE);
      emptyView.setOnClickListener(
          new View.OnClickListener() {
            public void onClick(View v) {
              // A tap on the empty message reloads page 0 with the spinner.
              fetchRoomPage(0, true);
            }
          });
    } else {
      emptyLayout.setVisibility(View.GONE);
      // Hiding the empty state also brings the grid back, since showing it had hidden the grid.
      roomList.setVisibility(View.VISIBLE);
    }
  }

  private String getVisitSource() {
    // The visit source sent when entering a room depends on which activity hosts this fragment.
    return getHostActivity() instanceof DrareLiaActivity ? "Drarelia" : "LiveTab_List";
  }

  private void initAdapter() {
    // The layout manager is set before the adapter is attached.
    updateSpanCount();
    adapter = new LiveVideoAdapter(getHostActivity(), new ArrayList<>());

    adapter.initTrackPointData(roomList,"", "", true);
    roomList.setAdapter(adapter);

    adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooterView());
    adapter.getLoadMoreModule().setAutoLoadMore(true);
    // With a preload number of 1, the load-more callback fires as the user nears the final item
    // instead of waiting until the very end.
    adapter.getLoadMoreModule().setPreLoadNumber(1);
    adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
    adapter.setOnItemClickListener(this::onRoomClick);
  }

  /**
   * The first call always shows the spinner and registers weakSelf, whatever showLoading says.
   * Every request asks for 20 rooms of the given page.
   */
  private void fetchRoomPage(int page, boolean showLoading) {
    if (!loaded) {
      WeakRefStack.getInstance().add(weakSelf);
      showLoading(true);
    }
    if (showLoading) {
      showLoading(true);
    }

    loaded = true;

    Observable<RoomListBean> observable =
            ApiManager.getMainApi().pageVideoRoomRelease(0,page, 20);

    observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<RoomListBean>() {
              @Override
              protected void onDone(RoomListBean bean) {
                handleRoomList(bean);
              }

              protected void handleRoomList(RoomListBean bean) {
                JsonUtils.toJson(bean);
                // Results that arrive after the fragment is detached, or once its host is
                // unusable, are dropped without touching any view.
                if (isAdded() && !ImageLoader.isContextInvalid(getHostActivity())) {
                  showLoading(false);
                  showErrorView(false);
                  if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                  }
                  if (bean != null
                      && bean.getRoomList() != null
                      && bean.getRoomList().getRoomInfos() != null
                      && !bean.getRoomList().getRoomInfos().isEmpty()) {
                    updateRoomList(page, bean.getRoomList());
                    showEmptyView(false);
                  } else {
                    // An empty or missing list shows the empty state on page 0; on later pages it
                    // only ends load-more and keeps the grid visible.
                    if (page == 0) {
                      showEmptyView(true);
                    } else {
                      if (adapter != null) {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                      }
                      showEmptyView(false);
                    }
                  }
                }
              }

              @Override
              protected boolean isReturnOriginErrMsg() {
                return true;
              }

              @Override
              protected void onException(ResultException e) {
                // Errors are ignored once the fragment is detached, matching the success path.
                if (isAdded() && !ImageLoader.isContextInvalid(getHostActivity())) {
                  if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                  }
                  showLoading(false);
                  showEmptyView(false);
                  // A failed first page replaces the grid with the error view; a failed later page
                  // ends load-more so the footer stops asking for it.
                  if (page == 0) {
                    showErrorView(true);
                  } else {
                    if (adapter != null) {
                      adapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                  }
                  if (ObjectUtils.isNotNull(e) && ObjectUtils.isNotEmpty(e.getMessage())) {
                    LogUtil.d("live_tag", e.getMessage());
                  }
                }
              }

              @Override
              public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
              }
            });
  }

  /**
   * One observer serves both keys and is bound to the fragment's lifecycle; each event triggers a
   * pull-to-refresh.
   */
  private void registerLoginEvents() {
    Observer loginObserver = new ObserverImpl();
    LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class)
        .observe(VideoRoomListFragment.this, loginObserver);
    LiveEventBus.get("mymusic.broadcast.filter.user.log.out", String.class)
        .observe(VideoRoomListFragment.this, loginObserver);
  }

  private void initViews(View view) {
    // Views are looked up before initAdapter, because updateSpanCount needs roomList and the click
    // and refresh handlers need these fields.
    roomList = view.findViewById(R.id.rv_room_list);
    refreshLayout = view.findViewById(R.id.lay_refresh);
    refreshLayout.setOnRefreshListener(this::onPullRefresh);
    errorStub = view.findViewById(R.id.error_layout_stub);
    emptyLayout = view.findViewById(R.id.layout_live_empty);
    emptyView = view.findViewById(R.id.tv_empty);
    loadingStub = view.findViewById(R.id.loading_progressbar_stub);
    initAdapter();
    registerLoginEvents();
  }

  private void loadNextPage() {
    // Uses page numbers from roomCache, so load-more continues from the pages already appended.
    fetchRoomPage(roomCache.getNextPage(), false);
  }

  private void onRoomClick(
          BaseQuickAdapter adapter, View view, int i) {
    // The room is taken from this.adapter's data, not from the adapter parameter.
    LantaRenBean.LantaRen room = this.adapter.getData().get(i);
    HashMap<String, String> params = new HashMap<>();
    params.put("live_id", String.valueOf(room.getLiveId()));
    params.put("room_id", String.valueOf(room.getRoomId()));
    params.put("room_number", String.valueOf(room.getRoomLiveNumber()));
    // The index is made 1-based before tracking and entering the room; the first cell reports
    // position 1.
    i = i + 1;
    params.put("room_position", String.valueOf(i));
    // A locked room reports "1" and an unlocked one an empty string.
    params.put("is_lock", room.isHasRoomLock() ? "1" : "");
    params.put("room_type", "video_room");
    LiveEventTracker.getInstance().trackRoomClick(params);
    SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
    // The preload bean is stored before the room activity starts, so the room screen can read it
    // on entry.
    LiveRoomState.getInstance().setPreLoadBean(room.toLiveEnterRoomPreBean());
    enterRoom(room, false, i);
  }

  private void onPullRefresh() {
    fetchRoomPage(0, false);
  }

  /**
   * Opens the room with a single-id list, and the visit source is taken from the host activity
   * type.
   */
  private void enterRoom(LantaRenBean.LantaRen room, boolean isLock, int position) {
    ArrayList<String> roomIds = new ArrayList<>();
    roomIds.add(room.getRoomId());
    EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
    otherParams.seatType = room.seatSize;
    otherParams.setVisitSource(getVisitSource());
    LantaRenActivity.startRoom(
        (BaseActivity) getHostActivity(), roomIds, isLock, -1, false, 0, position, otherParams);
  }

  /**
   * The loading view is inflated and skinned on first use. Hiding uses INVISIBLE, so it keeps its
   * layout space.
   */
  public void showLoading(boolean show) {
    if (loadingView == null) {
      loadingView = loadingStub.inflate();
      SkinHelper.getInstance().applySkin(loadingView);
    }
    loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onVisible() {
    super.onVisible();
    LiveEventTracker.getInstance().trackTabVisit(EventParamsBuilder.create().build("page_videoTab_visit", 3));
  }

  @Override
  public void onFragmentShow() {
    // Prevents repeated shows from refetching once any fetch has started; later reloads come from
    // refresh, retry or load-more.
    if (loaded) return;
    fetchRoomPage(0, false);
  }

  /**
   * Reapplies the current skin to the refresh colors, the list cells and the state views;
   * errorView is skipped until it has been inflated.
   */
  @Override
  public void onSkinChanged() {
    super.onSkinChanged();
    if (refreshLayout != null) {
      refreshLayout.setColorSchemeColors(SkinAttribute.imgColor2);
    }
    adapter.notifyDataSetChanged();
    SkinHelper.getInstance().applySkin(emptyLayout);
    if (errorView != null) {
      SkinHelper.getInstance().applySkin(errorView);
    }
  }

  @Override
  public void setTrackPointActive(boolean isActive) {
    super.setTrackPointActive(isActive);
    if (null != adapter) {
      adapter.resetTrackView(isActive);
    }
  }

  @Override
  public void setTrackPointUserVisible(boolean isVisibleToUser) {
    // skip when the host activity is no longer usable
    if (ImageLoader.isContextInvalid(activity)) {
      return;
    }
    if (null != adapter) {
      adapter.checkVisibility(isVisibleToUser);
    }
  }

  @Override
  public void onUpdate() {
    LiveEventTracker.getInstance().trackPageVisit(11153, 1, EventParamsBuilder.create().build("page_videoTab_visit", 3));
  }

  /**
   * Responds to any event string the same way, with a pull-to-refresh.
   */
  private class ObserverImpl implements Observer<String> {

    @Override
    public void onChanged(String s) {
      refreshLayout.refresh();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a BaseActivity, otherwise this cast throws; updateSpanCount reads the
    // stored reference.
    activity = (BaseActivity) context;
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The root view is kept across view recreations, so initViews runs only once.
    if (rootView == null) {
      lastActiveTime = System.currentTimeMillis();
      rootView = inflater.inflate(R.layout.fragment_live_video_list, container, false);
      SkinHelper.getInstance().applySkin(rootView);
      initViews(rootView);
    } else {
      // The kept root view is removed from its old parent before being returned, because a view
      // can have only one parent.
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    // Removes the same weak reference that fetchRoomPage added.
    WeakRefStack.getInstance().remove(weakSelf, false);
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
    // The first-load check runs on every resume.
    onFragmentShow();
    // 10*60*1000 is 600000 ms, so coming back after more than ten minutes paused triggers a
    // refresh.
    if (System.currentTimeMillis() - lastActiveTime > 10*60*1000) {
      refreshLayout.refresh();
    }
  }
}
