/*
 * Shows one room-entry banner at a time and queues the rest. showEnter either fills enterView and
 * starts the in-animation or, while an entry is still on screen, appends it to enterQueue. The
 * in-animation schedules a timer that starts the out-animation about two seconds later. The
 * out-animation's end clears the busy flag, hides the view and replays the next queued entry
 * through showEnter. The animating flag, the queue and the disposables are shared by these steps,
 * and release stops pending timers and drops waiting entries.
 */
package com.live.voice_room.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import queue.EnterQueue;

import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.entity.LiveMedalListBean;
import com.drarelia.model.message.LiveChatroomEnter;
import com.drarelia.module.room.R;
import com.live.voice_room.live.model.bean.LiveEnterBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 显示入场提示
 */

public class ShowPublicEnterView extends FrameLayout {

    public TranslateAnimation inAnimation;
    public TranslateAnimation outAnimation;

    public RoomEnterView enterView;

    /**
     * True from the start of the in-animation until the out-animation ends, so it covers the
     * slide-in, the hold and the slide-out; only the out-animation's end listener resets it.
     */
    public boolean animating = false;

    public EnterQueue enterQueue;

    public EnterListener enterListener;

    public CompositeDisposable disposables;

    public ShowPublicEnterView(Context context) {
        this(context, null);
    }

    public ShowPublicEnterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowPublicEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_show_public_enter, this, true);
        initViews();
    }

    public final void initViews() {
        // Lets the translated enterView draw outside this layout's bounds while it slides.
        setClipChildren(false);
        enterView = findViewById(R.id.room_enter_view);
        enterQueue = new EnterQueue();

        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
    }

    /**
     * The identity argument is used only for an immediate show; queued entries keep no identity
     * and are replayed with their user id in its place. onEnter fires on every call, so an entry
     * that waits in the queue is reported once when queued and again when it is shown.
     */
    public void showEnter(LiveChatroomEnter enterBean, List<LiveMedalListBean> medalList, String identity) {
        if (animating) {
            if (enterQueue != null) {
                enterQueue.add(new LiveEnterBean(enterBean, medalList));
                Log.d("Ysw", "startGiftAnimation: 进入队列排队等待...");
            } else {
                Log.d("Ysw", "startGiftAnimation: 入场管理对象是空的...");
            }
        } else {
            enterView.setVisibility(VISIBLE);
            enterView.setData(medalList, enterBean.getUserName(), enterBean.getPortrait(), identity);
            startInAnimation();
        }

        if (enterListener != null) {
            enterListener.onEnter(enterBean);
        }
    }

    public void release() {
        if (disposables != null) {
            // After this the composite is disposed, and RxJava disposes anything later added to it
            // at once, so a show after release never reaches its out-animation.
            disposables.dispose();
        }

        if (enterView != null) {
            enterView.clearAnimation();
        }

        if (enterQueue != null) {
            enterQueue.clear();
        }

        enterListener = null;
    }

    public final void startInAnimation() {
        if (inAnimation == null) {
            // Loaded on first use and reused; each start replaces the listener previously set on
            // the same instance.
            inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_in);
        }
        TranslateAnimation animation = inAnimation;

        enterView.clearAnimation();
        enterView.startAnimation(animation);

        animating = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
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

        // The hide timer starts together with the in-animation, so the slide-in time counts toward
        // the time on screen.
        scheduleHide();
    }

    public final void startOutAnimation() {
        if (outAnimation == null) {
            outAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_gift_out);
        }
        TranslateAnimation animation = outAnimation;

        enterView.clearAnimation();
        enterView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                enterView.setVisibility(GONE);

                // Chains the queue: showEnter starts the next in-animation, which schedules the
                // next hide, until poll returns nothing.
                if (enterQueue != null) {
                    LiveEnterBean next = enterQueue.poll();
                    if (ObjectUtils.isNotEmpty(next)) {
                        showEnter(next.getRoomEnterBean(), next.getMedalList(), next.getRoomEnterBean().getUserId());
                    } else {
                        enterView.clearAnimation();
                    }
                }

                // After a replay the view is visible again, so onHide fires only once the queue
                // has run dry.
                if (!isShowing() && enterListener != null) {
                    enterListener.onHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void scheduleHide() {
        //计时结束后播放退出动画
        Disposable disposable = Observable
                .intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {

                })
                .doOnComplete(this::startOutAnimation)
                .subscribe();
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    public boolean isShowing() {
        // Follows only enterView's visibility, which showEnter sets to VISIBLE and the
        // out-animation's end sets to GONE.
        return enterView != null && enterView.getVisibility() == VISIBLE;
    }

    public void setOnEnterShowListener(EnterListener listener) {
        this.enterListener = listener;
    }

    public interface EnterListener {
        void onEnter(LiveChatroomEnter bean);
        void onHide();
    }
}
