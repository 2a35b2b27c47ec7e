/*
 * Shows the signed-in user's stored like messages in a pull-to-refresh list, with an empty state,
 * a not-logged-in prompt and a loading footer for paging. onCreateView inflates and binds the
 * layout once, then initViews wires the handler, scroll listener, adapter and footer before
 * calling onFragmentShow, which runs initData only on the first authenticated show. initData and
 * loadMoreFromDb query MessageManager on the io scheduler, call deleteMessages with
 * "Messages-Likes", and return to the main thread to replace or extend likes. Pull-to-refresh
 * reloads through a delayed handler message. Scrolling to the bottom fetches the next page, using
 * the last item's timestamp as the cursor and guarded by the loadingMore and noMoreData flags and
 * a one-second throttle.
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
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.message.adapter.MessageLikesAdapter;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.animation.LoadingWaveAnimator;
import app.function.ValueConsumer;
import app.image.ImageLoader;
import skin.SkinHelper;

@SuppressLint("ValidFragment")
public class MessageLikesFragment extends BaseEventFragment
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

  /**
   * Created in initViews; a message with what 0 posted by onRefresh ends in refreshData, and
   * pending messages are cleared in onDestroyView.
   */
  private android.os.Handler handler;
  private MessageLikesAdapter adapter;
  /**
   * Backs the adapter. initData replaces the reference with the loaded list and loadMoreFromDb
   * appends to it, so each change is followed by adapter.setList to hand over the current list.
   */
  private List likes = new ArrayList<Message>();
  private List spareList = new ArrayList<>();
  private BaseActivity activity;
  /**
   * Set to true before the first initData call, so onFragmentShow loads at most once per fragment
   * instance; later reloads come only from pull-to-refresh.
   */
  private boolean dataLoaded;
  private SourceEvtData sourceEvtData;
  private LayoutInflater inflater;
  /**
   * Paging cursor, taken by loadMore from the last item and passed as a string to getMessages.
   */
  private long lastMessageTime;
  private View loadingView;
  private View rootView;
  /**
   * True after a page comes back null or empty; it stops further scroll loads until
   * addLoadingFooter or initData resets it.
   */
  private boolean noMoreData = false;
  /**
   * Set by loadMore and cleared in both page callbacks, so a second bottom scroll cannot start a
   * parallel query.
   */
  private boolean loadingMore = false;
  private View footerView;

  /**
   * The footer is inflated only once, so later calls just reset noMoreData. It needs the adapter,
   * which is why initViews calls this after setupRecyclerView; it starts GONE and the scroll
   * listener shows it.
   */
  private void addLoadingFooter() {
    noMoreData = false;
    if (footerView != null) {
      return;
    }

    footerView =
        LayoutInflater.from(getActivity()).inflate(R.layout.footview_loading, null, false);
    SkinHelper.getInstance().applySkin(footerView);

    adapter.addFooterView(footerView);
    footerView.setVisibility(View.GONE);
  }

  /**
   * Picks one of three states: signed out (prompt shown, refresh disabled, prompt clickable),
   * signed in with no items, or signed in with items (both overlays hidden).
   */
  private void updateEmptyView() {
    if (!UserSessionManager.getInstance().isAuthenticated()) {
      emptyTx.setText(R.string.message_no_login);
      emptyLayout.setVisibility(View.VISIBLE);
      noLoginLayout.setVisibility(View.VISIBLE);
      emptyIV.setImageResource(R.drawable.icon_no_likes);
      lay_fresh.setEnabled(false);
      noLoginLayout.setOnClickListener(this);
    } else {
      if (likes.size() <= 0) {
        emptyIV.setImageResource(R.drawable.icon_no_likes);
        emptyTx.setText(R.string.msg_no_likes);
        emptyLayout.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.GONE);
      } else {
        emptyTx.setText("");
        emptyLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Needs activity, set in onAttach. The adapter receives the same likes list the fragment later
   * fills.
   */
  private void setupRecyclerView() {
    sourceEvtData = activity.getSourceEvtData();
    // Initialize and set adapter and layout manager.
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    adapter = new MessageLikesAdapter(activity, likes);
    // Pass the source event data to the adapter
    if (sourceEvtData != null) {
      adapter.setSourceEvtData(sourceEvtData);
    }

    mRecyclerView.setAdapter(adapter);
  }

  /**
   * Order matters: the handler must exist before any refresh, the adapter before the footer is
   * added to it, and onFragmentShow comes last because initData writes to the adapter.
   */
  private void initViews() {
    handler = new FragmentHandler(this);
    lay_fresh.setColorSchemeColors(
        SkinAttribute.imgColor2); // Color of the refresh indicator.
    lay_fresh.setProgressBackgroundColor(com.evvemex.csg.lv5.sdk.R.color.white);
    lay_fresh.setOnRefreshListener(this);
    showLoading(true);
    setupScrollListener();
    setupRecyclerView();
    addLoadingFooter();
    onFragmentShow();
  }

  /**
   * Same pipeline as initData, but queries from lastMessageTime and appends instead of replacing.
   */
  private void loadMoreFromDb() {
    Disposable loadDisPo =
        Observable.create(
                new ObservableOnSubscribe<List<Message>>() {
                  @Override
                  public void subscribe(ObservableEmitter<List<Message>> emitter) {
                    List<Message> messages =
                        MessageManager.getInstance()
                            .getMessages(
                                UserSessionManager.getInstance().getUserId(), "" + lastMessageTime);
                    MessageManager.getInstance()
                        .deleteMessages(
                            UserSessionManager.getInstance().getUserId(), "Messages-Likes");
                    emitter.onNext(messages);
                    emitter.onComplete();
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new ValueConsumer<List<Message>>() {
                  @Override
                  public void accept(List<Message> messages) {
                    // Results arrive asynchronously and may land after the fragment is detached or
                    // its activity is closing; touching views then is skipped.
                    if (!isAdded()
                        || getActivity() == null
                        || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                      return;
                    }

                    if (messages != null && messages.size() > 0) {
                      noMoreData = false;
                      likes.addAll(messages);
                      adapter.setList(likes);
                    } else {
                      // No more data to load
                      noMoreData = true;
                    }
                    lay_fresh.setRefreshing(false);
                    showLoading(false);
                    updateEmptyView();
                    // Done on success and on error alike, so a failed page clears loadingMore and
                    // the next bottom scroll can retry.
                    footerView.setVisibility(View.GONE);
                    loadingMore = false;
                  }
                },
                new ValueConsumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) {

                    lay_fresh.setRefreshing(false);
                    showLoading(false);
                    updateEmptyView();
                    footerView.setVisibility(View.GONE);
                    loadingMore = false;
                  }
                });

    disposables.add(loadDisPo);
  }

  /**
   * Time of the last bottom-scroll load attempt, used to allow at most one attempt per 1000 ms.
   */
  private long lastScrollLoadTime;

  /**
   * The cursor is refreshed before the loadingMore check. With an empty list there is no cursor,
   * so the footer is hidden and nothing is fetched.
   */
  private void loadMore() {
    if (likes.size() > 0) {
      // For example, if the last item's timestamp is 10, the next query uses "10".
      lastMessageTime = ((Message) likes.get(likes.size() - 1)).getTimestamp();
    } else {
      footerView.setVisibility(View.GONE);
      return;
    }
    if (loadingMore) {
      return;
    }
    loadingMore = true;
    loadMoreFromDb();
  }

  public static MessageLikesFragment newInstance() {
    return new MessageLikesFragment();
  }

  /**
   * Stops the spinner at once; initData's callbacks stop it again once the data arrives.
   */
  private void refreshData() {
    if (lay_fresh != null) {
      lay_fresh.setRefreshing(false);
    }
    initData();
  }

  /**
   * Polling starts right away, while the reload is posted 500 ms later through FragmentHandler,
   * which calls refreshData.
   */
  @Override
  public void onRefresh() {
    MessageManager.getInstance().startPolling();
    if (handler != null) {
      android.os.Message msg = handler.obtainMessage();
      msg.what = 0;
      handler.sendMessageDelayed(msg, 500);
    }
  }

  @Override
  public void onFragmentShow() {
    // Signed out: hides the loader, shows the login prompt and disables pull-to-refresh. Signed
    // in: re-enables refresh and loads data only on the first show.
    if (!UserSessionManager.getInstance().isAuthenticated()) {
      showLoading(false);
      emptyIV.setImageResource(R.drawable.icon_no_likes);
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

  /**
   * Loads the first page, using Long.MAX_VALUE as the cursor string, and resets both paging flags
   * on success or error.
   */
  public void initData() {
    Disposable d =
        Observable.create(
                new ObservableOnSubscribe<List<Message>>() {
                  @Override
                  public void subscribe(ObservableEmitter<List<Message>> emitter) {
                    List<Message> messages =
                        MessageManager.getInstance()
                            .getMessages(
                                UserSessionManager.getInstance().getUserId(), Long.MAX_VALUE + "");
                    MessageManager.getInstance()
                        .deleteMessages(
                            UserSessionManager.getInstance().getUserId(), "Messages-Likes");
                    emitter.onNext(messages);
                    emitter.onComplete();
                  }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new ValueConsumer<List<Message>>() {
                  @Override
                  public void accept(List<Message> messages) {
                    if (!isAdded()
                        || getActivity() == null
                        || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                      return;
                    }

                    noMoreData = false;
                    loadingMore = false;
                    // Replaces the list reference, so later appends in loadMoreFromDb go into this
                    // new list.
                    likes = messages;
                    adapter.setList(likes);
                    lay_fresh.setRefreshing(false);
                    showLoading(false);
                    updateEmptyView();
                  }
                },
                new ValueConsumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) {
                    lay_fresh.setRefreshing(false);
                    noMoreData = false;
                    loadingMore = false;
                    showLoading(false);
                    updateEmptyView();
                  }
                });

    // The subscription is tracked only when the disposables container exists.
    if (disposables != null) {
      disposables.add(d);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast throws ClassCastException if the host activity is not a BaseActivity.
    this.activity = (BaseActivity) context;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.no_login_layout) {
      DialogUtils2.showLoginDialogWithSource(getActivity(), 3);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is built once and kept across view destruction. On reuse it is detached from its
    // old parent, because a view can have only one parent, and the scroll listener removed in
    // onDestroyView is added back.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_msg_likes_layout, container, false);
      SkinHelper.getInstance().applySkin(rootView);
      ButterKnife.bind(this, rootView);
      this.inflater = inflater;
      initViews();

      // Hides both overlays after initViews, whatever onFragmentShow set during initViews.
      emptyLayout.setVisibility(View.GONE);
      noLoginLayout.setVisibility(View.GONE);
    } else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
      mRecyclerView.addOnScrollListener(scrollListener);
    }
    return rootView;
  }

  private RecyclerView.OnScrollListener scrollListener;
  /**
   * Set by onScrolled on every scroll event: true when the latest vertical delta was positive.
   */
  private boolean scrolledDown;

  private void setupScrollListener() {
    scrollListener =
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();
            if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
              return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
              ImageLoader.resumeGlideRequests();
              if (!scrolledDown) {
                return;
              }
              if (footerView != null) {
                if (noMoreData) {
                  footerView.setVisibility(View.INVISIBLE);
                } else {
                  footerView.setVisibility(View.VISIBLE);
                }
              }
              if (loadingMore) {
                return;
              }
              if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!recyclerView.canScrollVertically(1)) {
                  long currentTime = System.currentTimeMillis();
                  // For example, with a previous attempt at 5000 ms and the list going idle at
                  // 5600 ms, the gap of 600 is not over 1000, so the footer is hidden and nothing
                  // loads.
                  if (currentTime - lastScrollLoadTime > 1000) {
                    if (footerView != null && !noMoreData) {
                      lastScrollLoadTime = currentTime;
                      // For example, with 20 adapter items the last fully visible position must be
                      // 19.
                      if (layoutManager.findLastCompletelyVisibleItemPosition()
                              == layoutManager.getItemCount() - 1
                          && scrolledDown) {
                        loadMore();
                      } else {
                        footerView.setVisibility(View.GONE);
                      }
                    } else {
                      footerView.setVisibility(View.GONE);
                    }
                  } else {
                    footerView.setVisibility(View.GONE);
                  }
                }
              }
            } else {
              ImageLoader.pauseGlideRequests();
            }
          }

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDown = dy > 0;
          }
        };

    mRecyclerView.addOnScrollListener(scrollListener);
  }

  /**
   * A ViewStub can be inflated only once, so the inflated view is cached and only its visibility
   * changes afterwards.
   */
  private void showLoading(boolean show) {
    if (loadingView == null) {
      loadingView = loadBar.inflate();
    }
    loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public void onDestroyView() {
    // Clearing pending handler messages keeps a delayed refresh from running against the destroyed
    // view. The scroll listener is removed here and added back in onCreateView.
    LoadingWaveAnimator.stopWaveView(loadingView);
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    if (mRecyclerView != null && scrollListener != null) {
      mRecyclerView.removeOnScrollListener(scrollListener);
    }
    super.onDestroyView();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Static, holding the fragment through a WeakReference, so queued messages do not keep the
   * fragment strongly reachable; if it has been collected, the message is dropped.
   */
  private static class FragmentHandler extends Handler {
    private WeakReference<MessageLikesFragment> fragmentRef;

    public FragmentHandler(MessageLikesFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);

      MessageLikesFragment f = fragmentRef.get();
      if (f == null) {
        return;
      }

      switch (msg.what) {
        case 0:
          f.refreshData();
          break;
      }
    }
  }
}
