/*
 * Shows the signed-in user's comment notifications in a pull-to-refresh list and lets the user
 * reply to one of them from a bottom input bar. The lists are read through MessageManager on an IO
 * thread. initData loads the first page and replaces the list. The scroll listener calls
 * loadMoreMessages, which passes the last item's timestamp to loadMessages, and that result is
 * appended; the loadingMore, noMoreData and footer state are shared by these paths. A reply starts
 * in the adapter's reply callback, which stores replyComment and pre-fills the input, then onDone2
 * validates the text and may upload an image before replyData posts it. Views are built once per
 * instance in onCreateView and initViews, and refreshes go through a WeakHandler after a 500 ms
 * delay.
 */
package com.obrerel.ui.message.fragment;

import app.image.ImageLoader;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.BottomInputText;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.Comment;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.message.adapter.MessageCommentRecyclerAdapter;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.web.WebViewCommonBuzzActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtils2;
import com.obrerel.util.BitmapUtils3;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.obrerel.vendor.buzzpicker.view.CropImageView;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;


import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.animation.LoadingWaveAnimator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import picker.ImagePicker;



import app.function.ValueConsumer;

import skin.SkinHelper;

/**
 * The fragment is itself the swipe layout's refresh listener, the input bar's done listener and
 * the click listener for the not-logged-in prompt.
 */
@SuppressLint("ValidFragment")
public class MessageCommentsFragment extends BaseEventFragment implements SwipeRefreshLayout.OnRefreshListener, BottomInputText.OnDoneListener, View.OnClickListener {

    /**
     * These views are bound by ButterKnife in onCreateView and are null before that, so the
     * methods that use them depend on onCreateView having run.
     */
    @BindView(R.id.lay_refresh)
    SwipeRefreshLayout lay_fresh;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.empty_icon)
    ImageView emptyIV;
    @BindView(R.id.empty_tx)
    TextView emptyTx;
    @BindView(R.id.bottomInputText)
    BottomInputText bottomInputText;
    @BindView(R.id.no_login_layout)
    TextView noLoginLayout;
    /**
     * A ViewStub is replaced by its layout when inflated and can be inflated only once, which is
     * why setLoadingVisible keeps the result in loadingView.
     */
    @BindView(R.id.loading_progressbar_stub)
    ViewStub loadBar;

    private LayoutInflater layoutInflater;
    /**
     * These callbacks are handed to the adapter. initClickListeners builds onHideInputClick,
     * onCancelReplyClick and onBlogClick, and initAdapter builds the other two, so
     * initClickListeners must run first.
     */
    private ValueCallback2 onBlogClick, onHideInputClick, onCancelReplyClick, onReplyClick, onDeleteClick;
    private MessageCommentRecyclerAdapter adapter;
    private ImagePicker imagePicker;
    private View footerView;
    /**
     * Backing list shared with the adapter. loadMessages appends to it in place, while initData
     * swaps in the list returned by MessageManager and hands the new reference to the adapter.
     */
    private List<Message> comments = new ArrayList<>();
    private View loadingView;
    /**
     * Guards onFragmentShow so the first full load runs once per instance; later reloads come from
     * onRefresh, the event bus or a delete.
     */
    private boolean dataLoaded;
    private View rootView;
    private BaseActivity activity;

    /**
     * Paging cursor: the timestamp of the last shown message. loadMoreMessages sets it just before
     * loadMessages reads it on the IO thread.
     */
    private long lastMessageTime;
    private Dialog waitingDialog;

    /**
     * Calls hideEmojiPanel and returns its result, so this query also closes the emoji panel;
     * returns false while the input view is not bound yet.
     */
    public boolean isInputVisible() {
        return bottomInputText != null && bottomInputText.hideEmojiPanel();
    }

    /**
     * Collapses the reply bar and drops the bottom padding that onReplyClick added to keep rows
     * clear of it.
     */
    public void hideInput() {
        bottomInputText.hideEmojiPanel();
        bottomInputText.setVisibility(View.GONE);
        mRecyclerView.setPadding(0, 0, 0, 0);
    }

    /**
     * Uses the window token of the given view, and returns quietly when the fragment has no host
     * or the input service is unavailable.
     */
    public void hideSoftKeyboard(View textIp) {
        if (getHostActivity() == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(textIp.getWindowToken(), 0);
    }

    private List tempComments = new ArrayList();

    /**
     * noMoreData is set when a page load returns nothing, and it stops the footer spinner from
     * being shown. loadingMore blocks a second page request until the current one succeeds or
     * fails.
     */
    private boolean noMoreData = false;
    private boolean loadingMore = false;
    /**
     * Created in initViews. onRefresh and replyData post to it, and onDestroy clears every pending
     * message and callback.
     */
    private WeakHandler handler;
    /**
     * The comment being replied to. onReplyClick sets it and onDone2 clears it after sending;
     * while it is null, onDone2 posts nothing.
     */
    private Comment replyComment = null;


    public static MessageCommentsFragment newInstance() {
        return new MessageCommentsFragment();
    }

    /**
     * Posted 500 ms after a reply succeeds or fails, so the keyboard is hidden after the input bar
     * has been reset. onDestroy removes it and sets it to null.
     */
    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            hideSoftKeyboard(bottomInputText);
        }
    };

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        MessageManager.getInstance().startPolling();
        // The reload does not run here: a what=0 message delivered 500 ms later reaches
        // WeakHandler, which calls reloadData on the main thread.
        if (handler != null) {
            android.os.Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * Stops the swipe spinner at once and starts a fresh first-page load; populateView or the
     * error path then stops the spinners again when the result arrives.
     */
    private void reloadData() {
        if (lay_fresh != null) {
            lay_fresh.setRefreshing(false);
        }
        initData();
    }

    /**
     * Holds the fragment through a WeakReference so a delayed message does not keep a destroyed
     * fragment reachable. Messages that arrive after the fragment was collected are dropped at the
     * null check.
     */
    private static class WeakHandler extends Handler {
        private WeakReference fragment;

        public WeakHandler(MessageCommentsFragment fragment) {
            this.fragment = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            MessageCommentsFragment f = (MessageCommentsFragment) fragment.get();
            if (f == null) {
                return;
            }


            // Only what=0, which onRefresh sends, is handled; any other code is ignored.
            switch (msg.what) {
                case 0:
                    //刷新界面
                    f.reloadData();
                    break;
            }
        }
    }

    @Override
    public void onFragmentShow() {
        // Also called at the end of initViews. When signed out, it shows the login prompt and
        // disables pull-to-refresh; when signed in, it re-enables refresh and loads data only the
        // first time.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            setLoadingVisible(false);
            emptyIV.setImageResource(R.drawable.icon_no_comments);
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

    private void initViews() {
        // Order matters here. The handler must exist before any refresh, and initClickListeners
        // must run before initAdapter because the adapter receives its callbacks. initAdapter must
        // run before addFooterView, which adds to the adapter, and onFragmentShow runs last
        // because initData ends in populateView, which uses the adapter.
        handler = new WeakHandler(this);
        lay_fresh.setColorSchemeColors(SkinAttribute.imgColor2);
        lay_fresh.setProgressBackgroundColor(com.evvemex.csg.lv5.sdk.R.color.white);
        lay_fresh.setOnRefreshListener(this);
        bottomInputText.setOnDoneListener(this);

        setLoadingVisible(true);

        initImagePicker();
        registerObservers();
        initClickListeners();
        initAdapter();
        addFooterView();
        onFragmentShow();
    }

    private void initClickListeners() {
        // Clears the draft, hides the bar and removes the padding that was reserved for it.
        onCancelReplyClick = new ValueCallback2() {
            @Override
            public void onValue(Object o) {
                bottomInputText.resetInput();
                bottomInputText.setVisibility(View.GONE);
                mRecyclerView.setPadding(0, 0, 0, 0);
            }
        };

        onHideInputClick = new ValueCallback2() {
            @Override
            public void onValue(Object o) {
                hideInput();
            }
        };

        // Opens the blog a message belongs to in WebViewCommonBuzzActivity, passing the blog's
        // ExID under the key blogId; a null message is ignored.
        onBlogClick = new ValueCallback2() {
            @Override
            public void onValue(Object o) {
                Message message = (Message) o;
                if (message == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getHostActivity(), WebViewCommonBuzzActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("blogId", message.getBlog().getExID());
                intent.putExtras(bundle);
                getHostActivity().startActivity(intent);
            }
        };
    }

    private void initAdapter() {
        // Stores the target comment and pre-fills the input with "@name: ". onDone2 later looks
        // for "@name:" at the start of the text and strips it, so the two prefixes must stay in
        // step. The bottom padding keeps the last rows from sitting under the bar.
        onReplyClick = new ValueCallback2() {
            @Override
            public void onValue(Object o) {
                Comment comment = (Comment) o;
                if (comment == null) {
                    return;
                }
                replyComment = comment;
                String prefix = "@" + comment.getUserName() + ": ";
                bottomInputText.setVisibility(View.VISIBLE);
                mRecyclerView.setPadding(0, 0, 0, 78);
                bottomInputText.setInputText(comment, prefix);
            }
        };

        // Records the deleted message's id through updateLastTime, then reloads. initData is
        // asynchronous, so updateEmptyView and notifyDataSetChanged here act on the list already
        // held; the reloaded list is applied later by populateView.
        onDeleteClick = new ValueCallback2() {
            @Override
            public void onValue(Object o) {
                Message message = (Message) o;
                if (null == message) {
                    return;
                }
                ToastUtils2.showToastByResId(R.string.deleted_success);
                MessageManager.getInstance().updateLastTime(UserSessionManager.getInstance().getUidIfLoggedIn(), message.getMsgID());
                initData();
                updateEmptyView();
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        };

        // activity is assigned in onAttach, which runs before onCreateView, so it is available
        // here.
        sourceEvtData = activity.getSourceEvtData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), RecyclerView.VERTICAL, false));
        adapter = new MessageCommentRecyclerAdapter(getHostActivity(), comments,
                onReplyClick, onBlogClick, onHideInputClick, onCancelReplyClick, onDeleteClick);
        // Registers the list for view tracking under the NOTIFICATIONCOMMENTS page name; source
        // data is attached next only when the activity supplied some.
        adapter.initTrackPointData(mRecyclerView, "NOTIFICATIONCOMMENTS", null, true);
        if (sourceEvtData != null) {
            adapter.setSourceEvtData(sourceEvtData);
        }
        mRecyclerView.setAdapter(adapter);
    }

    private SourceEvtData sourceEvtData;

    /**
     * Configures the picker returned by getInstance to allow one image at a time, with a camera
     * entry, cropping off and multi mode on.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setCrop(false);      //允许裁剪
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(1);//选中上图数量
        imagePicker.setCropStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setOutputWidth(800);
        imagePicker.setOutputHeight(800);
        imagePicker.setMaxWidth(1000);
        imagePicker.setMaxHeight(1000);
    }

    private void registerObservers() {
        // Any post on the refresh_message_comments_ui bus channel reloads the first page, and the
        // payload string is ignored. This fragment is the lifecycle owner, so the observation
        // follows its lifecycle.
        LiveEventBus.get("refresh_message_comments_ui", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String what) {
                initData();
            }
        });

        // Handles image loading and paging; it returns early once the host activity is finishing
        // or destroyed.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Any state other than idle or dragging (that is, settling) pauses image loading
                // and skips paging; idle or dragging resumes it.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.pauseGlideRequests();
                    return;
                }
                ImageLoader.resumeGlideRequests();
                // Nothing below runs unless the last scroll delta pointed downward, so dragging
                // upward never shows the footer or loads a page.
                if (!scrolledDown) {
                    return;
                }
                if (footerView != null) {
                    if (!noMoreData) {
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerView.setVisibility(View.INVISIBLE);
                    }
                }
                // load the next page once the list is scrolled to its end
                if (!loadingMore && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    long currentTime = System.currentTimeMillis();
                    // Throttle check: an idle event 600 ms after the last attempt fails the 1000
                    // ms test and only hides the footer. lastLoadTime moves forward only when the
                    // test passes.
                    if (currentTime - lastLoadTime > 1000 && footerView != null && !noMoreData) {
                        lastLoadTime = currentTime;
                        // Re-checks the scroll direction and that the final item is completely
                        // visible; otherwise the footer is hidden and no load starts.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && scrolledDown) {
                            loadMoreMessages();
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps only the latest delta, so a gesture whose last movement was upward leaves
                // scrolledDown false and blocks paging.
                scrolledDown = dy > 0;
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Success path for initData. It resets both paging flags because a fresh first page arrived,
     * hands the current list to the adapter, stops both spinners and picks the empty state.
     * Tracking is first marked active but not visible to the user.
     */
    private void populateView() {
        setTrackPointUserVisible(false);
        setTrackPointActive(true);
        noMoreData = false;
        loadingMore = false;
        adapter.setList(comments);
        lay_fresh.setRefreshing(false);
        setLoadingVisible(false);
        updateEmptyView();
    }

    /**
     * Takes the cursor from the last loaded item: a last message with timestamp 1700 makes
     * loadMessages query with "1700". With an empty list there is nothing to page from, so the
     * method only hides the footer.
     */
    private void loadMoreMessages() {
        if (comments.size() > 0) {
            Message lastItem = comments.get(comments.size() - 1);
            lastMessageTime = lastItem.getTimestamp();

            if (loadingMore) {
                return;
            } else {
                loadingMore = true;
                loadMessages();
            }
        } else {
            //no more data
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same query as initData but with lastMessageTime as the cursor, and appends the
     * result instead of replacing the list. An empty or null page sets noMoreData. Both the
     * success and error paths clear loadingMore and hide the footer.
     */
    private void loadMessages() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Message>> emitter) {

                List<Message> msg = MessageManager.getInstance().getMessageItems(UserSessionManager.getInstance().getUserId(), lastMessageTime + "");
                MessageManager.getInstance().deleteMessages(UserSessionManager.getInstance().getUserId(), "Messages-Comments");
                emitter.onNext(msg);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueConsumer<List<Message>>() {

                    @Override
                    public void accept(List<Message> value) {
                        // The result arrives on the main thread, possibly after the fragment was
                        // removed, so views are touched only while the fragment is added and its
                        // activity is alive.
                        if (!isAdded())

                            return;
                        if (getHostActivity() == null || getHostActivity().isFinishing() || getHostActivity().isDestroyed()) {
                            return;
                        }

                        if (null != value && value.size() > 0) {
                            noMoreData = false;
                            comments.addAll(value);

                            adapter.setList(comments);
                        } else {
                            noMoreData = true;
                        }
                        lay_fresh.setRefreshing(false);
                        setLoadingVisible(false);
                        updateEmptyView();
                        footerView.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                }, new ValueConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        lay_fresh.setRefreshing(false);
                        setLoadingVisible(false);
                        updateEmptyView();
                        footerView.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Inflates the stub lazily on the first call. It hides with INVISIBLE rather than GONE, so the
     * view keeps its space in the layout.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            loadingView = this.loadBar.inflate();
        }
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Three states. Signed out shows the login prompt with refresh disabled and the prompt
     * clickable; signed in with no items shows the empty notice; otherwise both are hidden. This
     * method never re-enables refresh, which onFragmentShow does.
     */
    private void updateEmptyView() {
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            emptyTx.setText(R.string.message_no_login);
            emptyLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.VISIBLE);
            emptyIV.setImageResource(R.drawable.icon_no_comments);
            lay_fresh.setEnabled(false);
            noLoginLayout.setOnClickListener(this);
        } else if (comments.size() <= 0) {
            emptyIV.setImageResource(R.drawable.icon_no_comments);
            emptyTx.setText(R.string.msg_no_comments);
            emptyLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            emptyTx.setText("");
            emptyLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets noMoreData on every call, but inflates and adds the footer only once. The footer
     * starts GONE, and the scroll listener and load callbacks toggle it.
     */
    private void addFooterView() {
        noMoreData = false;
        if (footerView != null) {
            return;
        }
        footerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.footview_loading, null);
        SkinHelper.getInstance().applySkin(footerView);
        adapter.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }

    //获取消息数据
    public void initData() {
        // Loads the first page using Long.MAX_VALUE in place of a message timestamp as the cursor.
        // On success, populateView shows the returned list; on error, the old list stays and only
        // the flags and spinners are reset.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<Message>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Message>> emitter) {

                List<Message> msg = MessageManager.getInstance().getMessageItems(UserSessionManager.getInstance().getUserId(), Long.MAX_VALUE + "");
                MessageManager.getInstance().deleteMessages(UserSessionManager.getInstance().getUserId(), "Messages-Comments");
                emitter.onNext(msg);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueConsumer<List<Message>>() {

                    @Override
                    public void accept(List<Message> value) {
                        if (!isAdded())
                            return;
                        if (getHostActivity() == null || getHostActivity().isFinishing() || getHostActivity().isDestroyed()) {
                            return;
                        }
                        // Replaces the reference rather than copying into it, so later
                        // loadMessages calls append to this returned list.
                        comments = value;
                        populateView();
                    }
                }, new ValueConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        lay_fresh.setRefreshing(false);
                        noMoreData = false;
                        loadingMore = false;
                        setLoadingVisible(false);
                        updateEmptyView();
                    }
                });
        if (disposables != null)
            disposables.add(disposable);

    }

    /**
     * Builds and binds the view only once per instance. On later calls the cached rootView is
     * detached from its old parent, since a view can have only one parent, and is returned without
     * running initViews again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_msg_comments_layout, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            ButterKnife.bind(this, rootView);
            this.layoutInflater = inflater;

            initViews();
            emptyLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (null != group) {
                group.removeView(rootView);

            }

        }

        return rootView;
    }

    /**
     * Both tracking setters forward to the adapter and do nothing before initAdapter has created
     * it.
     */
    @Override
    public void setTrackPointActive(boolean active) {
        if (adapter != null) {
            adapter.resetTrackView(active);
        }
    }

    @Override
    public void setTrackPointUserVisible(boolean visible) {
        if (adapter != null) {
            adapter.checkVisibility(visible);
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The host must be a BaseActivity; initAdapter and the scroll listener depend on this
        // reference.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the input bar, so results of activities started on its behalf
        // reach it.
        bottomInputText.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the not-logged-in prompt registers this listener, so any other id is ignored.
        if (v.getId() == R.id.no_login_layout) {
            DialogUtils2.showLoginDialogWithSource(getHostActivity(), 3);
        }
    }

    @Override
    public void onDone2(EditText message) {

        // Rejects text that is empty or only whitespace unless an image is attached. A reply is
        // sent only when replyComment is set and the text starts with "@name:". The prefix is cut
        // off, so "@Ann: hi" becomes " hi", and the check repeats on the rest, which rejects
        // "@Ann: " on its own.
        String editText = message.getText().toString();

        if ((TextUtils.isEmpty(editText) || TextUtils.isEmpty(CommonUtils.removeWhitespace(editText))) && bottomInputText.getImageItem() == null) {
            ToastUtils2.showToastByResId(R.string.prompt_input_your_comment);
            return;
        }

        if (replyComment != null) {
            String prefix = "@" + replyComment.getUserName() + ":";
            if (editText.indexOf(prefix) == 0) {
                if (editText.length() == prefix.length() && bottomInputText.getImageItem() == null) {
                    ToastUtils2.showToastByResId(R.string.prompt_input_your_comment);
                    return;
                }

                String s = editText.substring(prefix.length(), editText.length());
                if ((TextUtils.isEmpty(s) || TextUtils.isEmpty(CommonUtils.removeWhitespace(s))) && bottomInputText.getImageItem() == null) {
                    ToastUtils2.showToastByResId(R.string.prompt_input_your_comment);
                    return;
                }

                //要发送的内容
                editText = s;
                //被回复消息id
                String replyTo = replyComment.getCommentID();

                // The waiting dialog opens before the request and is closed by the upload and
                // reply callbacks. replyComment is cleared at once, so a second tap before the
                // reply returns sends nothing.
                showWaitingDialog(getString(R.string.please_waiting));
                replyTo(editText, replyTo);
                replyComment = null;

            }
        }
        bottomInputText.hideKeyboard();
    }

    /**
     * Takes one of three routes. With no image, the text is sent alone. A remote GIF (a path
     * starting with http and ending with gif) is sent as its URL without upload. Any other image
     * is compressed, uploaded, and replaced by the returned sourceID.
     */
    private void replyTo(final String content, final String replyTo) {
        if (bottomInputText.getImageItem() == null) {
            replyData(content, null, replyTo);
            return;
        }
        if (bottomInputText.getImageItem().path.endsWith("gif") && bottomInputText.getImageItem().path.startsWith("http")) {
            List<String> images = new ArrayList<>();
            images.add(bottomInputText.getImageItem().path);
            replyData(content, new JSONArray(images), replyTo);
            return;
        }
        ImageItem imageItem = new ImageItem();
        imageItem.path = bottomInputText.getImageItem().path;
        // The next line reads imageItem.tempPath, so the upload depends on this call having set it
        // from the compressed copy.
        BitmapUtils3.compressAndUpdateItem(BitmapUtils3.compressImageFile(imageItem, 200), imageItem, 200);
        File file = new File(imageItem.tempPath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        ApiManager.getUploadApi().uploadFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onDone(JsonObject value) {
                        if (!isAdded()) {
                            return;
                        }

                        // Reads the input bar again after the upload instead of using content. If
                        // the bar is now empty or only whitespace, the dialog is dismissed and no
                        // reply is posted.
                        String editText = bottomInputText.getEditInput().getText().toString();
                        if ((TextUtils.isEmpty(editText) || TextUtils.isEmpty(CommonUtils.removeWhitespace(editText)))) {
                            if (waitingDialog != null && waitingDialog.isShowing())
                                waitingDialog.dismiss();
                            return;
                        }
                        // The sourceID from the upload response becomes the only image; replyData
                        // turns it into text such as ["abc"].
                        String sourceID = value.get("sourceID").getAsString();
                        List<String> images = new ArrayList<>();
                        images.add(sourceID);
                        replyData(content, new JSONArray(images), replyTo);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }


                    @Override
                    protected void onException(ResultException e1) {
                        if (!isAdded()) {
                            return;
                        }
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                        ToastUtils2.showToast((e1.getDesc() == null ? getString(R.string.prompt_network_error) : e1.getDesc()));
                    }
                });
    }

    private void replyData(final String content, final JSONArray images, final String replyTo) {
        // Sends the images as JSON array text, or an empty string when there are none. On success
        // it resets and hides the bar, removes the padding, closes the dialog, reports the comment
        // and hides the keyboard 500 ms later.
        ApiManager.getApi().replyComment(content, images == null ? "" : images.toString(), replyTo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {

                    @Override
                    protected void onDone(Object data) {
                        if (!isAdded())

                            return;
                        handler.postDelayed(hideKeyboardTask, 500);
                        ToastUtils2.showToastByResId(R.string.replied);
                        bottomInputText.resetInput();
                        bottomInputText.setVisibility(View.GONE);
                        mRecyclerView.setPadding(0, 0, 0, 0);
                        adapter.notifyDataSetChanged();
                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();
                        ExternalEventTracker.reportComment();
                    }

                    @Override
                    protected void onException(ResultException e1) {
                        if (!isAdded())

                            return;
                        handler.postDelayed(hideKeyboardTask, 500);

                        if (waitingDialog != null && waitingDialog.isShowing())
                            waitingDialog.dismiss();

                        if (e1.getCode() == 2043) {
                            if (!ImageLoader.isContextInvalid(activity) && MusicApplication.getInstance().isInForeground()) {
                                activity.runOnUiThread(() -> {
                                });

                            } else {
                                ToastUtils2.showToastByResId(R.string.buz_post_black_list);
                            }

                        } else {
                            // For any other error code, the server's description is shown directly
                            // as the toast.
                            ToastUtils2.showToast(e1.getDesc());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }


                });
    }

    /**
     * The dialog is built once and reused. Its message is set only when it is first built, so
     * later calls keep the first text. The user cannot cancel it, so each request path must
     * dismiss it itself.
     */
    public void showWaitingDialog(String message) {
        if (waitingDialog == null) {
            waitingDialog = new Dialog(getHostActivity(), R.style.dialog);
            waitingDialog.setContentView(R.layout.dialog_common_waiting);
            SkinHelper.getInstance().applySkin(waitingDialog.findViewById(R.id.ll_show_loading));
            if (!TextUtils.isEmpty(message)) {
                TextView mMessage = waitingDialog.findViewById(R.id.popup_content);
                mMessage.setText(message);
            }
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    private RecyclerView.OnScrollListener scrollListener;
    /**
     * scrolledDown and lastLoadTime keep the scroll listener's direction and throttle state
     * between callbacks.
     */
    private boolean scrolledDown;
    private long lastLoadTime;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removes every pending handler callback, including a reload queued by onRefresh and the
        // keyboard task, and detaches the scroll listeners, so nothing runs against the torn-down
        // view.
        super.onDestroy();
        if (null != adapter)
            adapter.clearTrackPointAllViewsData();
        LoadingWaveAnimator.stopWaveView(loadingView);

        if (handler != null && hideKeyboardTask != null) {
            handler.removeCallbacks(hideKeyboardTask);
            hideKeyboardTask = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            scrollListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }
}
