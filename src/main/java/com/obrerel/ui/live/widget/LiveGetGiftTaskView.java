/*
 * Shows one timed gift task: its length in minutes, the gift count, and a button whose look and
 * action depend on task status, login state and the task's place in the claim order. A status of 1
 * or more means claimed, 0 means ready to claim, and below 0 means not yet ready. setData stores
 * the task and listener and renders the view. startCountdown then ticks the remaining time once a
 * second, counted from the elapsed seconds shared through GiftTaskManager. When the countdown
 * ends, it marks the task ready, re-renders and calls onTaskReady. Clicks on the login button and
 * the claim button both go to onTaskClick.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.manager.GiftTaskManager;
import com.obrerel.ui.live.model.bean.GiftTaskBean;
import com.obrerel.ui.live.util.LiveTimeUtils;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveGetGiftTaskView extends FrameLayout {
    private FrameLayout taskLayout;
    private FrameLayout clockLayout;
    private TextView clockText;
    private TextView claimCountText;
    private ImageView claimedIcon;
    private TextView claimText;

    /**
     * The object passed to setData. Status changes made here are made on that same object, so the
     * caller sees them.
     */
    private GiftTaskBean.UserGiftTask task;
    /**
     * This task's position among its siblings. Only position 0 offers the login button to a
     * signed-out user, and the value is handed back in onTaskReady.
     */
    private int claimOrder;
    /**
     * Set from isInClaim in setData and cleared by startCountdown. While true, a signed-in user's
     * not-ready task shows the waiting text instead of the remaining time.
     */
    private boolean isWaiting;

    public LiveGetGiftTaskView(@NonNull Context context) {
        this(context, null);
    }

    public LiveGetGiftTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGetGiftTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_get_gift_task, this, true);
        bindViews();
    }

    private void bindViews() {
        taskLayout = findViewById(R.id.fl_task);
        clockLayout = findViewById(R.id.fl_clock);
        clockText = findViewById(R.id.tv_clock);
        claimCountText = findViewById(R.id.tv_claim_count);
        claimedIcon = findViewById(R.id.iv_has_claim);
        claimText = findViewById(R.id.tv_claim);
    }

    public void refreshView() {
        if (task == null) {
            return;
        }
        clockLayout.setVisibility(VISIBLE);
        // timeUnit is the task length in minutes: 1 uses the singular string, larger values the
        // plural one, and 0 or less hides the clock but keeps its space.
        if (task.getTimeUnit() == 1) {
            clockText.setText(String.format(getContext().getString(R.string.live_get_gift_min), String.valueOf(task.getTimeUnit())));
        } else if (task.getTimeUnit() > 1) {
            clockText.setText(String.format(getContext().getString(R.string.live_get_gift_mins), String.valueOf(task.getTimeUnit())));
        } else {
            clockLayout.setVisibility(INVISIBLE);
        }
        claimCountText.setText(String.valueOf("+" + task.getGiftNum()));
        if (task.getStatus() >= 1) { // 已领取
            taskLayout.setBackgroundResource(R.drawable.bg_live_get_gift_task_item_claimed);
            claimedIcon.setVisibility(VISIBLE);
            claimText.setText(R.string.Live_room_task_claimed);
            claimText.setTextColor(getResources().getColor(R.color.color_4D000000));
            claimText.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim_gray);
            claimText.setClickable(false);
        } else {
            claimedIcon.setVisibility(GONE);
            taskLayout.setBackgroundResource(R.drawable.bg_live_get_gift_task_item_normal);
            if (task.getStatus() == 0) { // 可领取
                showClaimButton();
            } else {    // 未领取
                // Reset first because the view may be rebound; only the first task for a
                // signed-out user becomes clickable again below.
                claimText.setClickable(false);
                if (!UserSessionManager.getInstance().isAuthenticated()) {
                    if (claimOrder == 0) {
                        claimText.setClickable(true);
                        claimText.setTextColor(getResources().getColor(R.color.color_ffffffff));
                        claimText.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim);
                        claimText.setOnClickListener(this::onLogClick);
                        claimText.setText(R.string.Live_room_task_log);
                    } else {
                        claimText.setTextColor(getResources().getColor(R.color.color_4D000000));
                        claimText.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim_gray);
                        claimText.setText(R.string.Live_room_task_waiting);
                    }
                } else {
                    claimText.setTextColor(getResources().getColor(R.color.color_00DDEA));
                    claimText.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim_stroke);
                    if (isWaiting) {
                        claimText.setText(R.string.Live_room_task_waiting);
                    } else {
                        // Remaining seconds: a 5-minute task with 120 seconds already elapsed
                        // shows 300 - 120 = 180.
                        int leftTime = (task.getTimeUnit() * 60) - GiftTaskManager.getInstance().getElapsedSeconds();
                        claimText.setText(LiveTimeUtils.formatMinuteSecond(leftTime));
                    }
                }
            }
        }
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

    /**
     * Same remaining-seconds rule as refreshView, returning 0 when no task is set.
     */
    private int getLeftTime() {
        if (task == null) {
            return 0;
        }
        return (task.getTimeUnit() * 60) - GiftTaskManager.getInstance().getElapsedSeconds();
    }

    /**
     * A countdown may start only for a signed-in user, on a task with status -1 or lower that has
     * time left. If time is already up and the status is exactly -1, the task is switched to ready
     * and re-rendered here, but no countdown starts and onTaskReady is not called.
     */
    public boolean canStartCountdown() {
        if (task == null) {
            return false;
        }
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            return false;
        }
        if (task.getStatus() > -1) {
            return false;
        }
        if (getLeftTime() <= 0) { // 时间已到，直接转为可领取
            if (task.getStatus() == -1) {
                task.setStatus(0);
                refreshView();
            }
            return false;
        }
        return true;
    }

    public Disposable startCountdown() {
        if (!canStartCountdown()) {
            return null;
        }
        isWaiting = false;
        int leftTime = getLeftTime();
        // intervalRange emits 1 through leftTime, the first at once and then one a second, so
        // leftTime 90 shows 89 down to 0 over 89 seconds before doOnComplete runs. The caller owns
        // the returned Disposable, and disposing it stops the ticks; null means no countdown
        // started.
        return Observable.intervalRange(1L, leftTime, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> showCountdown(leftTime, aLong))
                .doOnComplete(this::onCountdownFinished)
                .subscribe();
    }

    private void showCountdown(int total, Long second) {
        claimText.setText(LiveTimeUtils.formatMinuteSecond(total - second));
    }

    /**
     * Runs on the main thread after the last tick; status 0 makes refreshView show the claim
     * button.
     */
    private void onCountdownFinished() {
        task.setStatus(0);
        refreshView();
        if (listener != null) {
            listener.onTaskReady(this, task, claimOrder);
        }
    }

    private void showClaimButton() {
        claimText.setClickable(true);
        claimText.setText(R.string.Live_room_task_claim);
        claimText.setTextColor(getResources().getColor(R.color.color_ffffffff));
        claimText.setBackgroundResource(R.drawable.bg_live_get_gift_btn_claim);
        claimText.setOnClickListener(this::onClaimClick);
    }


    private TaskActionListener listener;

    public void setData(GiftTaskBean.UserGiftTask task, int claimOrder, boolean isInClaim, TaskActionListener listener) {
        // A null task is ignored, and the previous task, listener and order stay bound.
        if (task == null) {
            return;
        }
        this.listener = listener;
        this.task = task;
        this.claimOrder = claimOrder;
        this.isWaiting = isInClaim;
        refreshView();
    }

    public interface TaskActionListener {
        void onTaskReady(LiveGetGiftTaskView source, GiftTaskBean.UserGiftTask task, int pos);

        void onTaskClick(LiveGetGiftTaskView source, GiftTaskBean.UserGiftTask task);
    }
}
