/*
 * Shows one timed gift task: its length in minutes, the gift count, and a claim button whose look
 * and action follow the task status, login state, claimType and waitingClaim. setData stores these
 * and calls refreshView, which rebuilds the whole view from them. For a logged-in user with a
 * pending task, startCountdown updates the button on every tick. When the countdown ends it sets
 * status 0, refreshes and calls onTaskReady. Both button actions go to listener.onTaskClick.
 */
package com.live.voice_room.live.widget;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ca.ServerTimeManager;

import com.drarelia.module.room.R;
import com.live.voice_room.live.model.bean.GiftTaskBean;

import java.util.concurrent.TimeUnit;

import kc.b_2;

import oa.TimeFormatter;

import user.UserManager;

public class LiveGetGiftTaskView extends FrameLayout {

    public TextView clockText;
    public TextView claimCountText;
    public ImageView claimedIcon;
    public TextView claimButton;
    public FrameLayout taskContainer;
    public FrameLayout clockContainer;

    public GiftTaskListener listener;

    public GiftTaskBean.UserGiftTask task;
    public int claimType;
    /**
     * While true for a logged-in user, a pending task shows the waiting text instead of the
     * remaining time; startCountdown clears it.
     */
    public boolean waitingClaim;

    public LiveGetGiftTaskView(Context context) {
        this(context, null);
    }

    public LiveGetGiftTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGetGiftTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_get_gift_task, this, true);
        initViews();
    }

    public final void initViews() {
        taskContainer = findViewById(R.id.fl_task);
        clockContainer = findViewById(R.id.fl_clock);
        clockText = findViewById(R.id.tv_clock);
        claimCountText = findViewById(R.id.tv_claim_count);
        claimedIcon = findViewById(R.id.iv_has_claim);
        claimButton = findViewById(R.id.tv_claim);
    }

    private void onLogClick(View view) {
        if (listener != null) {
            listener.onTaskClick(this, task);
        }
    }

    private void onClaimClick(View view) {
        if (listener != null) {
            listener.onTaskClick(this, task);
        }
    }

    public void refreshView() {
        if (task == null) return;
        clockContainer.setVisibility(VISIBLE);
        // A unit of 1 uses the singular string and more than 1 the plural one; 0 or less hides the
        // clock but keeps its space, since INVISIBLE views still take part in layout.
        if (task.getTimeUnit() == 1) {
            clockText.setText(String.format(getContext().getString(R.string.live_get_gift_min), String.valueOf(task.getTimeUnit())));
        } else if (task.getTimeUnit() > 1) {
            clockText.setText(String.format(getContext().getString(R.string.live_get_gift_mins), String.valueOf(task.getTimeUnit())));
        } else {
            clockContainer.setVisibility(INVISIBLE);
        }
        claimCountText.setText(String.valueOf("+" + task.getGiftNum()));
        // Status 1 or more means claimed, 0 means claimable, and any negative status means
        // pending.
        if (task.getStatus() >= 1) {
            taskContainer.setBackgroundResource(R.drawable.bg_live_get_gift_task_item_claimed);
            claimedIcon.setVisibility(VISIBLE);
            claimButton.setText(R.string.Live_room_task_claimed);
            claimButton.setTextColor(getResources().getColor(R.color.color_4D000000));
            claimButton.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim_gray);
            claimButton.setClickable(false);
        } else {
            claimedIcon.setVisibility(GONE);
            taskContainer.setBackgroundResource(R.drawable.bg_live_get_gift_task_item_normal);
            if (task.getStatus() == 0) {
                showClaimState();
            } else {
                // Cleared first, so among pending tasks only the logged-out claimType 0 branch
                // below leaves the button clickable.
                claimButton.setClickable(false);
                if (!UserManager.getInstance().isLogin()) {
                    if (claimType == 0) {
                        claimButton.setClickable(true);
                        claimButton.setTextColor(getResources().getColor(R.color.color_ffffffff));
                        claimButton.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim);
                        claimButton.setOnClickListener(this::onLogClick);
                        claimButton.setText(R.string.Live_room_task_log);
                    } else {
                        claimButton.setTextColor(getResources().getColor(R.color.color_4D000000));
                        claimButton.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim_gray);
                        claimButton.setText(R.string.Live_room_task_waiting);
                    }
                } else {
                    claimButton.setTextColor(getResources().getColor(R.color.common_color_00ddea));
                    claimButton.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim_stroke);
                    if (waitingClaim) {
                        claimButton.setText(R.string.Live_room_task_waiting);
                    } else {
                        // Remaining seconds are the task minutes times 60 less ServerTimeManager's
                        // elapsed seconds; 5 minutes with 120 seconds elapsed shows 180.
                        int leftTime = task.getTimeUnit() * 60 - ServerTimeManager.getInstance().getElapsedSeconds();
                        claimButton.setText(TimeFormatter.formatSeconds(leftTime));
                    }
                }
            }
        }
    }

    public final void showClaimState() {
        claimButton.setClickable(true);
        claimButton.setText(R.string.Live_room_task_claim);
        claimButton.setTextColor(getResources().getColor(R.color.color_ffffffff));
        claimButton.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim);
        claimButton.setOnClickListener(this::onClaimClick);
    }

    public b_2 startCountdown() {
        // Returns null and starts nothing unless isCountdownActive holds; that check may also
        // switch an expired pending task to claimable.
        if (!isCountdownActive()) return null;
        waitingClaim = false;

        // Read once, so each tick label is this start value minus the emitted count; with 180
        // left, an emitted 30 shows 150.
        int leftTime = getLeftTime();
        // ticks once per second for leftTime seconds, then marks the task claimable
        return gc.e_2.i(1L, leftTime, 0L, 1L, TimeUnit.SECONDS)
                .k(AndroidSchedulers.mainThread())
                .g(aLong -> updateCountdown(leftTime, aLong))
                .e(this::onCountdownFinished)
                .q();
    }

    private void updateCountdown(int startTime, Long aLong) throws Exception {
        claimButton.setText(TimeFormatter.formatSeconds(startTime - aLong));
    }

    private void onCountdownFinished() throws Exception {
        // Status 0 makes refreshView show the claim button, and the listener is told only after
        // the view is updated.
        task.setStatus(0);
        refreshView();
        if (listener != null) {
            listener.onTaskReady(this, task, claimType);
        }
    }

    /**
     * True only for a logged-in user with a status of -1 or lower and time still left. A task at
     * exactly -1 whose time has run out is switched to 0 and redrawn here, while one below -1 is
     * left as is.
     */
    public boolean isCountdownActive() {
        if (task == null) return false;
        if (UserManager.getInstance().isLogin()) {
            if (task.getStatus() > -1) return false;

            if (getLeftTime() <= 0) {
                if (task.getStatus() == -1) {
                    task.setStatus(0);
                    refreshView();
                }
                return false;
            }
            return true;
        }
        return false;
    }

    private int getLeftTime() {
        // The result can go negative once elapsed seconds pass the task length; 2 minutes with 150
        // seconds elapsed gives -30.
        if (task == null) return 0;
        return task.getTimeUnit() * 60 - ServerTimeManager.getInstance().getElapsedSeconds();
    }

    public void setData(GiftTaskBean.UserGiftTask task, int claimType, boolean waitingClaim, GiftTaskListener listener) {
        // A null task is ignored completely, leaving the previous listener, task and flags in
        // place.
        if (task == null) return;
        this.listener = listener;
        this.task = task;
        this.claimType = claimType;
        this.waitingClaim = waitingClaim;
        refreshView();
    }

    public interface GiftTaskListener {
        /**
         * onTaskReady fires when a countdown finishes. onTaskClick serves both the login and claim
         * buttons, so the task status tells them apart: negative for login, 0 for claim.
         */
        void onTaskReady(LiveGetGiftTaskView taskView, GiftTaskBean.UserGiftTask task, int claimType);
        void onTaskClick(LiveGetGiftTaskView taskView, GiftTaskBean.UserGiftTask task);
    }
}
