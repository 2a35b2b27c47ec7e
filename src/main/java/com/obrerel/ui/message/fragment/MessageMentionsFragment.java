/*
 * Shows the signed-in user's mentions in a list with pull-to-refresh, paging on scroll, an empty
 * or not-logged-in state and a loading indicator. onCreateView inflates and binds the layout once
 * and reuses it afterwards; initViews wires the refresh layout, scroll listener, adapter and
 * footer, then onFragmentShow either shows the login prompt or starts the first initData. initData
 * replaces the shared mentions list with a fresh query, while a scroll to the bottom goes through
 * loadMoreMentions and loadMentionsFromDb to append the next batch, keyed by the last item's
 * timestamp. Both loaders query on an io thread, deliver on the main thread and share the
 * noMoreData and loadingMore flags; pull-to-refresh reaches initData through RefreshHandler after
 * a 500 ms delay.
 */
package com.obrerel.ui.message.fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.message.adapter.MessageMentionsAdapter;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.animation.LoadingWaveAnimator;
import app.image.ImageLoader;
import app.function.ValueConsumer;
import com.obrerel.kit.function.DialogUtils2;
import skin.SkinHelper;

/**
 * Serves as its own refresh and click listener: the swipe layout calls onRefresh, and the
 * not-logged-in text is the only view given this click listener.
 */
@SuppressLint("ValidFragment")
public class MessageMentionsFragment extends BaseEventFragment
    implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

  @BindView(R.id.recycler)
  RecyclerView mRecyclerView;

  @BindView(R.id.empty_layout)
  RelativeLayout emptyLayout;

  @BindView(R.id.empty_icon)
  ImageView emptyIV;

  @BindView(R.id.empty_tx)
  TextView emptyTx;

  @BindView(R.id.lay_refresh)
  SwipeRefreshLayout lay_fresh;

  @BindView(R.id.no_login_layout)
  TextView noLoginLayout;

  @BindView(R.id.loading_progressbar_stub)
  ViewStub loadBar;

  private View loadingView;
  /**
   * Backing list handed to the adapter; initData replaces the reference, loadMentionsFromDb
   * appends to it, and its last element supplies the paging timestamp.
   */
  private List mentions = new ArrayList();
  private List tempList = new ArrayList();
  private BaseActivity activity;
  /**
   * Set when an append load returns nothing; it blocks further paging in the scroll listener and
   * makes the footer invisible instead of visible.
   */
  private boolean noMoreData = false;
  /**
   * Keeps append loads from overlapping; set in loadMoreMentions and cleared on every result and
   * error path of both loaders.
   */
  private boolean loadingMore = false;
  /**
   * Timestamp of the last loaded mention, sent as a string to the paging query.
   */
  private long lastTimestamp;
  /**
   * True when the latest onScrolled delta was downward (dy > 0); footer changes and paging only
   * happen after a downward scroll.
   */
  private boolean scrolledDown;
  private View rootView;
  private LayoutInflater layoutInflater;
  private RecyclerView.OnScrollListener scrollListener;
  private View footerView;
  private SourceEvtData sourceEvtData;
  private MessageMentionsAdapter adapter;
  /**
   * Wall-clock time of the last paging attempt, used to allow at most one attempt per second.
   */
  private long lastLoadTime;
  /**
   * Makes onFragmentShow call initData only the first time a logged-in user sees the fragment;
   * later reloads come through onRefresh.
   */
  private boolean dataLoaded;

  /**
   * Resets noMoreData on every call but inflates, skins and attaches the footer only once; needs
   * the adapter, so it must run after initRecyclerView.
   */
  private void initFooterView() {
    noMoreData = false;
    if (null != footerView) return;
    footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_loading, null);
    SkinHelper.getInstance().applySkin(footerView);
    adapter.addFooterView(footerView);
    footerView.setVisibility(View.GONE);
  }

  /**
   * Picks one of three states: logged out (login prompt shown, refresh disabled), non-empty list
   * (both overlays hidden), or logged in with no mentions (empty message, no login prompt). Runs
   * after every load result and error.
   */
  private void updateEmptyState() {
    if (!UserSessionManager.getInstance().isLogin()) {
      emptyTx.setText(R.string.message_no_login);
      emptyLayout.setVisibility(View.VISIBLE);
      noLoginLayout.setVisibility(View.VISIBLE);
      emptyIV.setImageResource(R.drawable.icon_no_mentions);
      lay_fresh.setEnabled(false);
      noLoginLayout.setOnClickListener(this);
    } else if (mentions.size() > 0) {
      emptyTx.setText("");
      emptyLayout.setVisibility(View.GONE);
      noLoginLayout.setVisibility(View.GONE);
    } else {
      emptyIV.setImageResource(R.drawable.icon_no_mentions);
      emptyTx.setText(R.string.msg_no_mentions);
      emptyLayout.setVisibility(View.VISIBLE);
      noLoginLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The adapter is built around the current mentions reference; because initData later swaps that
   * reference, it also pushes the new list through adapter.setList.
   */
  private void initRecyclerView() {
    sourceEvtData = activity.getSourceEvtData();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    adapter = new MessageMentionsAdapter(activity, mentions);
    // Source event data comes from the activity set in onAttach and is passed on only when
    // present.
    if (null != sourceEvtData) adapter.setSourceEvtData(sourceEvtData);
    mRecyclerView.setAdapter(adapter);
  }

  /**
   * Order matters: the handler must exist before onRefresh can post to it, the adapter before
   * initFooterView attaches the footer, and onFragmentShow runs last to choose between the login
   * prompt and the first load.
   */
  private void initViews() {

    refreshHandler = new RefreshHandler(this);

    lay_fresh.setColorSchemeColors(SkinAttribute.imgColor2);
    lay_fresh.setProgressBackgroundColor(com.evvemex.csg.lv5.sdk.R.color.white);
    lay_fresh.setOnRefreshListener(this);

    // Shows the indicator until the first load settles; showLoading inflates the stub on this
    // first call.
    showLoading(true);

    addScrollListener();
    initRecyclerView();
    initFooterView();

    onFragmentShow();
  }

  /**
   * Pages only from a non-empty list, since the key comes from the last item: if that item's
   * timestamp is 1700, lastTimestamp becomes 1700 and the query receives "1700". An empty list
   * just hides the footer.
   */
  private void loadMoreMentions() {

    if (mentions.size() > 0) {
      lastTimestamp = ((Message) mentions.get(mentions.size() - 1)).getTimestamp();
      // lastTimestamp is refreshed even while a load runs, but no second query starts.
      if (loadingMore) return;
      else {
        loadingMore = true;
        loadMentionsFromDb();
      }
    } else {
      footerView.setVisibility(View.GONE);
    }
  }

  /**
   * Fetches messages for the current uid with lastTimestamp on an io thread, then calls
   * deleteMessages with the "Messages-Mentions" key before emitting the fetched list to the main
   * thread. A non-empty result is appended and pushed to the adapter; null or empty sets
   * noMoreData.
   */
  private void loadMentionsFromDb() {

    Disposable disposable =
        Observable.create(
                new ObservableOnSubscribe() {

                  @Override
                  public void subscribe(ObservableEmitter e) {
                    List messages =
                        MessageManager.getInstance()
                            .getSystemMessages(
                                UserSessionManager.getInstance().getUid(), "" + lastTimestamp);
                    MessageManager.getInstance()
                        .deleteMessages(UserSessionManager.getInstance().getUid(), "Messages-Mentions");
                    e.onNext(messages);
                    e.onComplete();
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new ValueConsumer() {

                  public void onLoaded(List messages) {
                    // Drops the result when the fragment is detached or its activity is finishing
                    // or destroyed, so no views are touched after teardown.
                    if (!isAdded() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                      return;

                    if (messages != null && messages.size() > 0) {
                      noMoreData = false;
                      mentions.addAll(messages);
                      adapter.setList(mentions);
                    } else {
                      noMoreData = true;
                    }

                    lay_fresh.setRefreshing(false);
                    showLoading(false);
                    updateEmptyState();
                    footerView.setVisibility(View.GONE);
                    loadingMore = false;
                  }

                  @Override
                  public void accept(Object value) {
                    onLoaded((List) value);
                  }
                },
                new ValueConsumer() {

                  // An error leaves the list and noMoreData unchanged but still resets the UI and
                  // loadingMore, so paging can be tried again.
                  public void onError(Throwable throwable) {
                    lay_fresh.setRefreshing(false);
                    showLoading(false);
                    updateEmptyState();
                    footerView.setVisibility(View.GONE);
                    loadingMore = false;
                  }

                  @Override
                  public void accept(Object value) {
                    onError((Throwable) value);
                  }
                });

    disposables.add(disposable);
  }

  public static MessageMentionsFragment newInstance() {
    return new MessageMentionsFragment();
  }

  /**
   * Restarts message polling and posts REFRESH with a 500 ms delay; RefreshHandler then calls
   * reloadData. Before initViews creates the handler, only polling restarts.
   */
  @Override
  public void onRefresh() {
      MessageManager.getInstance().startPolling();
      if (null != refreshHandler) {
          android.os.Message refreshMessage = refreshHandler.obtainMessage();
          refreshMessage.what = REFRESH;
          refreshHandler.sendMessageDelayed(refreshMessage, 500);
      }
  }

  /**
   * Logged out: shows the login prompt and disables pull-to-refresh. Logged in: re-enables it and
   * loads data only once, guarded by dataLoaded.
   */
  @Override
  public void onFragmentShow() {
    // 显示空白页面：未登录
    if (!UserSessionManager.getInstance().isLogin()) {
      showLoading(false);
      emptyIV.setImageResource(R.drawable.icon_no_mentions);
      emptyTx.setText(R.string.message_no_login);
      emptyLayout.setVisibility(View.VISIBLE);
      noLoginLayout.setVisibility(View.VISIBLE);
      lay_fresh.setEnabled(false);
      noLoginLayout.setOnClickListener(this);
    } else {
      lay_fresh.setEnabled(true);
      if (!dataLoaded) {
        dataLoaded = true;
        initData();
      }
    }
  }

  private static final int REFRESH = 0;
  private RefreshHandler refreshHandler;

  /**
   * Holds the fragment through a WeakReference so queued delayed messages do not keep it
   * reachable; a cleared reference turns the message into a no-op. onDestroyView drops any pending
   * messages.
   */
  private static class RefreshHandler extends Handler {
    private WeakReference fragmentRef;

    public RefreshHandler(MessageMentionsFragment f) {
      fragmentRef = new WeakReference(f);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      MessageMentionsFragment fragment = (MessageMentionsFragment) fragmentRef.get();
      if (fragment == null) return;
      switch (msg.what) {
        case REFRESH:
          fragment.reloadData();
          break;
      }
    }
  }

  /**
   * Stops the spinner before reloading the full list; lay_fresh is null-checked because bindings
   * may have been cleared when the message arrives.
   */
  private void reloadData() {
    if (lay_fresh != null) {
      lay_fresh.setRefreshing(false);
    }
    initData();
  }

  // 加载数据
  public void initData() {

    // Runs the same fetch-then-delete query as paging, but with Long.MAX_VALUE as the timestamp
    // string, then replaces mentions with the result and resets both paging flags. On error the
    // previous list stays and the flags are still reset.
    Disposable disposable =
        Observable.create(
                new ObservableOnSubscribe() {

                  @Override
                  public void subscribe(ObservableEmitter e) {
                    List messages =
                        MessageManager.getInstance()
                            .getSystemMessages(
                                UserSessionManager.getInstance().getUid(), Long.MAX_VALUE + "");
                    MessageManager.getInstance()
                        .deleteMessages(UserSessionManager.getInstance().getUid(), "Messages-Mentions");
                    e.onNext(messages);
                    e.onComplete();
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new ValueConsumer() {

                  public void onLoaded(List messages) {
                    if (!isAdded() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                      return;

                    noMoreData = false;
                    loadingMore = false;
                    // Replaces the reference instead of refilling the old list, so the adapter
                    // must receive the new list through setList.
                    mentions = messages;
                    adapter.setList(mentions);
                    lay_fresh.setRefreshing(false);
                    showLoading(false);
                    updateEmptyState();
                  }

                  @Override
                  public void accept(Object value) {
                    onLoaded((List) value);
                  }
                },
                new ValueConsumer() {

                  public void onError(Throwable throwable) {
                    lay_fresh.setRefreshing(false);
                    noMoreData = false;
                    loadingMore = false;
                    showLoading(false);
                    updateEmptyState();
                  }

                  @Override
                  public void accept(Object value) {
                    onError((Throwable) value);
                  }
                });

    if (null != disposables) {
      disposables.add(disposable);
    }
  }

  /**
   * Image requests resume while the list is idle or being dragged and pause while it settles.
   * Footer changes and paging are only considered in those two states after a downward scroll.
   */
  private void addScrollListener() {
    scrollListener =
        new RecyclerView.OnScrollListener() {

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDown = dy > 0;
          }

          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager mLayoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
            // Stops here once the hosting activity is gone or going away.
            if (null == activity
                || activity.isFinishing()
                || activity.isDestroyed()) return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
              ImageLoader.resumeGlideRequests();
              // An upward or zero scroll leaves the footer and paging untouched.
              if (!scrolledDown) return;
              if (null != footerView) {
                // Footer shown while more pages may exist; set to INVISIBLE, which keeps its
                // space, once noMoreData is set.
                if (!noMoreData) footerView.setVisibility(View.VISIBLE);
                else footerView.setVisibility(View.INVISIBLE);
              }
              // Load the next page once the list rests at its bottom, at most once per second
              if ((newState == RecyclerView.SCROLL_STATE_IDLE)
                  && !loadingMore
                  && !recyclerView.canScrollVertically(1)) {
                // Throttle example: an attempt at 10,000 ms sets lastLoadTime; resting at the
                // bottom again at 10,600 ms fails the > 1000 check and hides the footer, while
                // 11,200 ms passes it.
                long current = System.currentTimeMillis();
                if (current - lastLoadTime > 1000 && null != footerView && !noMoreData) {
                  lastLoadTime = current;
                  // Also requires the last item the layout manager counts to be fully visible.
                  if (!loadingMore
                      && mLayoutManager.findLastCompletelyVisibleItemPosition()
                          == mLayoutManager.getItemCount() - 1 && scrolledDown) {
                    loadMoreMentions();
                  } else {
                    footerView.setVisibility(View.GONE);
                  }
                } else {
                  footerView.setVisibility(View.GONE);
                }
              }
            } else {
              // Pauses image loading while the list is settling.
              ImageLoader.pauseGlideRequests();
            }
          }
        };
    mRecyclerView.addOnScrollListener(scrollListener);
  }

  /**
   * Inflates the stub lazily on first use and keeps the inflated view; hiding uses INVISIBLE, so
   * the indicator keeps its layout space.
   */
  private void showLoading(boolean show) {
    if (null == loadingView) {
      loadingView = loadBar.inflate();
    }
    loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a BaseActivity; any other activity makes this cast throw
    // ClassCastException.
    this.activity = (BaseActivity) context;
  }

  /**
   * Builds the view hierarchy once and caches it in rootView. On a later call it detaches the
   * cached root from its old parent so it can be returned again, and re-adds the scroll listener
   * that onDestroyView removed.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_msg_mentions_layout, container, false);
      SkinHelper.getInstance().applySkin(rootView);
      ButterKnife.bind(this, rootView);
      this.layoutInflater = inflater;
      initViews();
      emptyLayout.setVisibility(View.GONE);
      noLoginLayout.setVisibility(View.GONE);
    } else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (null != parent) {
        parent.removeView(rootView);
      }
      if (mRecyclerView != null && scrollListener != null) mRecyclerView.addOnScrollListener(scrollListener);
    }
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Stops the loading animation, drops pending REFRESH messages and removes the scroll listener;
   * the cached rootView is kept for reuse.
   */
  @Override
  public void onDestroyView() {
    LoadingWaveAnimator.stopWaveView(loadingView);
    if (null != refreshHandler) {
      refreshHandler.removeCallbacksAndMessages(null);
    }
    if (mRecyclerView != null && scrollListener != null) mRecyclerView.removeOnScrollListener(scrollListener);
    super.onDestroyView();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.no_login_layout) {
      DialogUtils2.showLoginDialogWithSource(getActivity(), 3);
    }
  }
}
