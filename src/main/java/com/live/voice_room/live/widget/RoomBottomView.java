/*
 * Bottom action bar for a voice room: it inflates its layout, looks up every control once, and
 * then lets the host wire behaviour through setData and the setter methods. setData records the
 * owner type, shows either the host or the viewer control group, and subscribes throttled taps
 * that forward to a BottomActionListener and report a tracking event. The input and music taps are
 * wired at construction and go to listeners that must be set separately. Later state updates
 * (connect status, volume icon, queue count, task badge) only swap images, text and visibility,
 * and the queue count depends on the owner type stored by setData.
 */
package com.live.voice_room.live.widget;

import analytics.LiveEventTracker;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.model.UiSeatModel;
import com.drarelia.model.LantaRenModel;
import com.drarelia.module.room.R;
import com.live.voice_room.live.provide.RoomOwnerType;
import com.live.voice_room.live.room.LantaRenDelegate;
import com.live.voice_room.live.widget.input.LiveBottomInputText;

import callback.StatusCallback;
import clicks.ViewClicks;
import user.UserManager;

import java.util.concurrent.TimeUnit;

/**
 * Bottom action bar of a voice room. The owner type picks which control group is shown, and every
 * tap is also reported to LiveEventTracker.
 */
public class RoomBottomView extends ConstraintLayout {
    public final View rootView;
    public TextView seatOrderNumberView;
    public ImageView seatOrderButton;
    public ImageView giftButton;
    public ImageView taskButton;
    public ImageView volumeButton;
    public ImageView connectButton;
    public ImageView moreButton;

    public Group customerGroup;
    public Group hostGroup;

    /**
     * Saved by setData and read by setSeatOrderNumber; it stays null until setData runs, so the
     * queue count is never made visible before then.
     */
    public RoomOwnerType ownerType;
    public LiveBottomInputText.OnInputClickListener inputClickListener;
    public OnSelectMusicClickListener onSelectMusicClickListener;


    public RoomBottomView(Context context) {
        this(context, null);
    }

    public RoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the parent attaches the inflated layout to this view and returns this
        // view, so every lookup in initViews searches this view's own children; rootView must be
        // assigned before initViews runs.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_room_bottom, this);
        initViews();
    }

    public final void initViews() {
        RelativeLayout sendMessageLayout = rootView.findViewById(R.id.rl_send_message_id);

        seatOrderNumberView = rootView.findViewById(R.id.tv_seat_order_operation_number);

        seatOrderButton = rootView.findViewById(R.id.btn_seat_order);

        giftButton = rootView.findViewById(R.id.iv_gift);

        taskButton = rootView.findViewById(R.id.iv_task);

        volumeButton = rootView.findViewById(R.id.iv_volume);

        moreButton = rootView.findViewById(R.id.iv_more);

        connectButton = rootView.findViewById(R.id.iv_connect);

        customerGroup = rootView.findViewById(R.id.g_customer);
        hostGroup = rootView.findViewById(R.id.g_host);

        ImageView selectMusic = rootView.findViewById(R.id.iv_music);


        // These two taps are wired here, not in setData, so they work without a
        // BottomActionListener, but they call whatever listener is set at tap time.
        sendMessageLayout.setOnClickListener(this::onInputClick);
        selectMusic.setOnClickListener(this::onSelectMusicClick);


    }

    private void onSelectMusicClick(View view) {
        // The music listener is optional: with none set the tap is still tracked.
        if (onSelectMusicClickListener != null) {
            onSelectMusicClickListener.onSelectMusic();
        }
        LiveEventTracker.getInstance().trackButtonClick(21010);
    }

    private void onInputClick(View view) {
        inputClickListener.onInputClick();
        LiveEventTracker.getInstance().trackButtonClick(21005);
    }

    public void setRequestSeatImage(int res) {
        connectButton.setImageResource(res);
    }

    public void setSeatOrderImage(int res) {
        seatOrderButton.setImageResource(res);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
     */
    public void setVolumeVisible(boolean boo) {
        if (boo) {
            volumeButton.setVisibility(VISIBLE);
        } else {
            volumeButton.setVisibility(GONE);
        }
    }

    public void setonInputClickListener(LiveBottomInputText.OnInputClickListener inputClickListener) {
        this.inputClickListener = inputClickListener;
    }

    public void setOnSelectMusicClickListener(OnSelectMusicClickListener onSelectMusicClickListener) {
        this.onSelectMusicClickListener = onSelectMusicClickListener;
    }

    /**
     * Hands off to the same callback a tap on the input area fires, and does nothing while no
     * input listener is set.
     */
    public void dismissInput() {
        if (inputClickListener != null) {
            inputClickListener.onInputClick();
        }
    }


    public interface OnSelectMusicClickListener {
        void onSelectMusic();
    }


    public interface BottomActionListener {
        void requestConnect();

        void openSeatOrder();

        void sendGift(String fromScreen);

        void observeVolume(StatusCallback<Boolean> bAction);

        void openTask();

        void openMore();
    }


    @SuppressLint("CheckResult")
    public void setData(RoomOwnerType ownerType, BottomActionListener listener, LantaRenDelegate roomDelegate) {
        this.ownerType = ownerType;
        setViewState(ownerType);
        if (null != listener) {
            // 连麦
            ViewClicks.clicks(connectButton).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                listener.requestConnect();
                // The status is read after requestConnect returns, so the tracked event reflects
                // whatever state the delegate holds by then; statuses other than 0 and 1 track
                // nothing.
                int status = roomDelegate.getConnectStatus();
                switch (status) {
                    case 0:
                        LiveEventTracker.getInstance().trackButtonClick(21014);
                        break;
                    case 1:
                        LiveEventTracker.getInstance().trackButtonClick(21013);
                        break;
                    default:
                }
            });
            ViewClicks.clicks(seatOrderButton).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                listener.openSeatOrder();
                LiveEventTracker.getInstance().trackButtonClick(21021);
            });

            ViewClicks.clicks(giftButton).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                listener.sendGift("");
                LiveEventTracker.getInstance().trackButtonClick(21015);
            });
            ViewClicks.clicks(volumeButton).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                // onVolumeChanged is handed over as the callback, so the icon changes only when
                // the listener reports back, not on the tap itself.
                listener.observeVolume(this::onVolumeChanged);
                LantaRenModel roomModel = roomDelegate.getRoomModel();
                // Tracking needs both a room model and a seat for the current user; if either is
                // missing, the tap is forwarded but not tracked, and the mute flag picks which
                // event is sent.
                if (ObjectUtils.isNotEmpty(roomModel)) {
                    UiSeatModel seatInfo = roomModel.getSeatInfoByUserId(UserManager.getUserId());
                    if (ObjectUtils.isNotEmpty(seatInfo)) {
                        if (seatInfo.isMute()) {
                            LiveEventTracker.getInstance().trackButtonClick(21012);
                        } else {
                            LiveEventTracker.getInstance().trackButtonClick(21011);
                        }
                    }
                }
            });
            ViewClicks.clicks(taskButton).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                listener.openTask();
            });
            ViewClicks.clicks(moreButton).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
                listener.openMore();
            });
        }

    }

    private void onVolumeChanged(Boolean aBoolean, String voice) {
        if (aBoolean) {
            LogUtils.i("live_tag", "已打开麦克风");
            volumeButton.setImageResource(R.drawable.icon_live_volume_open);
        } else {
            LogUtils.i("live_tag", "已静音");
            volumeButton.setImageResource(R.drawable.icon_live_volume_close);
        }
    }


    @SuppressLint("SetTextI18n")
    public void setSeatOrderNumber(int num) {
        // For example, 3 sets the text "3" and shows it only for VOICE_OWNER; for other owner
        // types the text changes but visibility stays as it was, and 0 or less always hides it.
        if (num > 0) {
            seatOrderNumberView.setText(num + "");
            if (ownerType == RoomOwnerType.VOICE_OWNER) {
                seatOrderNumberView.setVisibility(VISIBLE);
            }
        } else {
            seatOrderNumberView.setVisibility(GONE);
        }
    }


    public void setTaskRedPoint(boolean red) {
        if (null != taskButton) {
            if (red) {
                taskButton.setImageResource(R.drawable.icon_live_task_notification);
            } else {
                taskButton.setImageResource(R.drawable.icon_live_task);
            }
        }
    }


    /**
     * Sets the same two icons as onVolumeChanged, but directly, with no logging.
     */
    public void setVolumeStatus(boolean status) {
        if (status) {
            volumeButton.setImageResource(R.drawable.icon_live_volume_open);
        } else {
            volumeButton.setImageResource(R.drawable.icon_live_volume_close);
        }

    }

    /**
     * Status 0 shows the success icon and the volume button; 1 and 2 show the connect or waiting
     * icon and hide the volume button; any other value leaves both untouched.
     */
    public void setConnectStatus(int status) {
        switch (status) {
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
            default:
        }
    }

    private void setViewState(RoomOwnerType roomOwnerType) {
        // Owner types other than these two leave both groups as the layout set them.
        switch (roomOwnerType) {
            case VOICE_OWNER:
                hostGroup.setVisibility(VISIBLE);
                customerGroup.setVisibility(GONE);
                break;
            case VOICE_VIEWER:
                customerGroup.setVisibility(VISIBLE);
                hostGroup.setVisibility(GONE);
                break;
            default:
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
