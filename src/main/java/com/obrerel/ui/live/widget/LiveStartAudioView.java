/*
 * Drives the setup screen for starting an audio live room: the user picks a room theme, a share
 * channel and a notification option, then startLive asks the server to create the room. The chosen
 * theme is saved in AppSettings under "room_theme" and restored when the view is built. The chosen
 * share channel is kept as the item's type in selectedShareIndex and mapped to a server code by
 * getRemoteShareType; setInitData maps it back the other way. The share list also coordinates
 * horizontal swipes with its parent: scroll edges set the block flags, and the touch listener
 * reads them. Pending requests live in compositeDisposable until releaseResources clears it.
 */
package com.obrerel.ui.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.prefs.AppSettings;
import analytics.LiveEventTracker;
import io.reactivex.Observable;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.adapter.LiveAudioStartShareAdapter;
import com.obrerel.ui.live.model.CreateRoomShareBean;
import com.obrerel.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveStartAudioView extends LiveBaseStartView implements View.OnClickListener {

    /**
     * Holds the room-creation subscription, so releaseResources can cancel a request still in
     * flight.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    private TextView musicLiveTab;
    private TextView topicDiscussionTab;
    private TextView gamePartyTab;

    private RecyclerView shareRecyclerView;
    /**
     * Share items as CreateRoomShareBean; at most one is chosen at a time.
     */
    private ArrayList shareItems;
    private LiveAudioStartShareAdapter shareAdapter;
    private CheckBox notificationCheckBox;
    /**
     * Holds the type of the chosen share item, not its list position, or -1 when none is chosen.
     * For example, Instagram sits at list position 1 but stores type 2.
     */
    private int selectedShareIndex = -1;
    private int roomTheme = -1;
    /**
     * Set by the share list's scroll listener at its edges. When true, a horizontal swipe in that
     * direction is handed back to the parent instead of scrolling the list.
     */
    private boolean blockRightSwipe = false;
    private boolean blockLeftSwipe = false;

    public LiveStartAudioView(@NonNull Context context) {
        this(context, null);
    }

    public LiveStartAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStartAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void startLive(String title, String coverUrl, String password, int pattern, int needApplyToJoin, int voiceType) {
        createRoom(title, coverUrl, password, pattern,needApplyToJoin,voiceType);
    }

    /**
     * Maps the selected share type to the server value:
     * 1 Facebook, 3 WhatsApp, 4 Instagram, 6 copy link
     */
    private int getRemoteShareType() {
        switch (selectedShareIndex) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 6;
        }
        return 0;
    }

    /**
     * 创建成功，进入房间成功
     */
    private void createRoom(String title, String coverUrl, String password, int pattern,int needApplyToJoin,int mode) {
        // Computed before the request so the code matches the selection at the moment of
        // submission.
        int shareType = getRemoteShareType();

        // Toggled on before the request and back off in both the success and the failure callback.
        notifyToggle(true);
        Observable<LantaRenBean> lantaRenBeanObservable =
                ApiManager.getMainApi().createLantaRen(password, title, roomTheme + "", coverUrl, notificationCheckBox.isChecked(), shareType, pattern,needApplyToJoin,mode);
        // Start time of the request; the failure path subtracts it to report how long the call
        // took.
        long time = System.currentTimeMillis();
        lantaRenBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<LantaRenBean>() {
                    @Override
                    protected void onDone(LantaRenBean data) {
                        e(data);
                    }

                    protected void e(LantaRenBean data) {
                        notifyToggle(false);
                        // Nothing further is done once the hosting context is destroyed, though
                        // the toggle has already been reset above.
                        if (ImageLoader.isContextDestroyed(getContext())) {
                            return;
                        }
                        SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
                        // The room starts only when the response carries a non-empty room id and
                        // canStartRoom accepts the data. notifyOption receives the item type, not
                        // the server share code.
                        if (data != null && !TextUtils.isEmpty(data.getRoomId())) {
                            if(canStartRoom(data.getData(),0)) {
                                notifyOption(data.getRoomId(), 0, data.getData(), selectedShareIndex);
                                notifyStart();
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        notifyToggle(false);
                        LogUtil.log("live_tag", "创建房间失败 msg:" + e.getMessage());
                        // Elapsed request time in milliseconds, reported with the failure event
                        // together with the error fields collected below.
                        long api_time = System.currentTimeMillis() - time;
                        HashMap<String, String> map = new HashMap<>();
                        // Each field falls back to an empty string, and the code to 0, when the
                        // exception is null.
                        map.put("error_msg", ObjectUtils.isNotNull(e) ? e.getDesc() : "");//错误描述
                        map.put("origin_error_code", ObjectUtils.isNotNull(e) ? e.getHttpCode() + "" : "");//原始错误码
                        map.put("origin_error_msg", ObjectUtils.isNotNull(e) ? e.getOriginDesc() : "");//原始错误描述
                        map.put("request_url", ObjectUtils.isNotNull(e) ? e.getRequestUrl() : "");//请求地址
                        LiveEventTracker.getInstance()
                                .trackRequest("room_create_fail", api_time, ObjectUtils.isNotNull(e) ? e.getCode() : 0, map);
                        ToastUtil.showException(e);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Registering the disposable lets releaseResources cancel this request.
                        if (compositeDisposable != null) {
                            compositeDisposable.add(disposable);
                        }
                    }
                });
    }

    @Override
    public void initView(Context context) {
        // The layout is attached to this view. The background container cl_content closes the
        // screen on tap.
        LayoutInflater.from(context).inflate(R.layout.view_live_start_audio, this, true);
        findViewById(R.id.cl_content).setOnClickListener(this);
        shareRecyclerView = findViewById(R.id.rv_share);
        shareRecyclerView.setNestedScrollingEnabled(true);
        // Decides on the first move after each touch down who handles the gesture. A mostly
        // horizontal move keeps it in the list unless that direction is blocked. Blocked or mostly
        // vertical moves go to the parent. Returning false always lets the RecyclerView process
        // the events itself.
        shareRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            private float downX;
            private float downY;
            private boolean intercepting;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        intercepting = false;
                        // Claims the gesture at first contact so the parent cannot take it before
                        // the direction is known.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        intercepting = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!intercepting) {
                            // Example: down at (100, 200), move to (140, 210). dx 40 is larger
                            // than dy 10, so this is a rightward horizontal swipe. If
                            // blockRightSwipe is set, the parent may intercept; otherwise the list
                            // keeps the gesture.
                            if (Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                                if (blockRightSwipe && (e.getX() - downX) > 0) {
                                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                                    intercepting = false;
                                } else if (blockLeftSwipe && (e.getX() - downX) < 0) {
                                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                                    intercepting = false;
                                } else {
                                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                                    // Once set, later moves skip this decision until up or cancel,
                                    // so the list keeps the gesture for the rest of the swipe.
                                    intercepting = true;
                                }
                            } else {
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                                intercepting = false;
                            }
                        }
                        break;
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        shareRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layout != null) {
                    int lastCompletelyVisibleItemPosition = layout.findLastCompletelyVisibleItemPosition();
                    int firstCompletelyVisibleItemPosition = layout.findFirstCompletelyVisibleItemPosition();
                    if (lastCompletelyVisibleItemPosition == layout.getItemCount() - 1) {
                        blockRightSwipe = false;
                        blockLeftSwipe = true;
                    } else {
                        if (firstCompletelyVisibleItemPosition == 0) {
                            blockRightSwipe = true;
                            blockLeftSwipe = false;
                        }
                    }
                }
            }
        });
        initShareList();

        musicLiveTab = findViewById(R.id.tv_music_live);
        topicDiscussionTab = findViewById(R.id.tv_topic_discussion);
        gamePartyTab = findViewById(R.id.tv_game_party);
        musicLiveTab.setOnClickListener(this);
        topicDiscussionTab.setOnClickListener(this);
        gamePartyTab.setOnClickListener(this);
        restoreThemeSelection();
        notificationCheckBox = (CheckBox) findViewById(R.id.cb_notification);
    }

    /**
     * Appends four items into an existing list, if one is present. Their order is Facebook,
     * Instagram, WhatsApp, copy link, with types 0, 2, 1, 4.
     */
    private void initShareList() {
        if (shareItems == null) {
            shareItems = new ArrayList();
        }
        shareItems.add(new CreateRoomShareBean(getResources().getString(R.string.Live_host_end_share_facebook), R.drawable.icon_live_start_audio_share_facebook, false, 0));
        shareItems.add(new CreateRoomShareBean(getResources().getString(R.string.Live_host_end_share_instagram), R.drawable.icon_live_start_audio_share_instagram, false, 2));
        shareItems.add(new CreateRoomShareBean(getResources().getString(R.string.Live_host_end_share_whatsapp), R.drawable.icon_live_start_audio_share_whatsapp, false, 1));
        shareItems.add(new CreateRoomShareBean(getResources().getString(R.string.Live_host_end_share_copylink), R.drawable.icon_live_start_audio_share_copylink, false, 4));
        shareAdapter = new LiveAudioStartShareAdapter(shareItems);
        shareAdapter.setOnItemClickListener((adapter, view, position) -> onShareItemClick(adapter, view, position));
        shareRecyclerView.setAdapter(shareAdapter);
    }

    /**
     * Toggles the tapped item and clears all others, so at most one stays chosen. Tapping the
     * chosen item again unchooses it and resets selectedShareIndex to -1, which sends share code
     * 0.
     */
    private void onShareItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < shareItems.size(); i++) {
            if (i == position) {
                ((CreateRoomShareBean) shareItems.get(i)).setChoose(!((CreateRoomShareBean) shareItems.get(i)).isChoose());
                if (((CreateRoomShareBean) shareItems.get(i)).isChoose()) {
                    selectedShareIndex = ((CreateRoomShareBean) shareItems.get(position)).getType();
                } else {
                    selectedShareIndex = -1;
                }
            } else {
                ((CreateRoomShareBean) shareItems.get(i)).setChoose(false);
            }
        }
        shareAdapter.notifyDataSetChanged();
    }

    private void restoreThemeSelection() {
        // A missing setting defaults to 2. Value 1 highlights music live and 3 highlights game
        // party. Any other value highlights topic discussion while roomTheme keeps the stored
        // value.
        roomTheme = AppSettings.getInt("room_theme", 2);
        switch (roomTheme) {
            case 1:
                musicLiveTab.setSelected(true);
                topicDiscussionTab.setSelected(false);
                gamePartyTab.setSelected(false);
                return;
            case 3:
                musicLiveTab.setSelected(false);
                topicDiscussionTab.setSelected(false);
                gamePartyTab.setSelected(true);
                return;
            default:
                musicLiveTab.setSelected(false);
                topicDiscussionTab.setSelected(true);
                gamePartyTab.setSelected(false);
                return;
        }
    }

    /**
     * clear() disposes pending requests but leaves the composite usable. The start-option listener
     * is dropped as well.
     */
    public void releaseResources() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        setOnLiveStartOptionListener(null);
    }

    @Override
    public void onClick(View v) {
        // The three theme tabs behave as a single choice. Each tap updates the highlight,
        // roomTheme and the persisted setting, so the next screen restores the same theme.
        switch (v.getId()) {
            case R.id.cl_content:
                notifyFinish();
                break;
            case R.id.tv_music_live:
                musicLiveTab.setSelected(true);
                topicDiscussionTab.setSelected(false);
                gamePartyTab.setSelected(false);
                roomTheme = 1;
                AppSettings.putInt("room_theme", 1);
                break;
            case R.id.tv_topic_discussion:
                musicLiveTab.setSelected(false);
                topicDiscussionTab.setSelected(true);
                gamePartyTab.setSelected(false);
                roomTheme = 2;
                AppSettings.putInt("room_theme", 2);
                break;
            case R.id.tv_game_party:
                musicLiveTab.setSelected(false);
                topicDiscussionTab.setSelected(false);
                gamePartyTab.setSelected(true);
                roomTheme = 3;
                AppSettings.putInt("room_theme", 3);
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void setInitData(LantaRenBean.LantaRen data) {
        if (selectedShareIndex == -1) {
            switch (data.getShardType()) {
                case 1:
                    selectedShareIndex = 0;
                    break;
                case 3:
                    selectedShareIndex = 1;
                    break;
                case 4:
                    selectedShareIndex = 2;
                    break;
                case 5:
                    selectedShareIndex = 3;
                    break;
                case 6:
                    selectedShareIndex = 4;
                    break;
                default:
                    selectedShareIndex = -1;
            }
            // Marks the item whose type equals the mapped value and unmarks the rest, then
            // refreshes the list.
            if (ObjectUtils.isNotEmpty(shareItems) && selectedShareIndex >= 0) {
                for (int i = 0; i < shareItems.size(); i++) {
                    ((CreateRoomShareBean) shareItems.get(i)).setChoose(selectedShareIndex == ((CreateRoomShareBean) shareItems.get(i)).getType());
                }
                if (ObjectUtils.isNotNull(shareAdapter)) {
                    shareAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
