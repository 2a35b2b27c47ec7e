/*
 * Shows follower messages in a RecyclerView, with swipe-to-refresh and paging when the list is
 * scrolled to its end. When the fragment is shown and the user is not authenticated, it shows a
 * login prompt; otherwise `initData` runs once. `initData` queries `MessageManager` on an io
 * thread and replaces the list, while `loadMore` and `loadMessages` query from the last item's
 * timestamp and append. A swipe starts polling and posts a delayed handler message that reloads
 * the whole list. The flags `loading`, `noMoreData` and `scrolledDown` are shared by the scroll
 * listener and both loaders, and `updateEmptyView` picks the screen state after every load.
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

import app.function.ValueConsumer;
import app.animation.LoadingWaveAnimator;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseEventFragment;
import app.image.ImageLoader;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.message.adapter.MessageFollowersAdapter;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;



import skin.SkinHelper;

/**
 * Serves as the swipe refresh listener and as the click listener for the login prompt; the bound
 * view fields are null until ButterKnife binds them in `onCreateView`.
 */
@SuppressLint({"ValidFragment"})
public class MessageFollowerFragment extends BaseEventFragment implements SwipeRefreshLayout.OnRefreshListener , View.OnClickListener{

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

    private MessageFollowersAdapter adapter;

    private LayoutInflater layoutInflater;

    private View rootView;

    private BaseActivity activity;

    private View progressView;

    // Backs the adapter: `initData` swaps in a new list instance, while `loadMessages` appends to
    // the current one.
    private List messages = new ArrayList();
    private List cachedList = new ArrayList();

    private View footerView;
    // Set true when a paging query returns nothing; the scroll listener then stops calling
    // `loadMore` until a full reload or `addLoadingFooter` clears it.
    private boolean noMoreData = false;
    // Makes `onFragmentShow` start the first full load only once, however often the fragment is
    // shown.
    private boolean dataRequested;
    // Stops a second paging query from starting while one is still in flight.
    private boolean loading = false;
    // Cursor for paging, taken from the last loaded message and passed to the query as a string.
    private long lastTimestamp;
    // Time of the last paging attempt, used to allow at most one attempt per 1000 ms.
    private long lastLoadTime;
    // True when the most recent `onScrolled` delta moved toward the end of the list.
    private boolean scrolledDown;
    private RecyclerView.OnScrollListener scrollListener;
    private SourceEvtData sourceEvtData;
    private FragmentHandler handler;

    // Holds the fragment only weakly, so a refresh message still queued for later does not keep
    // the fragment alive; `what` 0 triggers `refreshData`.
    private static class FragmentHandler extends Handler {
        private WeakReference fragmentRef;

        public FragmentHandler(MessageFollowerFragment fragment) {
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageFollowerFragment fragment = (MessageFollowerFragment) fragmentRef.get();
            // The fragment may have been collected before the delayed message arrived.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    fragment.refreshData();
                    break;
            }
        }
    }

    // 添加footerView方法
    private void addLoadingFooter() {
        // Runs even when the footer already exists, so each call allows paging again.
        noMoreData = false;
        // 如果 footerView 已经添加了，就不重复添加
        if (null != footerView)
            return;
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());
        // Inflated without a parent because the adapter attaches it as a footer.
        footerView = inflater.inflate(R.layout.footview_loading, null);
        SkinHelper.getInstance().applySkin(footerView);
        adapter.addFooterView(footerView);

        // Starts hidden; only the scroll listener shows it, after a downward scroll.
        footerView.setVisibility(View.GONE);
    }

    private void updateEmptyView() {
        // Not authenticated: shows the login prompt and disables swipe refresh. Authenticated with
        // an empty list: shows the no-followers text. Otherwise it hides both overlays.
        if(!UserSessionManager.getInstance().isAuthenticated()){
            emptyTx.setText(R.string.message_no_login);
            emptyLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            emptyIV.setImageResource(R.drawable.icon_no_followers);
            lay_fresh.setEnabled(false);
            noLoginLayout.setOnClickListener(this);
        }else if(messages.size() <= 0) {
            emptyIV.setImageResource(R.drawable.icon_no_followers);
            emptyTx.setText(R.string.msg_no_follows);
            emptyLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        }else {
            emptyTx.setText("");
            emptyLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        // Event source data from the host activity is handed to the adapter only when present.
        sourceEvtData = activity.getSourceEvtData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false));
        adapter = new MessageFollowersAdapter(activity, messages);
        if (sourceEvtData != null) {
            adapter.setSourceEvtData(sourceEvtData);
        }
        mRecyclerView.setAdapter(adapter);
    }

    private void initViews() {
        // The order matters: the adapter must exist before `addLoadingFooter` calls
        // `addFooterView`, and `onFragmentShow` comes last because it may start `initData`, which
        // uses the adapter.
        handler = new FragmentHandler(this);
        lay_fresh.setColorSchemeColors(SkinAttribute.imgColor2);
        lay_fresh.setProgressBackgroundColor(com.evvemex.csg.lv5.sdk.R.color.white);
        lay_fresh.setOnRefreshListener(this);
        setProgressVisible(true);
        initScrollListener();
        initRecyclerView();
        addLoadingFooter();
        this.onFragmentShow();
    }

    private void loadMessages(){
        // Paging query: it sends `lastTimestamp` as the cursor and appends the result, unlike
        // `initData`, which replaces the list.
        Disposable dis = Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        List list = MessageManager.getInstance().getMessages(UserSessionManager.getInstance().getUserId(),lastTimestamp+"");
                        // After reading, it calls `deleteMessages` for the same user with the
                        // "Messages-Followers" key, still on the io thread.
                        MessageManager.getInstance().deleteMessages(UserSessionManager.getInstance().getUserId(),"Messages-Followers");
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueConsumer<List>() {
                    @Override
                    public void accept(List list) {
                        // The result arrives later on the main thread, when the fragment may
                        // already be detached or its activity finishing.
                        if(!isAdded() || getHostActivity() == null || getHostActivity().isFinishing() || getHostActivity().isDestroyed())
                            return;

                        // A null or empty page marks the end of the data, so later idle scrolls
                        // stop paging.
                        if(list != null && list.size() > 0){
                            noMoreData = false;
                            messages.addAll(list);
                            adapter.setList(messages);
                        } else
                            noMoreData = true;
                        lay_fresh.setRefreshing(false);
                        setProgressVisible(false);
                        updateEmptyView();
                        footerView.setVisibility(View.GONE);
                        // Cleared on success and on error alike, so the next scroll to the end can
                        // page again.
                        loading = false;
                    }
                }, new ValueConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        lay_fresh.setRefreshing(false);
                        setProgressVisible(false);
                        updateEmptyView();
                        footerView.setVisibility(View.GONE);
                        loading = false;
                    }
                });
        compositeDisposable.add(dis);
    }


    private void loadMore() {
        // Example: with 20 messages, the timestamp of item 19 becomes the cursor. With an empty
        // list, no query runs and the footer is hidden.
        if(messages.size() > 0) {
            lastTimestamp = ((Message) messages.get(messages.size() - 1)).getTimestamp();
            // The cursor is updated even when a load is already running; that running load was
            // started with the earlier value.
            if (loading) {
                return;
            }
            loading = true;
            loadMessages();
        }else {
            footerView.setVisibility(View.GONE);
        }
    }

    public static MessageFollowerFragment newInstance(){
        return new MessageFollowerFragment();
    }

    private void refreshData(){
        // Stops the swipe spinner first, then reloads the whole list.
        if(lay_fresh != null)
            lay_fresh.setRefreshing(false);
        initData();
    }

    private void initScrollListener(){
        scrollListener = new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;

                switch (state) {
                    // Idle and dragging both resume Glide image requests; any other state, which
                    // is settling, pauses them.
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        ImageLoader.resumeGlideRequests();
                        // Footer and paging logic only run when the last scroll moved downward.
                        if (!scrolledDown) {
                            return;
                        }
                        if (footerView != null) {
                            // INVISIBLE keeps the footer's space when there is no more data, while
                            // GONE removes it.
                            if (!noMoreData)
                                footerView.setVisibility(View.VISIBLE);
                            else
                                footerView.setVisibility(View.INVISIBLE);
                        }
                        // Paging is considered only once scrolling has stopped and no load is
                        // running.
                        if (!loading && state == RecyclerView.SCROLL_STATE_IDLE) {
                            boolean canScrollDown = recyclerView.canScrollVertically(1);
                            if (!canScrollDown) {
                                long currentTime = System.currentTimeMillis();
                                // Throttle example: if the last attempt was at 5000 ms, an idle
                                // event at 5800 ms only hides the footer, while one at 6100 ms
                                // goes ahead.
                                if (currentTime - lastLoadTime > 1000 && footerView != null && !noMoreData) {
                                    lastLoadTime = currentTime;
                                    // Pages only when the last item is fully visible.
                                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && scrolledDown) {
                                        loadMore();
                                    } else {
                                        footerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    footerView.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    default:
                        ImageLoader.pauseGlideRequests();
                        break;
                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An upward scroll, or one with no vertical movement, resets the flag to false.
                scrolledDown = dy > 0;
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    private void setProgressVisible(boolean visible) {
        // A ViewStub can be inflated only once, so the inflated view is cached and reused.
        if (progressView == null) {
            progressView = loadBar.inflate();
        }
        progressView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        // The reload is delayed 500 ms through the handler after polling starts; `onDestroyView`
        // clears any message still queued.
        MessageManager.getInstance().startPolling();
        if (handler != null) {
            android.os.Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessageDelayed(message, 500);
        }
    }

    @Override
    public void onFragmentShow() {
        // Same not-logged-in state as in `updateEmptyView`, but it also hides the progress view
        // and returns without loading.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            setProgressVisible(false);
            emptyIV.setImageResource(R.drawable.icon_no_followers);
            emptyTx.setText(R.string.message_no_login);
            emptyLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            lay_fresh.setEnabled(false);
            noLoginLayout.setOnClickListener(this);
            return;
        }

        lay_fresh.setEnabled(true);
        // Later shows only re-enable swipe refresh; new data then comes from swipe or paging.
        if(!dataRequested) {
            dataRequested = true;
            initData();
        }
    }

    public void initData(){
        Disposable dis = Observable.create(new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {
                        // Sends `Long.MAX_VALUE` as the timestamp argument, where `loadMessages`
                        // sends the last item's timestamp.
                        List list = MessageManager.getInstance().getMessages(UserSessionManager.getInstance().getUserId(),Long.MAX_VALUE+"");
                        MessageManager.getInstance().deleteMessages(UserSessionManager.getInstance().getUserId(),"Messages-Followers");
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueConsumer<List>() {
                    @Override
                    public void accept(List list) {
                        if(!isAdded() || getHostActivity() == null || getHostActivity().isFinishing() || getHostActivity().isDestroyed())
                            return;

                        // Resets both paging flags so that scrolling can page again after a full
                        // reload.
                        noMoreData = false;
                        loading = false;

                        // Replaces the list instance instead of appending, so it is passed to the
                        // adapter again.
                        messages = list;
                        adapter.setList(messages);

                        lay_fresh.setRefreshing(false);
                        setProgressVisible(false);

                        updateEmptyView();
                    }
                }, new ValueConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        lay_fresh.setRefreshing(false);
                        noMoreData = false;
                        loading = false;
                        setProgressVisible(false);

                        updateEmptyView();
                    }
                });
        if(compositeDisposable != null){
            compositeDisposable.add(dis);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity)context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_login_layout:
                DialogUtils2.showLoginDialogWithSource(getHostActivity(), 3);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. On reuse it is detached from its old
        // parent, since a view can have only one parent, and the scroll listener that
        // `onDestroyView` removed is added again. Bindings and the adapter from the first pass
        // stay in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_msg_followers_layout, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            ButterKnife.bind(this, rootView);
            this.layoutInflater = inflater;
            initViews();
            emptyLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            if (mRecyclerView != null && scrollListener != null) {
                mRecyclerView.addOnScrollListener(scrollListener);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the progress animation and drops queued refresh messages before the view goes
        // away.
        LoadingWaveAnimator.stopWaveView(progressView);
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(mRecyclerView != null && scrollListener != null){
            mRecyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroyView();
    }

}
