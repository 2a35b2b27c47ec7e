/*
 * Builds the live-room bottom bar: it inflates its layout into this ConstraintLayout, rearranges
 * some buttons when the live area is enabled, and forwards button taps to a RoomBottomListener
 * handed in through setData. Most taps are throttled to one per second and logged with
 * LiveEventTracker. The more button's red dot is recomputed from four sources whenever one of its
 * setters runs: guide count, task flag, host task flag and pending cashier orders. Outside code
 * pushes in connection state, volume, seat-order counts and the game button's pulsing minimize
 * icon through public setters. switchToVideoMode and switchToVoiceMode swap which buttons show.
 */
package com.obrerel.ui.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.obrerel.common.base.AppConfig;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.manager.LiveCashierFloatManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.model.LantaRenModel;
import com.obrerel.ui.live.provide.RoomOwnerType;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.PkUtils;
import com.obrerel.ui.live.widget.input.LiveBottomInputText;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import clicks.ViewClicks;
import app.image.ImageLoader;
import app.live.listener.ObjectStringListener;
import app.live.state.LiveRoomState;

public class RoomBottomView extends ConstraintLayout {

    private final View rootView;
    private TextView moderatorSeatOrderNumberText;
    private TextView seatOrderNumberText;
    private ImageView seatOrderHostBtn;
    private ImageView seatOrderModeratorBtn;
    private ImageView giftBtn;
    private ImageView h5GameBtn, h5GameBgView;
    private ImageView connectBtn;
    private ImageView moreBtn;
    private ImageView toolsBtn;
    private LiveAppCompatImageView volumeBtn;
    private OnSelectMusicListener musicListener;

    private Group customerGroup;
    private Group hostGroup;
    private LiveBottomInputText.OnInputClickListener inputListener;

    /**
     * Last value given to setConnectStatus, stored even in audio-media rooms where it is not
     * drawn, so switchToVoiceMode can replay it.
     */
    private int connectState;
    /**
     * Guide count taken from the delegate; any value above zero alone turns on the more button's
     * red dot.
     */
    private int moreStatus;
    private RoomOwnerType ownerType;
    /**
     * Set from LiveRoomState in refreshModeratorIcon and from the delegate's room info in setData;
     * whichever ran last decides its value.
     */
    boolean moderator;
    // 字符缓存
    private HashMap<Integer, String> minimizeIconUrls = new HashMap<>();
    boolean taskRedPoint;
    private boolean hostTaskRedPoint;

    public RoomBottomView(@NonNull Context context) {
        this(context, null);
    }

    public RoomBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as parent attaches the layout's children directly to it and
        // returns this view, so rootView is the same object.
        rootView =
                LayoutInflater.from(context).inflate(R.layout.view_room_bottom, RoomBottomView.this);
        // Must follow the inflate, because every findViewById below searches the children it just
        // attached.
        initViews();
    }

    private void initViews() {
        ImageView inputText = findViewById(R.id.iv_send_message);
        seatOrderNumberText = findViewById(R.id.tv_seat_order_operation_number);
        moderatorSeatOrderNumberText =
                findViewById(R.id.tv_seat_order_operation_number_by_moderator);
        seatOrderHostBtn = findViewById(R.id.btn_seat_order_host);
        seatOrderModeratorBtn = findViewById(R.id.btn_seat_order_moderator);
        giftBtn = findViewById(R.id.iv_gift);
        h5GameBtn = findViewById(R.id.iv_h5_game);
        h5GameBgView = findViewById(R.id.iv_h5_game_bg);
        connectBtn = findViewById(R.id.iv_connect);
        toolsBtn = findViewById(R.id.iv_tools);
        // The tools button starts visible only in audio-media rooms; setVideoToolsVisibility and
        // the mode switches can change it later.
        if (LiveRoomState.getInstance().isAudioMedia()) {
            toolsBtn.setVisibility(View.VISIBLE);
        } else {
            toolsBtn.setVisibility(View.GONE);
        }
        // With the live area enabled, the gift and game buttons shrink to 30dp and the game
        // background to 36dp, and the row is re-chained: game pinned to the end of cl_option, gift
        // just before it with a 7dp end margin, tools before gift, connect before tools.
        if (LiveRoomState.isLiveAreaEnabled()) {
            giftBtn.setImageResource(R.drawable.icon_live_gift);
            giftBtn.getLayoutParams().width = CommonUtils.dpToPx(30);
            giftBtn.getLayoutParams().height = CommonUtils.dpToPx(30);
            h5GameBtn.setImageResource(R.drawable.icon_live_room_bottom_game);
            h5GameBtn.getLayoutParams().width = CommonUtils.dpToPx(30);
            h5GameBtn.getLayoutParams().height = CommonUtils.dpToPx(30);
            h5GameBgView.getLayoutParams().width = CommonUtils.dpToPx(36);
            h5GameBgView.getLayoutParams().height = CommonUtils.dpToPx(36);
            ConstraintLayout.LayoutParams h5LayoutParams =
                    (LayoutParams) h5GameBtn.getLayoutParams();
            h5LayoutParams.endToEnd = R.id.cl_option;
            // -1 is ConstraintLayout's unset value, so this drops the old end-to-start link and
            // leaves only the end-to-end one.
            h5LayoutParams.endToStart = -1;
            ConstraintLayout.LayoutParams giftLayoutParams =
                    (LayoutParams) giftBtn.getLayoutParams();
            giftLayoutParams.endToEnd = -1;
            giftLayoutParams.endToStart = R.id.iv_h5_game;
            giftLayoutParams.setMarginEnd(CommonUtils.dpToPx(7));
            ((LayoutParams) connectBtn.getLayoutParams()).endToStart = R.id.iv_tools;
            ((LayoutParams) toolsBtn.getLayoutParams()).endToStart = R.id.iv_gift;
        }
        volumeBtn = findViewById(R.id.iv_volume);
        moreBtn = findViewById(R.id.iv_more);
        customerGroup = findViewById(R.id.g_customer);
        hostGroup = findViewById(R.id.g_host);
        // Music and input are wired here, unthrottled, so they respond even if setData is never
        // called or gets no listener.
        findViewById(R.id.iv_music).setOnClickListener(this::onMusicClick);
        inputText.setOnClickListener(this::onInputClick);
    }

    private void onMusicClick(View view) {
        if (musicListener != null) {
            musicListener.onSelectMusic();
        }

        // The click is logged even when no music listener is set.
        LiveEventTracker.getInstance().trackButtonClick(21010);
    }

    private void onInputClick(View view) {
        // Requires setonInputClickListener to have been called before the first tap.
        inputListener.onInputClick();

        LiveEventTracker.getInstance().trackButtonClick(21005);
    }

    public void setonInputClickListener(LiveBottomInputText.OnInputClickListener l) {
        this.inputListener = l;
    }

    public interface OnSelectMusicListener {
        void onSelectMusic();
    }

    /**
     * Stores the state before the audio-media check, so the value survives for switchToVoiceMode.
     * State 0 shows the connected icon and the volume button; 1 shows the plain connect icon and 2
     * the waiting icon, and both hide volume. Any other value only updates the field.
     */
    public void setConnectStatus(int state) {
        connectState = state;
        if (LiveRoomState.getInstance().isAudioMedia()) {
            return;
        }
        switch (state) {
            case 0:
                setRequestSeatImage(R.drawable.icon_live_connect_success);
                setVolumeVisible(true);
                break;
            case 1:
                setRequestSeatImage(R.drawable.icon_live_connect);
                setVolumeVisible(false);
                break;
            case 2:
                setRequestSeatImage(R.drawable.icon_live_connect_waitting);
                setVolumeVisible(false);
                break;
        }
    }

    /**
     * Fires the same callback as a tap on the send-message icon, but does nothing when no listener
     * is set and logs no click event.
     */
    public void hideInput() {
        if (inputListener != null) {
            inputListener.onInputClick();
        }
    }

    public void refreshMoreIcon() {
        // The dot shows if any source is set; the cashier manager is asked only when the first
        // three are all off. Example: moreStatus 0, taskRedPoint false, hostTaskRedPoint true
        // gives the dotted icon without querying orders.
        boolean hasRedPoint = false;
        if (moreStatus > 0) {
            hasRedPoint = true;
        } else if (taskRedPoint) {
            hasRedPoint = true;
        } else if (hostTaskRedPoint) {
            hasRedPoint = true;
        } else if (LiveCashierFloatManager.getInstance().hasPendingOrders()) {
            hasRedPoint = true;
        }
        moreBtn.setImageResource(
                hasRedPoint ? R.drawable.icon_live_btn_more_dot : R.drawable.icon_live_btn_more);
    }

    /**
     * Reads the moderator flag from LiveRoomState rather than from the delegate, and leaves the
     * badge count untouched.
     */
    public void refreshModeratorIcon() {
        moderator = LiveRoomState.getInstance().isModerator();
        if (seatOrderModeratorBtn != null) {
            seatOrderModeratorBtn.setVisibility(moderator ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Records the owner type and shows the host or viewer group. Only when a listener is given
     * does it subscribe the buttons; throttleFirst keeps the first tap in each one-second window
     * and drops the rest. With a listener, delegate must be non-null, because several handlers and
     * the final guideCount read use it.
     */
    @SuppressLint("CheckResult")
    public void setData(
            RoomOwnerType ownerType, RoomBottomListener listener, LantaRenDelegate delegate) {
        this.ownerType = ownerType;
        updateOwnerView(ownerType, delegate);
        if (listener != null) {
            ViewClicks.clicks(connectBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            o -> {
                                // Apply status and PK state are read at tap time, not at setData
                                // time.
                                int applyStatus = delegate.getApplyStatus();
                                boolean isInPk =
                                        PkUtils.isDelegateReady(
                                                LiveUserInfoManager.getCurrentUserId(), delegate);
                                // A user in PK with status 0 first sees the leave-PK dialog, and
                                // raiseHand runs only as its callback; every other case raises the
                                // hand at once.
                                if (isInPk && applyStatus == 0) {
                                    PkUtils.showLeavePkDialog(
                                            getContext(), () -> listener.raiseHand());
                                } else {
                                    listener.raiseHand();
                                }

                                // Status 0 and status 1 log different events; any other status
                                // logs nothing.
                                if (applyStatus == 0) {
                                    LiveEventTracker.getInstance().trackButtonClick(21014);
                                } else if (applyStatus == 1) {
                                    LiveEventTracker.getInstance()
                                            .trackButtonClickWithParams(
                                                    21013,
                                                    EventParamsBuilder.create()
                                                            .setSource("raise")
                                                            .build("button_make_click", 3));
                                }
                            });

            ViewClicks.clicks(seatOrderHostBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            o -> {
                                listener.openSeatOrder();
                                LiveEventTracker.getInstance().trackButtonClick(21021);
                            });
            ViewClicks.clicks(giftBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            o -> {
                                // This view always opens the gift panel with an empty tag.
                                listener.openGift("");
                                LiveEventTracker.getInstance()
                                        .trackButtonClickWithParams(
                                                21015,
                                                EventParamsBuilder.create()
                                                        .setSource("popular")
                                                        .build("button_skipGift_click", 3));
                            });
            ViewClicks.clicks(volumeBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            o -> {
                                // Each tap rebinds the mute callback; the callback's boolean flows
                                // through onMuteChanged to set the volume icon.
                                listener.bindMuteState((b, s) -> onMuteChanged((Boolean) b, s));

                                LantaRenModel currentRoom = delegate.getLantaRenModel();
                                // The logged id follows the current user's seat mute flag; nothing
                                // is logged when the room model or that user's seat is missing.
                                if (ObjectUtils.isNotNull(currentRoom)) {
                                    UiSeatModel seatInfo =
                                            currentRoom.getSeatInfoByUserId(
                                                    LiveUserInfoManager.getCurrentUserId());
                                    if (ObjectUtils.isNotNull(seatInfo)) {
                                        if (seatInfo.isMute()) {
                                            LiveEventTracker.getInstance()
                                                    .trackButtonClick(21012);
                                        } else {
                                            LiveEventTracker.getInstance()
                                                    .trackButtonClick(21011);
                                        }
                                    }
                                }
                            });
            ViewClicks.clicks(seatOrderModeratorBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            view -> {
                                // Even while the button is visible, it opens seat order only if
                                // the delegate's room info says moderator at tap time.
                                if (delegate.getRoomInfo() != null
                                        && delegate.getRoomInfo().isModerator()) {
                                    listener.openSeatOrder();
                                }
                            });
            ViewClicks.clicks(toolsBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            view -> {
                                if (listener != null) {
                                    listener.openTools();
                                }
                            });
            // Initial moderator badge visibility comes from the delegate's room info at setData
            // time.
            moderator =
                    delegate.getRoomInfo() != null && delegate.getRoomInfo().isModerator()
                            ? true
                            : false;
            seatOrderModeratorBtn.setVisibility(moderator ? View.VISIBLE : View.GONE);
            ViewClicks.clicks(moreBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            o -> {
                                listener.openMore();
                            });
            ViewClicks.clicks(h5GameBtn)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(
                            o -> {
                                // The click is logged before the login check, so taps from
                                // signed-out users are counted too.
                                LiveEventTracker.getInstance()
                                        .trackButtonClickWithParams(
                                                21137,
                                                EventParamsBuilder.create()
                                                        .setSource("room")
                                                        .build("button_games_click", 3));

                                if (UserSessionManager.getInstance().isAuthenticated()) {
                                    listener.openGameList();
                                } else {
                                    // A signed-out user sees the login dialog only when the
                                    // fragment and its activity are still usable; otherwise the
                                    // tap does nothing more.
                                    if (delegate != null
                                            && delegate.getFragment() != null
                                            && !ImageLoader.isContextInvalid(
                                                    delegate.getFragment().getActivity())) {
                                        DialogUtils2.showLoginDialogWithSource(
                                                delegate.getFragment().getActivity(), 0);
                                    }
                                }
                            });
            // Seeds the more-button dot from the delegate's guide count, which also recomputes it.
            setMoreStatus(delegate.guideCount);
        }
    }

    private void onMuteChanged(Boolean changeValue, String curValue) {
        // Only the boolean reaches the icon: true shows the open-volume image, false the closed
        // one.
        setVolumeStatus(changeValue);
    }

    @SuppressLint("CheckResult")
    public void setGameStatus(int status) {
        // The game button stays hidden for the host of an audio-media room whatever the status.
        // Otherwise status 1 shows it and logs an impression on every call, and any other value
        // hides it.
        if (h5GameBtn != null) {
            if (LiveRoomState.getInstance().isAudioMedia()
                    && LiveRoomState.getInstance().isRoomHost()) {
                h5GameBtn.setVisibility(View.GONE);
            } else {
                if (status == 1) {
                    LiveEventTracker.getInstance()
                            .trackButtonImpress(
                                    EventParamsBuilder.create()
                                            .put("button_id", String.valueOf(21137))
                                            .build("live_button_impress", 3));
                }
                h5GameBtn.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setHostTaskRedPoint(boolean show) {
        hostTaskRedPoint = show;
        refreshMoreIcon();
    }

    /**
     * Positive counts show the badge with the number as text; zero or negative hides it.
     */
    public void setModeratorSeatOrderNumber(int number) {
        if (number > 0) {
            moderatorSeatOrderNumberText.setText("" + number);
            moderatorSeatOrderNumberText.setVisibility(View.VISIBLE);
        } else {
            moderatorSeatOrderNumberText.setVisibility(View.GONE);
        }
    }

    public void setMoreStatus(int moreStatus) {
        this.moreStatus = moreStatus;
        refreshMoreIcon();
    }

    public void setOnSelectMusicClickListener(OnSelectMusicListener listener) {
        this.musicListener = listener;
    }

    public void setRequestSeatImage(int res) {
        connectBtn.setImageResource(res);
    }

    public void setSeatOrderImage(int res) {
        seatOrderHostBtn.setImageResource(res);
    }

    @SuppressLint("SetTextI18n")
    public void setSeatOrderNumber(int number) {
        // A positive count always updates the text, but only makes it visible for VOICE_OWNER.
        // Example: a VOICE_VIEWER passing 3 sets the text to 3 and leaves the visibility as it
        // was. Zero or below hides it for every owner type.
        if (number > 0) {
            seatOrderNumberText.setText("" + number);
            if (ownerType == RoomOwnerType.VOICE_OWNER) {
                seatOrderNumberText.setVisibility(View.VISIBLE);
            }
        } else {
            seatOrderNumberText.setVisibility(View.GONE);
        }
    }

    public void setTaskRedPoint(boolean show) {
        this.taskRedPoint = show;
        refreshMoreIcon();
    }

    public void setVideoToolsVisibility(int visibility) {
        if (toolsBtn != null) {
            toolsBtn.setVisibility(visibility);
        }
    }

    public void setVolumeStatus(boolean status) {
        if (status) {
            volumeBtn.setImageResource(R.drawable.icon_live_volume_open);
        } else {
            volumeBtn.setImageResource(R.drawable.icon_live_volume_close);
        }
    }

    public void setVolumeVisible(boolean visible) {
        volumeBtn.setVisibility(visible ? View.VISIBLE : GONE);
    }

    /**
     * minimizeIconUrls keeps one URL per slot: type 4 under key 4, every other type under key 0,
     * storing even empty or null URLs. An empty incoming URL falls back to the other slot's cached
     * value. Example: a type-4 game caches "a"; then a type-2 game with an empty URL overwrites
     * key 0 but shows "a" from key 4. A usable URL pulses the button and its shown background, and
     * loads through getApiUrl with the default game drawable as placeholder. No usable URL stops
     * both pulses, hides the background and restores the default icon.
     */
    public void setGameMinimizeIcon(LiveGameListItemBean gameBean) {
        if (h5GameBtn != null && gameBean != null) {
            if (gameBean.getType() == 4) {
                minimizeIconUrls.put(4, gameBean.getMinimizeIconUrl());
            } else {
                minimizeIconUrls.put(0, gameBean.getMinimizeIconUrl());
            }
            String iconUrl = gameBean.getMinimizeIconUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                if (gameBean.getType() == 4) {
                    if (minimizeIconUrls.containsKey(0)) {
                        iconUrl = minimizeIconUrls.get(0);
                    }
                } else {
                    if (minimizeIconUrls.containsKey(4)) {
                        iconUrl = minimizeIconUrls.get(4);
                    }
                }
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                startPulseAnimation(h5GameBtn);
                h5GameBgView.setVisibility(View.VISIBLE);
                startPulseAnimation(h5GameBgView);
                ImageLoader.setImage(
                        h5GameBtn,
                        ItemCache.getInstance().getApiUrl(iconUrl),
                        R.drawable.icon_live_room_bottom_game);
            } else {
                h5GameBtn.clearAnimation();
                h5GameBgView.clearAnimation();
                h5GameBgView.setVisibility(View.GONE);
                h5GameBtn.setImageResource(R.drawable.icon_live_room_bottom_game);
            }
        }
    }

    /**
     * Hides the volume, connect and both seat-order buttons, shows tools, and reapplies the game
     * button from AppConfig.gameStatus.
     */
    public void switchToVideoMode() {
        setVolumeVisible(false);
        connectBtn.setVisibility(GONE);
        seatOrderHostBtn.setVisibility(GONE);
        seatOrderModeratorBtn.setVisibility(GONE);
        setVideoToolsVisibility(VISIBLE);
        setGameStatus(AppConfig.gameStatus);
    }

    public void switchToVoiceMode() {
        // Replays the stored connect state, which changes nothing in audio-media rooms because
        // setConnectStatus returns early there.
        setConnectStatus(connectState);
        if (LiveRoomState.getInstance().isRoomHost()) {
            seatOrderHostBtn.setVisibility(VISIBLE);
        } else {
            connectBtn.setVisibility(VISIBLE);
        }
        // The moderator button is only shown here; when the user is not a moderator its current
        // visibility is kept.
        if (LiveRoomState.getInstance().isModerator()) {
            seatOrderModeratorBtn.setVisibility(VISIBLE);
        }
        setVideoToolsVisibility(GONE);
        setGameStatus(AppConfig.gameStatus);
    }

    private void updateOwnerView(RoomOwnerType ownerType, LantaRenDelegate delegate) {
        // Owner types other than the two voice cases leave both groups as they were.
        switch (ownerType) {
            case VOICE_OWNER:
                customerGroup.setVisibility(View.GONE);
                hostGroup.setVisibility(View.VISIBLE);
                break;
            case VOICE_VIEWER:
                customerGroup.setVisibility(View.VISIBLE);
                hostGroup.setVisibility(View.GONE);
                break;
        }
    }

    /** 开始心跳动画 */
    private void startPulseAnimation(View view) {

        // A null view is ignored.
        if (view == null) return;

        // Clears any running pulse so repeated calls start a new one instead of stacking.
        view.clearAnimation();
        // Scales between 74% and 90% of full size on both axes, pivoting on the view's center.
        Animation pulse =
                new ScaleAnimation(
                        0.74f,
                        0.9f,
                        0.74f,
                        0.9f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
        // Each leg takes one second; infinite repeats in reverse mode grow then shrink the view,
        // so a full pulse lasts two seconds.
        pulse.setDuration(1000);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        view.setAnimation(pulse);
    }

    /**
     * Callbacks the room supplies through setData; the click handlers there invoke them, each tap
     * throttled to one per second.
     */
    public interface RoomBottomListener {

        void raiseHand();

        void openSeatOrder();

        void openGift(String giftTag);

        void openMore();

        // 绑定静音状态发生变化时的回调，刷新视图
        void bindMuteState(ObjectStringListener objectStringListener);

        void openTools();

        void openGameList();
    }

}
