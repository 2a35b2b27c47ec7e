/*
 * Shows the signed-in user's stored team messages as a paged list with pull-to-refresh, plus an
 * empty state and a signed-out state. onCreateView inflates and binds the layout once, then
 * initViews wires refresh, scrolling, the adapter and a footer row, and calls onFragmentShow,
 * which starts the first load through initData only when the user is authenticated. initData loads
 * the first page on the io scheduler and replaces the shown list. Scrolling to the bottom calls
 * loadNextPage, which passes the last message's timestamp to fetchMessages and appends the result.
 * Pull-to-refresh posts a delayed message that TeamHandler turns into a full reload. The flags
 * noMore and loadingMore are shared by all these paths and decide whether another page may be
 * requested and how the footer shows.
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
import com.obrerel.ui.message.adapter.MessageObreRelTeamAdapter;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import app.animation.LoadingWaveAnimator;
import app.function.ValueConsumer;
import skin.SkinHelper;

/**
 * The host must be a BaseActivity, because onAttach casts the context to it.
 */
@SuppressLint("ValidFragment")
public class MessageObreRelTeamFragment extends BaseEventFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Kept across view recreation so onCreateView can reuse the inflated, bound tree instead of
     * inflating again.
     */
    private View rootView;
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * Set once by onFragmentShow so the automatic first load runs a single time; later reloads
     * come from pull-to-refresh.
     */
    private boolean initialized;
    private TeamHandler handler;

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
    private MessageObreRelTeamAdapter adapter;
    /**
     * The list the adapter shows: initData replaces it with the first page, fetchMessages appends
     * later pages to it.
     */
    private List messages = new ArrayList();
    private List pendingMessages = new ArrayList();

    /**
     * Loading row added to the adapter once; GONE when idle, VISIBLE while more may load,
     * INVISIBLE once noMore is set.
     */
    private View footerView;
    /**
     * True after a page request returns nothing, which stops further page loads until initData
     * resets it.
     */
    private boolean noMore = false;
    /**
     * Guards against a second fetchMessages while one is running; cleared on both success and
     * error.
     */
    private boolean loadingMore = false;
    /**
     * Timestamp of the last shown message, passed as text to getChatPage as the page cursor.
     */
    private long lastTimestamp;
    private SourceEvtData sourceEvtData;

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Reflects only the sign of the latest scroll delta, so paging reacts only to downward
     * movement.
     */
    private boolean scrolledDown;
    /**
     * Time of the last page-load attempt, used to allow at most one attempt per 1000 ms.
     */
    private long lastScrollTime;


    /**
     * Resets noMore on every call, but the null check makes the footer be inflated and added to
     * the adapter only once. It needs the adapter, so it must run after setupRecyclerView.
     */
    private void initFooterView() {
        noMore = false;
        if (footerView != null) return;
        footerView = LayoutInflater.from(getHostActivity()).inflate(
                R.layout.footview_loading, null);
        SkinHelper.getInstance().applySkin(footerView);
        adapter.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }


    /**
     * Picks one of three states: signed out shows the login prompt and disables swiping, signed in
     * with no messages shows the empty text, otherwise the empty views are hidden. Swiping is
     * re-enabled first so only the signed-out branch leaves it off.
     */
    private void refreshEmptyState() {
        lay_fresh.setEnabled(true);
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            emptyTx.setText(R.string.message_no_login);
            emptyLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            emptyIV.setImageResource(R.drawable.icon_no_obrerel_team);
            lay_fresh.setEnabled(false);
            noLoginLayout.setOnClickListener(this);
        } else if (messages.size() <= 0) {
            emptyIV.setImageResource(R.drawable.icon_no_obrerel_team);
            emptyTx.setText(R.string.msg_no_boom_play_team);
            emptyLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            emptyTx.setText("");
            emptyLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        sourceEvtData = activity.getSourceEvtData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter is built on the same list object as messages.
        adapter = new MessageObreRelTeamAdapter(activity, messages);
        if (sourceEvtData != null) {
            adapter.setSourceEvtData(sourceEvtData);

        }
        mRecyclerView.setAdapter(adapter);
        getListHelper().attach(mRecyclerView, adapter, null, null);
    }

    /**
     * Order matters: the handler exists before any refresh can fire, the adapter is built before
     * initFooterView uses it, and onFragmentShow runs last so loaded data has an adapter to go to.
     */
    private void initViews() {
        handler = new TeamHandler(this);
        lay_fresh.setColorSchemeColors(SkinAttribute.imgColor2);
        lay_fresh.setProgressBackgroundColor(com.evvemex.csg.lv5.sdk.R.color.white);
        lay_fresh.setOnRefreshListener(this);
        showLoadingIndicator(true);
        setupScrollListener();
        setupRecyclerView();
        initFooterView();
        onFragmentShow();
    }

    /**
     * Queries the page after lastTimestamp on the io thread, then deletes the stored messages kept
     * under "Messages-ObreRelTeam" for the user before emitting. On the main thread a non-empty
     * result is appended; an empty one sets noMore. Both success and error stop the spinners, hide
     * the footer and clear loadingMore so scrolling can request again.
     */
    private void fetchMessages() {
        Disposable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                List msgList;
                msgList = MessageManager.getInstance().getChatPage(
                        UserSessionManager.getInstance().getUserId(),
                        lastTimestamp + "");
                MessageManager.getInstance().deleteMessages(
                        UserSessionManager.getInstance().getUserId(),
                        "Messages-ObreRelTeam");
                emitter.onNext(msgList);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueConsumer() {
                    public void onLoaded(List list) {
                        // UI work is skipped when the fragment is detached or its activity is
                        // finishing or destroyed.
                        if (MessageObreRelTeamFragment.this.isAdded()) {
                            if (MessageObreRelTeamFragment.this.getHostActivity() != null &&
                                    !MessageObreRelTeamFragment.this.getHostActivity().isFinishing() &&
                                    !MessageObreRelTeamFragment.this.getHostActivity().isDestroyed()) {
                                if (list != null && list.size() > 0) {
                                    noMore = false;
                                    messages.addAll(list);
                                    adapter.setList(messages);
                                } else {
                                    noMore = true;
                                }
                                lay_fresh.setRefreshing(false);
                                showLoadingIndicator(false);
                                refreshEmptyState();
                                footerView.setVisibility(View.GONE);
                                loadingMore = false;
                            }
                        }
                    }

                    @Override
                    public void accept(Object value) {
                        onLoaded((List) value);
                    }
                }, new ValueConsumer() {
                    public void onError(Throwable error) {
                        lay_fresh.setRefreshing(false);
                        showLoadingIndicator(false);
                        refreshEmptyState();
                        footerView.setVisibility(View.GONE);
                        loadingMore = false;
                    }

                    @Override
                    public void accept(Object value) {
                        onError((Throwable) value);
                    }
                });
        compositeDisposable.add(observable);
    }

    /**
     * The cursor is updated before the loadingMore check. For example, if the last shown message
     * has timestamp 5000, the request uses "5000". With an empty list nothing is fetched and the
     * footer is hidden.
     */
    private void loadNextPage() {
        if (messages.size() > 0) {
            lastTimestamp = ((Message) messages.get(messages.size() - 1)).getTimestamp();
            if (loadingMore) return;
            loadingMore = true;
            fetchMessages();
        } else
            footerView.setVisibility(View.GONE);
    }


    public static MessageObreRelTeamFragment newInstance() {
        return new MessageObreRelTeamFragment();
    }

    /** Null until the view has been created. */
    public MessageObreRelTeamAdapter getAdapter() {
        return adapter;
    }


    /**
     * Holds the fragment weakly so a delayed refresh message does not keep it alive; a message
     * with what 0 triggers resetAndReload, other values are ignored.
     */
    private static class TeamHandler extends Handler {
        private WeakReference fragmentRef;

        public TeamHandler(MessageObreRelTeamFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageObreRelTeamFragment fragment = (MessageObreRelTeamFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == 0) {
                fragment.resetAndReload();
            }
        }
    }

    /**
     * Stops the refresh spinner and reloads from the first page, replacing all shown messages.
     */
    private void resetAndReload() {
        if (lay_fresh != null)
            lay_fresh.setRefreshing(false);
        initData();
    }

    @Override
    public void onRefresh() {
        // Starts polling, then schedules the reload 500 ms later through the handler;
        // onDestroyView drops it if still pending.
        MessageManager.getInstance().startPolling();
        if (handler != null) {
            android.os.Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessageDelayed(message, 500);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Pauses image requests while the list settles and resumes them when idle or dragging. Only
     * after a downward scroll does it update the footer and consider paging.
     */
    private void setupScrollListener() {
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Nothing runs once the host activity is gone.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.pauseGlideRequests();
                } else {
                    ImageLoader.resumeGlideRequests();

                    if (!scrolledDown) return;

                    if (footerView != null) {
                        if (!noMore)
                            footerView.setVisibility(View.VISIBLE);
                        else
                            footerView.setVisibility(View.INVISIBLE);
                    }

                    // Load the next page once the list rests at its bottom, at most once per second
                    if (!loadingMore) {
                        // Paging needs the list idle and unable to scroll further down.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // Example: two idle events 400 ms apart at the bottom; the second only
                            // hides the footer instead of loading.
                            if (currentTimeMillis - lastScrollTime > 1000 && footerView != null && !noMore) {
                                lastScrollTime = currentTimeMillis;
                                // The last fully visible position must equal the last index, e.g.
                                // 19 for a count of 20, before the next page loads.
                                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                                if (lastVisibleItemPosition == layoutManager.getItemCount() - 1 && scrolledDown)
                                    loadNextPage();
                                else
                                    footerView.setVisibility(View.GONE);
                            } else
                                footerView.setVisibility(View.GONE);

                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Zero or negative movement clears the flag.
                scrolledDown = dy > 0;
            }
        };

        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached on first use; INVISIBLE
     * keeps its layout space.
     */
    private void showLoadingIndicator(boolean show) {
        if (loadingView == null) {
            loadingView = loadBar.inflate();
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * When signed out this shows the login prompt and disables swiping, as refreshEmptyState does,
     * and also hides the loading view. When signed in it loads data only the first time.
     */
    @Override
    public void onFragmentShow() {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            showLoadingIndicator(false);
            emptyIV.setImageResource(R.drawable.icon_no_obrerel_team);
            emptyTx.setText(R.string.message_no_login);
            emptyLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            lay_fresh.setEnabled(false);
            noLoginLayout.setOnClickListener(this);
        } else if (!initialized) {
            initialized = true;
            initData();
        }
    }


    /**
     * Uses Long.MAX_VALUE as the cursor to read the newest page, deletes the stored
     * "Messages-ObreRelTeam" entries, then on the main thread replaces messages with the result
     * and resets noMore and loadingMore. The error path resets the same flags and refreshes the
     * empty state.
     */
    public void initData() {
        Disposable observable = Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                List msgList;
                msgList = MessageManager.getInstance().getChatPage(
                        UserSessionManager.getInstance().getUserId(),
                        Long.MAX_VALUE + "");
                MessageManager.getInstance().deleteMessages(
                        UserSessionManager.getInstance().getUserId(),
                        "Messages-ObreRelTeam");
                emitter.onNext(msgList);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueConsumer() {
                    public void onLoaded(List list) {
                        if (MessageObreRelTeamFragment.this.isAdded() &&
                                MessageObreRelTeamFragment.this.getHostActivity() != null &&
                                !MessageObreRelTeamFragment.this.getHostActivity().isFinishing() &&
                                !MessageObreRelTeamFragment.this.getHostActivity().isDestroyed()) {
                            noMore = false;
                            loadingMore = false;
                            messages = list;
                            adapter.setList(messages);
                            lay_fresh.setRefreshing(false);
                            showLoadingIndicator(false);
                            refreshEmptyState();
                        }
                    }

                    @Override
                    public void accept(Object value) {
                        onLoaded((List) value);
                    }
                }, new ValueConsumer() {
                    public void onError(Throwable error) {
                        lay_fresh.setRefreshing(false);
                        noMore = false;
                        loadingMore = false;
                        showLoadingIndicator(false);
                        refreshEmptyState();
                    }

                    @Override
                    public void accept(Object value) {
                        onError((Throwable) value);
                    }
                });

        if (compositeDisposable != null) {
            compositeDisposable.add(observable);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for the source data and the scroll listener's activity checks.
        activity = (BaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_login_layout) {
            // Tapping the signed-out prompt opens the login dialog.
            DialogUtils2.showLoginDialog(getHostActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, skins, binds and initializes; later calls reuse the cached
        // root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_obrerel_team_layout, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            ButterKnife.bind(this, rootView);
            this.inflater = inflater;
            emptyLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);
            initViews();
            lay_fresh.setNestedScrollingEnabled(false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so the cached root is detached from its old
            // container first.
            if (parent != null) parent.removeView(rootView);
            if (mRecyclerView != null && scrollListener != null) {
                // Re-adds the scroll listener that onDestroyView removed.
                mRecyclerView.addOnScrollListener(scrollListener);
            }
        }
        return rootView;
    }

    /**
     * Stops the loading animation, drops pending reload messages so none fire without a view, and
     * removes the scroll listener, which onCreateView adds back.
     */
    @Override
    public void onDestroyView() {
        LoadingWaveAnimator.stopWaveView(loadingView);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mRecyclerView != null && scrollListener != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroyView();
    }
}
