/*
 * Shows one room-enter banner at a time. showEnter fills the inner RoomEnterView and plays the in
 * animation, then a short countdown plays the out animation. When the out animation ends, the next
 * queued entry is polled and shown. Entries that arrive while a banner is up (the animating flag)
 * go to the queue instead of interrupting it. The listener hears onShown for every entry that
 * passes the clear-screen check, queued or not, and onHidden only after an exit that leaves
 * nothing to show. release disposes pending countdowns, stops the animation and drops the queue
 * and listener.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.ui.live.manager.LiveEnterQueue;
import com.obrerel.ui.live.model.bean.LiveEnterBean;
import com.drarelia.common.entity.RoomOnlineUserBean;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.live.state.LiveRoomState;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ShowPublicEnterView extends FrameLayout {

    private RoomEnterView enterView;
    /**
     * Holds entries that arrive while a banner is up; one is polled after each exit animation.
     */
    private LiveEnterQueue roomManager;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * True from the start of the in animation until the out animation ends; while true, showEnter
     * queues instead of displaying.
     */
    private boolean animating = false;
    private EnterShowListener enterShowListener;

    public ShowPublicEnterView(@NonNull Context context) {
        this(context, null);
    }

    public ShowPublicEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowPublicEnterView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_show_public_enter, this, true);
        init();
    }

    private void init() {
        //不限制child view的在parent里的位置.允许child view可以在parent View的范围以外绘制
        setClipChildren(false);
        enterView = findViewById(R.id.room_enter_view);
        roomManager = new LiveEnterQueue();
        // The field has no initializer, so it is still null here and gets its set now; release
        // clears it later.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    public CompositeDisposable disposables;

    public void showEnter(LiveChatroomEnter enter, List medalBeans, String userTag) {
        // With the clear-screen mode on, the entry is dropped outright: it is not queued and the
        // listener is not told.
        if (LiveRoomState.getInstance().isClearScreenActive()) return;

        if (animating) {
            if (roomManager != null)
                roomManager.enqueue(new LiveEnterBean(enter, medalBeans));
        } else {
            RoomOnlineUserBean.UserBean userBean = enter.getUser();
            // The avatar border stays empty when the message carries no user bean.
            String border = "";
            if (userBean != null) border = userBean.getAvatarBorder();
            enterView.setVisibility(View.VISIBLE);
            enterView.setData(medalBeans, enter.getUserName(), enter.getPortrait(), userTag, border);
            playEnterAnimation();
        }
        if (enterShowListener != null) enterShowListener.onShown(enter);
    }

    public boolean isEnterVisible() {
        return enterView != null && enterView.getVisibility() == View.VISIBLE;
    }

    public interface EnterShowListener {
        void onShown(LiveChatroomEnter enter);

        void onHidden();
    }

    public void setOnEnterShowListener(EnterShowListener listener) {
        this.enterShowListener = listener;
    }

    private void playEnterAnimation() {
        // Loads live_gift_in on first use and keeps it in hideAnimation for every later entry.
        if (hideAnimation == null)
            hideAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_in);
        Animation hntTextAnimation = hideAnimation;
        // Clears any animation still on the banner so the new one starts from its first frame.
        enterView.clearAnimation();
        enterView.startAnimation(hntTextAnimation);
        animating = true;
        hntTextAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The exit is driven by the timer, not by the end of the in animation.
        scheduleExit();
    }

    private void playExitAnimation() {
        if (showAnimation == null)
            showAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_out);
        Animation hntTextAnimation = showAnimation;
        enterView.clearAnimation();
        enterView.startAnimation(hntTextAnimation);
        hntTextAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The banner is hidden first; if a queued entry follows, showEnter makes it
                // visible again.
                enterView.setVisibility(View.GONE);
                if (roomManager != null) {
                    LiveEnterBean enterBean = roomManager.poll();
                    if (ObjectUtils.isNotNull(enterBean)) {
                        // Queued entries are replayed with the user id in the userTag slot,
                        // because the queue bean does not keep a tag. This call sets animating
                        // back to true.
                        showEnter(enterBean.getRoomEnterBean(), enterBean.getMedalList(), enterBean.getRoomEnterBean().getUserId());
                    } else enterView.clearAnimation();
                }
                // Checked after the poll, so onHidden fires only when no queued entry took the
                // banner's place.
                if (!isEnterVisible() && enterShowListener != null) enterShowListener.onHidden();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void scheduleExit() {
        // Emits 0, 1 and 2 at 0 s, 1 s and 2 s and completes right after the third, so the banner
        // stays about two seconds before the exit animation.
        Disposable disposable = Observable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .doOnNext(timeUpdate -> onTimerTick(timeUpdate))
                .doOnComplete(ShowPublicEnterView.this::playExitAnimation)
                .subscribe();
        // Tracking the subscription lets release dispose a pending countdown, so playExitAnimation
        // does not run after teardown.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    // Ticks need no handling; the exit animation runs when the countdown completes.
    private static void onTimerTick(Long value) {
    }

    public void hide() {
        // Drops pending entries and hides this whole container rather than only the inner banner.
        if (roomManager != null) roomManager.clear();
        setVisibility(View.GONE);
    }

    public void release() {
        if (disposables != null) {
            disposables.clear();
        }
        if (enterView != null) enterView.clearAnimation();
        if (roomManager != null) roomManager.clear();
        enterShowListener = null;
    }
}
