/*
 * Drives the combo button a live room shows after a gift is sent. Each tap on it sends one more of
 * the same gift and restarts a three-second idle timer. setDataAndShow loads the gift held in the
 * click bean. A hit-layout click plays taps, vibration and a rotation, then calls sendGiftRequest,
 * which routes to sendPackage or sendReward. Their success callbacks read the server's combo count
 * to switch styles, update the hit text and pass cloned chat gift messages to the delegate. When
 * the timer expires, animateOut slides the view away and hideView resets all state. attachDelegate
 * should run first so the disposable containers exist.
 */
package com.obrerel.ui.live.widget.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.dialog.GiftTaskDialog;
import com.obrerel.ui.live.dialog.LiveRechargeDialog;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.model.bean.GiftResponseBean;
import com.obrerel.ui.live.model.bean.LiveLuckyResultBean;
import com.obrerel.ui.live.model.bean.LiveSendGiftContinuousClickBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.CommonLottieView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtils2;
import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.image.ImageLoader;
import app.live.animation.GiftManager;
import app.live.state.LiveRoomState;
import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Holds one combo session at a time: clickBean, comboCount, comboStyle and the requesting flag
 * belong to the current gift, and reset clears them together whenever the view hides.
 */
public class LiveGiftContinuousClickView extends FrameLayout {

    /**
     * Minimum gap in milliseconds between two ripple waves: 100 on large-screen devices, otherwise
     * 200.
     */
    private final int waveIntervalValue = CommonUtils.isLargeScreenDevice() ? 100 : 200;
    private ConstraintLayout hitParent;
    private ImageView hitIcon;
    private TextView hitText;

    /**
     * Gift, room, receivers and combo id of the current session; null when nothing is showing.
     * Only the combo id is written back here, on each successful send.
     */
    private LiveSendGiftContinuousClickBean clickBean;
    private FrameLayout waveLayout, hitLayout;
    private ImageView comboIcon;
    private ImageView comboEffect;
    private ImageView comboFlash;
    private ImageView giftImage;
    /**
     * Running combo total. It starts from the bean's gift count and is then overwritten by the
     * server's count after each successful send, falling back to 1 when the response carries no
     * data.
     */
    private int comboCount = 1;

    /**
     * 0 selects the yellow resource set and 1 the blue set. It becomes 1 once comboCount reaches
     * 20.
     */
    private int comboStyle = 0;

    private CommonLottieView continueClickAnim;
    /**
     * True while the blue enter clip plays. It stops click feedback from replacing that clip
     * midway.
     */
    private boolean comboEntering = false;

    /**
     * Set just before a send and cleared in both callbacks and in reset. Taps made while a request
     * is in flight still animate but send nothing.
     */
    private boolean requesting = false;
    /**
     * Holds in-flight send subscriptions so reset and release can drop their callbacks.
     * attachDelegate creates it.
     */
    public CompositeDisposable requestDisposables;
    /**
     * Holds only the idle-countdown subscription. startRotation clears it before each new
     * countdown.
     */
    public CompositeDisposable timerDisposables;

    private int location;

    private LantaRenDelegate delegate;
    private FragmentActivity activity;

    private boolean showing;

    /**
     * Time of the last spawned wave. It throttles waves and is also the baseline for the apiTime
     * reported in the success and failure tracking events.
     */
    private long lastWaveTime;

    public LiveGiftContinuousClickView(@NonNull Context context) {
        this(context, null);
    }

    public LiveGiftContinuousClickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftContinuousClickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_gift_continuous_click, this, true);
        bindViews();
    }

    private void bindViews() {
        hitParent = findViewById(R.id.cl_hit_parent);
        hitIcon = findViewById(R.id.iv_hit);
        hitText = findViewById(R.id.tv_hit);
        waveLayout = findViewById(R.id.fl_wave);
        comboIcon = findViewById(R.id.iv_combo);
        comboEffect = findViewById(R.id.iv_combo_effect);
        comboFlash = findViewById(R.id.iv_combo_flash);
        giftImage = findViewById(R.id.iv_gift);
        hitLayout = findViewById(R.id.fl_hit);
        // Tap order: tracking event, optional wave, haptics, icon pulse, then rotation. The
        // rotation restarts the idle countdown. The gift request comes last, so every tap extends
        // the session even when the request is skipped.
        hitLayout.setOnClickListener(v -> {
            LiveEventTracker.getInstance().trackButtonClickWithParams(21140, EventParamsBuilder.create().putAll(getEvtParams()).build("button_comboGifts_click", 3));

            // Waves only appear while comboCount is at most 18. For example, comboCount 18 gives
            // 19 < 20 and a wave spawns, while 19 gives 20 and none does.
            if (comboCount + 1 < 20) {
                spawnWave();
            }
            vibrate(100);
            pulseComboIcon();
            startRotation();
            sendGiftRequest();
        });
    }


    /**
     * Must be called before showing. It keeps the delegate, takes the activity from the context
     * when it is a FragmentActivity, and creates both disposable containers only once, so calling
     * it again keeps the existing containers.
     */
    public void attachDelegate(LantaRenDelegate delegate) {
        this.delegate = delegate;
        if (getContext() instanceof FragmentActivity) {
            activity = (FragmentActivity) getContext();
        }
        if (requestDisposables == null) {
            requestDisposables = new CompositeDisposable();
        }
        if (timerDisposables == null) {
            timerDisposables = new CompositeDisposable();
        }
    }

    /**
     * The view is hidden and reset only when the slide-out animation ends. Any animation already
     * on hitParent is cleared first so it cannot interfere.
     */
    public void animateOut() {
        if (hitParent == null) return;
        // The cast requires live_combo_out to inflate as a translate animation. Any other root
        // type throws a ClassCastException here.
        TranslateAnimation outAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.live_combo_out);
        hitParent.clearAnimation();
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding happens after the slide so the panel stays visible while it moves out.
                hideView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hitParent.startAnimation(outAnim);
    }

    /**
     * A null bean hides the view instead of showing it. Otherwise the session starts from the
     * bean's gift count. The hit text is made visible but keeps whatever text reset left, so it
     * stays empty until the first successful send.
     */
    public void setDataAndShow(LiveSendGiftContinuousClickBean clickBean, int location) {
        if (clickBean == null) {
            hideView();
            return;
        }
        showing = true;
        setLocation(location);
        this.clickBean = clickBean;
        comboCount = clickBean.getGiftNum();
        // forceRefresh re-applies the drawables even when comboStyle already matches. A bean with
        // 25 gifts starts blue, one with 3 starts yellow.
        setComboStyle(true, (comboCount >= 20) ? 1 : 0);
        startComboEffect();
        setVisibility(VISIBLE);
        hitText.setVisibility(VISIBLE);
        // Starts the rotation and, through it, the three-second idle countdown.
        startRotation();
        // Clears any pending Glide load on the image before the new icon is set.
        Glide.with(getContext()).clear(giftImage);
        String icon = "";
        if (clickBean.getGiftBean() != null) {
            icon = clickBean.getGiftBean().getIcon();
        }
        // An empty icon is used when the bean has no gift. The path is turned into a 120x120
        // variant and then resolved to a full URL by the cache.
        String url = ItemCache.getInstance().getApiUrl(ImageUrlUtils.buildSizedUrl(icon, "_120_120."));
        ImageLoader.setImage(giftImage, url, 0);
    }

    /**
     * Paints the text with a vertical gradient running from the top of the glyph box down to the
     * text size, in pixels, clamping the colours beyond that height.
     */
    public void setGradientFont(TextView textView, int start, int end) {
        Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, textView.getPaint().getTextSize(), start, end, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    private static void onTick(Long num) {

    }

    /**
     * Runs on the main thread because startTimer observes there.
     */
    private void onTimerFinished() {
        animateOut();
    }

    /**
     * Click feedback exists only in the blue style. The flash always plays there, but the click
     * clip and flying gift are skipped while the enter clip is running, so the two never overlap.
     */
    private void playClickFeedback() {
        if (comboStyle != 1) {
            return;
        }
        showComboFlash();
        if (comboEntering) return;
        playLottie(R.raw.live_continue_click_blue_click);
        spawnFlyingGift();
    }

    /**
     * Plays the one-shot blue enter clip. The listener then chains into click feedback once, so
     * the first blue tap still gets its click clip after entering.
     */
    private void playEnterAnimation() {
        comboEntering = true;
        playLottie(R.raw.live_continue_click_blue_enter);

        continueClickAnim.resumeAnimation();
        // The listener removes itself on end or cancel so later clips on the same view don't
        // trigger it again. If the clip is cancelled, for example by reset or a new playLottie,
        // comboEntering is also cleared so later clicks are not blocked.
        continueClickAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The flag is cleared before playClickFeedback, otherwise that method would return
                // early and skip the click clip.
                comboEntering = false;
                animator.removeListener(this);
                continueClickAnim.resumeAnimation();
                playClickFeedback();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animator.removeListener(this);
                continueClickAnim.resumeAnimation();
                comboEntering = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Launches a 46dp copy of the gift icon that flies up and left and then removes itself.
     * Nothing happens once the session bean has been cleared.
     */
    private void spawnFlyingGift() {
        if (clickBean == null) return;

        ImageView iv = new ImageView(getContext());
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(DisplayUtils.dpToPx(46.0F), DisplayUtils.dpToPx(46.0F));
        // Anchors the copy to the top-start of the Lottie view, 4dp down and 60dp in.
        lp.topToTop = R.id.lav_continue_click;
        lp.startToStart = R.id.lav_continue_click;
        lp.topMargin = DisplayUtils.dpToPx(4.0F);
        lp.setMarginStart(DisplayUtils.dpToPx(60.0F));
        iv.setLayoutParams(lp);
        // Index 0 draws the copy beneath hitParent's other children.
        hitParent.addView(iv, 0);

        String icon = "";
        if (clickBean.getGiftBean() != null) {
            icon = clickBean.getGiftBean().getIcon();
        }
        String url = ItemCache.getInstance().getApiUrl(ImageUrlUtils.buildSizedUrl(icon, "_120_120."));
        ImageLoader.setImage(iv, url, 0);

        // The copy moves 73dp up and 20dp left at the same time over 300ms, speeding up as it
        // goes.
        ObjectAnimator moveY = ObjectAnimator.ofFloat(iv, "translationY", 0, -DisplayUtils.dpToPx(73.0F));
        ObjectAnimator moveX = ObjectAnimator.ofFloat(iv, "translationX", 0, -DisplayUtils.dpToPx(20.0F));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveX, moveY);
        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
        // Removing the view on both end and cancel keeps hitParent from collecting spent copies.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (hitParent != null) hitParent.removeView(iv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (hitParent != null) hitParent.removeView(iv);
            }
        });
    }

    // Counts down three seconds, then slides the view out
    private void startTimer() {
        // intervalRange(0, 3, 1, 1, SECONDS) emits 0, 1 and 2 at about 1s, 2s and 3s, then
        // completes, so onTimerFinished runs about three seconds after the call.
        Disposable disposable = Observable.intervalRange(0, 3, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((num) -> onTick(num))
                .doOnComplete(() -> onTimerFinished())
                .subscribe();
        // Without the container from attachDelegate, later taps cannot cancel this countdown.
        if (timerDisposables != null) timerDisposables.add(disposable);
    }

    /**
     * Swells the combo icon to 1.2x and back over 300ms.
     */
    private void pulseComboIcon() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(comboIcon, "scaleX",
                1.0f, 1.1f, 1.2f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(comboIcon, "scaleY",
                1.0f, 1.1f, 1.2f, 1.1f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(300);
        set.start();
    }

    /**
     * Requires API 28 or higher and an AnimatedImageDrawable; otherwise it does nothing. The blue
     * enter clip only plays when the effect drawable was not already running, not on every
     * success.
     */
    private void startComboEffect() {
        if (comboEffect == null) return;
        Drawable d = comboEffect.getDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && d instanceof android.graphics.drawable.AnimatedImageDrawable) {
            android.graphics.drawable.AnimatedImageDrawable gif = (android.graphics.drawable.AnimatedImageDrawable) d;
            // Checking isRunning keeps repeated calls after each success from restarting the
            // effect.
            if (!gif.isRunning()) {
                gif.start();
                if (comboStyle == 1) {
                    playEnterAnimation();
                }
            }
        }
    }

    /**
     * Shows the flash image and plays its animated drawable once if it is not already running.
     */
    private void showComboFlash() {
        if (comboFlash == null) return;
        comboFlash.setVisibility(View.VISIBLE);
        Drawable d = comboFlash.getDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && d instanceof android.graphics.drawable.AnimatedImageDrawable) {
            android.graphics.drawable.AnimatedImageDrawable src = (android.graphics.drawable.AnimatedImageDrawable) d;
            android.graphics.drawable.AnimatedImageDrawable gif = src;
            if (!gif.isRunning()) {
                // A repeat count of 0 makes the drawable play once per start instead of looping.
                gif.setRepeatCount(0);
                gif.start();
            }
        }
    }

    /**
     * Stops the looping combo effect on API 28 or higher so the next session can start it fresh
     * through startComboEffect.
     */
    private void stopComboEffect() {
        if (comboEffect == null) return;
        Drawable d = comboEffect.getDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && d instanceof android.graphics.drawable.AnimatedImageDrawable) {
            android.graphics.drawable.AnimatedImageDrawable gif = (android.graphics.drawable.AnimatedImageDrawable) d;
            if (gif.isRunning()) {
                gif.stop();
            }
        }
    }

    /**
     * Looks up the Lottie view lazily on first use, then restarts it from progress 0 with the
     * given clip, playing once.
     */
    private void playLottie(int res) {
        if (continueClickAnim == null) {
            continueClickAnim = findViewById(R.id.lav_continue_click);
        }
        continueClickAnim.setVisibility(View.VISIBLE);
        // Cancelling first stops any clip that is still running before the new one is loaded.
        continueClickAnim.cancelAnimation();
        continueClickAnim.setProgress(0);
        continueClickAnim.setAnimation(res);
        continueClickAnim.setRepeatCount(0);
        continueClickAnim.playAnimation();
    }

    /**
     * Twelve evenly spaced keyframes grow the hit text to 2x and back inside 300ms, accelerating,
     * as each new count appears.
     */
    private void pulseHitText() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(hitText, "scaleX",
                1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f, 1.8f, 1.3f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(hitText, "scaleY",
                1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f, 1.8f, 1.3f, 1.1f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
    }

    /**
     * Clearing timerDisposables first discards the previous countdown, so a tap at second 2 pushes
     * the hide back to three seconds after this tap.
     */
    private void startRotation() {
        if (timerDisposables != null) {
            timerDisposables.clear();
        }
        hitIcon.setRotation(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(hitIcon, "rotation", 0f, 360f);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The countdown starts when the 3000ms spin starts, so the icon completes one full
                // turn just as the view begins to slide out.
                startTimer();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hitIcon.setRotation(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hitIcon.setRotation(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Adds a 78dp ring that grows to 2x about its centre over 400ms and then removes itself.
     */
    private void spawnWave() {
        // Throttle example on a normal screen (200ms): taps at t=0, 150 and 250 produce waves at 0
        // and 250 only.
        if (System.currentTimeMillis() - lastWaveTime < waveIntervalValue) return;
        lastWaveTime = System.currentTimeMillis();
        ImageView waveView = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CommonUtils.dpToPx(78), CommonUtils.dpToPx(78));
        lp.gravity = Gravity.CENTER;
        waveView.setLayoutParams(lp);
        waveView.setImageResource(R.drawable.icon_live_combo_wave_bg);
        waveLayout.addView(waveView);
        Animation anim = new ScaleAnimation(1f, 2.0f, 1f, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(400);
        anim.setRepeatCount(0);
        anim.setFillAfter(false);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the ring at the end keeps waveLayout from piling up finished rings.
                // reset also clears any rings left over.
                waveLayout.removeView(waveView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        waveView.startAnimation(anim);
    }

    /**
     * Swaps the four drawables of the chosen style. Unless forced, it does nothing when the style
     * is unchanged, so switching to blue at a count of 20 happens once. No drawables change if
     * hitLayout was not found.
     */
    private void setComboStyle(boolean forceRefresh, int style) {
        if (comboStyle == style && !forceRefresh) return;
        comboStyle = style;
        if (comboStyle == 0) {//黄色
            if (hitLayout != null) {
                hitLayout.setBackgroundResource(R.drawable.icon_live_hit_bg_yellow);
                hitIcon.setImageResource(R.drawable.icon_live_hit_loading_yellow);
                comboIcon.setImageResource(R.drawable.icon_live_combo_yellow);
                comboEffect.setImageResource(R.drawable.bg_live_effect_combo_yellow);
            }
        } else {//蓝色
            if (hitLayout != null) {
                hitLayout.setBackgroundResource(R.drawable.icon_live_hit_bg_blue);
                hitIcon.setImageResource(R.drawable.icon_live_hit_loading_blue);
                comboIcon.setImageResource(R.drawable.icon_live_combo_blue);
                comboEffect.setImageResource(R.drawable.bg_live_effect_combo_blue);
            }
        }
    }

    /**
     * Each accepted tap sends exactly one gift (number 1). It bails out without a network call
     * when a request is pending, the session is cleared, the user is logged out or the bean has no
     * gift.
     */
    private void sendGiftRequest() {
        if (requesting) return;
        if (clickBean == null) return;
        if (!UserSessionManager.getInstance().isLoggedIn()) return;

        GiftBean giftBean = clickBean.getGiftBean();
        if (giftBean == null) return;

        // Outside audio rooms, each receiver in the gift message list must still hold a seat. If
        // any has left, the panel slides out and nothing is sent.
        if (!LiveRoomState.getInstance().isAudioMedia() && delegate != null) {
            if (clickBean.getGiftMsgList() != null && clickBean.getGiftMsgList().size() > 0) {
                for (int i = 0; i < clickBean.getGiftMsgList().size(); i++) {
                    if (!delegate.isUserInSeat(clickBean.getGiftMsgList().get(i).getReceiveId())) {
                        animateOut();
                        return;
                    }
                }
            }
        }

        requesting = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("gift_id", giftBean.getGiftId());
        params.put("room_id", clickBean.getRoomId());
        // This tracking event reports the bean's original gift count, while the request itself
        // sends 1.
        params.put("gift_number", String.valueOf(clickBean.getGiftNum()));
        params.put("to_afid", clickBean.getRecvIds());
        LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity", 0, 0, params);
        // Bean type 1 is sent through the package-gift endpoint; any other type goes through the
        // reward endpoint.
        if (clickBean.getType() == 1) {
            sendPackage(giftBean, 1);
        } else {
            sendReward(giftBean, 1);
        }
    }

    /**
     * Sends one gift from the package endpoint, passing the current combo id so the server can
     * continue the same combo. The message list is captured when the request starts, so the
     * success path still has it if reset later clears the bean.
     */
    private void sendPackage(GiftBean giftBean, int number) {
        final List<LiveChatroomGift> sentGifts = clickBean.getGiftMsgList();
        ApiManager.getMainApi().sendPackageGift(giftBean.getGiftId(),
                        number,
                        clickBean.getRoomId(),
                        clickBean.getLiveNo(),
                        clickBean.getRecvIds(),
                        clickBean.getComboId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<GiftResponseBean>>() {
                    @Override
                    protected void onDone(BaseResponse<GiftResponseBean> t) {
                        if (null == giftBean) return;

                        requesting = false;
                        // apiTime is the time since the last wave, not since this request began.
                        long apiTime = System.currentTimeMillis() - lastWaveTime;
                        HashMap<String, String> params = new HashMap<>();
                        if (null != giftBean) params.put("gift_id", giftBean.getGiftId());
                        params.put("room_id", clickBean.getRoomId());
                        params.put("gift_number", String.valueOf(number));
                        params.put("to_afid", clickBean.getRecvIds());
                        LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_success", apiTime, 0, params);
                        // The server's count replaces the local one: a response reporting 21 sets
                        // comboCount to 21, and a missing body resets it to 1.
                        comboCount = t != null && t.data != null ? t.data.getComboCount() : 1;
                        if (clickBean != null && t != null && t.data != null) {
                            clickBean.setComboId(t.data.getComboId());
                        }
                        // Not forced, so the drawables only change when the count crosses the
                        // threshold of 20.
                        setComboStyle(false, (comboCount >= 20) ? 1 : 0);
                        startComboEffect();
                        playClickFeedback();
                        // Fills the localised hit format string with the new count.
                        hitText.setText(String.format(getResources().getString(R.string.Live_continuous_click_hit), String.valueOf(comboCount)));
                        pulseHitText();
                        List<LiveChatroomGift> gifts = sentGifts;
                        if (delegate != null && gifts != null && !gifts.isEmpty()) {
                            List<LiveChatroomGift> list = new ArrayList<>();
                            for (int i = 0; i < gifts.size(); i++) {
                                // Each message is cloned so that changing count, price and combo
                                // flags does not touch the list stored in the bean.
                                LiveChatroomGift cg = gifts.get(i).clone();
                                cg.setContinuousClick(true);
                                cg.setAddToBigAnimalDeque(false);
                                cg.setGiftCount(number);
                                if (giftBean != null) {
                                    // Price uses the discount price when it is positive. Example:
                                    // bcoin 10, discount 0, number 1 gives price 10; discount 8
                                    // gives 8.
                                    cg.setPrice(((giftBean.getDiscountBcoin() > 0) ? giftBean.getDiscountBcoin() : giftBean.getBcoin()) * number);
                                }
                                cg.setComboGiftCount(comboCount);
                                list.add(cg);
                            }
                            // Passes the cloned messages to the delegate as one batch, marked as
                            // continuous clicks and kept out of the big-animation queue.
                            delegate.onSendGiftSuccess(list);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Clearing requesting first lets the next tap send again even though this
                        // one failed.
                        requesting = false;
                        long apiTime = System.currentTimeMillis() - lastWaveTime;
                        HashMap<String, String> params = new HashMap<>();
                        if (ObjectUtils.isNotNull(e)) {
                            params.put("error_msg", e.getDesc());
                        } else {
                            params.put("error_msg", "");
                        }
                        if (null != giftBean) {
                            params.put("gift_id", giftBean.getGiftId());
                        }
                        params.put("gift_number", String.valueOf(number));
                        if (clickBean != null) {
                            params.put("room_id", clickBean.getRoomId());
                            params.put("to_afid", clickBean.getRecvIds());
                        }
                        LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_fail", apiTime, ObjectUtils.isNotNull(e) ? e.getCode() : 0, params);

                        // Only codes 2021 and 2020 show the server's description, and only when it
                        // is not empty. Other codes fail silently apart from tracking.
                        if (e != null) {
                            if (e.getCode() == 2021) {
                                if (!TextUtils.isEmpty(e.getDesc())) ToastUtils2.showToast(e.getDesc());
                            } else if ((e.getCode() == 2020)) {
                                if (!TextUtils.isEmpty(e.getDesc())) ToastUtils2.showToast(e.getDesc());
                            }
                        }
                    }

                    // Registering the subscription lets reset and release drop a pending response
                    // before its callbacks touch a reset view.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (null != requestDisposables) {
                            requestDisposables.add(d);
                        }
                    }
                });
    }

    /**
     * Sends one gift from the reward endpoint. It shares the package flow but also sets the
     * sender, copies lucky-draw winnings onto matching receivers and updates the cached balance.
     */
    private void sendReward(GiftBean giftBean, int number) {
        final List<LiveChatroomGift> sentGifts = clickBean.getGiftMsgList();
        ApiManager.getMainApi().giftReward(giftBean.getGiftId(),
                        number,
                        clickBean.getRoomId(),
                        clickBean.getLiveNo(),
                        clickBean.getRecvIds(),
                        clickBean.getComboId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<GiftResponseBean>>() {
                    @Override
                    protected void onDone(BaseResponse<GiftResponseBean> t) {
                        // Any exception in this block is caught and ignored, so a malformed
                        // response leaves the view as far as it got. requesting is cleared on the
                        // first line, before anything that might throw.
                        try {
                            requesting = false;
                            long apiTime = System.currentTimeMillis() - lastWaveTime;
                            HashMap<String, String> params = new HashMap<>();
                            if (null != giftBean) params.put("gift_id", giftBean.getGiftId());
                            params.put("gift_number", String.valueOf(number));
                            if (clickBean != null) {
                                params.put("room_id", clickBean.getRoomId());
                                params.put("to_afid", clickBean.getRecvIds());
                            }
                            LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_success", apiTime, 0, params);

                            comboCount = t != null && t.data != null ? t.data.getComboCount() : 1;
                            if (clickBean != null && t != null && t.data != null) {
                                clickBean.setComboId(t.data.getComboId());
                            }
                            setComboStyle(false, (comboCount >= 20) ? 1 : 0);
                            startComboEffect();
                            playClickFeedback();
                            hitText.setText(String.format(getResources().getString(R.string.Live_continuous_click_hit), String.valueOf(comboCount)));
                            pulseHitText();
                            List<LiveChatroomGift> gifts = sentGifts;
                            if (delegate != null && gifts != null && !gifts.isEmpty()) {
                                List<LiveChatroomGift> list = new ArrayList<>();
                                for (int i = 0; i < gifts.size(); i++) {
                                    LiveChatroomGift cg = gifts.get(i).clone();
                                    cg.setContinuousClick(true);
                                    cg.setAddToBigAnimalDeque(false);
                                    cg.setGiftCount(number);
                                    if (giftBean != null) {
                                        cg.setPrice(((giftBean.getDiscountBcoin() > 0) ? giftBean.getDiscountBcoin() : giftBean.getBcoin()) * number);
                                    }
                                    cg.setComboGiftCount(comboCount);
                                    // Each clone is stamped with the current user as sender.
                                    cg.setUserId(LiveUserInfoManager.getCurrentUserId());
                                    // A receiver gets the winnings of the first draw result whose
                                    // userId, as text, equals its receive id. Receivers without a
                                    // match keep their default luckyCoin.
                                    if (null != t && null != t.data && null != t.data.luckyGiftDrawResult && t.data.luckyGiftDrawResult.results != null) {
                                        for (LiveLuckyResultBean.Result result : t.data.luckyGiftDrawResult.results) {
                                            if (TextUtils.equals(cg.getReceiveId(), result.userId + "")) {
                                                cg.luckyCoin = result.winningBCoins;
                                                break;
                                            }
                                        }
                                    }
                                    list.add(cg);
                                }
                                delegate.onSendGiftSuccess(list);
                            }

                            // The cached balance is updated only when the response type is 1 and
                            // the account is present.
                            if (t.data.getType() == 1 && t.data.getAccount() != null) {
                                GiftManager.getInstance().setBalance(t.data.getAccount().getBcoinBalance());
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        requesting = false;
                        long apiTime = System.currentTimeMillis() - lastWaveTime;
                        HashMap<String, String> params = new HashMap<>();
                        if (ObjectUtils.isNotNull(e)) {
                            params.put("error_msg", e.getDesc());
                        } else {
                            params.put("error_msg", "");
                        }
                        if (null != giftBean) params.put("gift_id", giftBean.getGiftId());
                        params.put("gift_number", String.valueOf(number));
                        if (clickBean != null) {
                            params.put("room_id", clickBean.getRoomId());
                            params.put("to_afid", clickBean.getRecvIds());
                        }
                        LiveEventTracker.getInstance().trackRequest("gift/v1/gratuity_fail", apiTime, ObjectUtils.isNotNull(e) ? e.getCode() : 0, params);
                        if (e != null) {
                            // For code 2021 the follow-up depends on the gift type. Type 0 opens
                            // the gift task dialog, but only for a non-host with an activity, and
                            // then slides the panel out. Any other type slides out and opens
                            // recharge or login.
                            if (e.getCode() == 2021) {
                                if (!TextUtils.isEmpty(e.getDesc())) ToastUtils2.showToast(e.getDesc());
                                if (null != giftBean) {
                                    // A host, or a view without an activity, gets only the toast
                                    // for a type-0 gift, and the panel stays up.
                                    if (giftBean.getType() == 0) {
                                        if (delegate != null && !delegate.isHost() && activity != null) {
                                            new GiftTaskDialog(delegate)
                                                    .showDialog(activity.getSupportFragmentManager());
                                            if (hitParent != null) {
                                                animateOut();
                                            }
                                        }
                                    } else {
                                        // The panel slides out before the recharge or login dialog
                                        // opens.
                                        if (hitParent != null) {
                                            animateOut();
                                        }
                                        openGiftDialog();
                                    }
                                }
                            } else if ((e.getCode() == 2020)) {
                                if (!TextUtils.isEmpty(e.getDesc())) ToastUtils2.showToast(e.getDesc());
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (null != requestDisposables) {
                            requestDisposables.add(d);
                        }
                    }
                });
    }

    /**
     * Brings the view back to its idle state: effect stopped, yellow style forced, clips and flash
     * hidden, session bean and counters cleared, rings removed. It also drops in-flight request
     * callbacks and the countdown.
     */
    private void reset() {
        stopComboEffect();
        setComboStyle(true, 0);
        if (continueClickAnim != null) {
            continueClickAnim.resumeAnimation();
            continueClickAnim.cancelAnimation();
            continueClickAnim.setProgress(0);
            continueClickAnim.setVisibility(GONE);
        }
        if (comboFlash != null) {
            comboFlash.clearAnimation();
            comboFlash.setVisibility(GONE);
        }
        comboEntering = false;
        clickBean = null;
        requesting = false;
        comboCount = 1;
        hitText.setText("");
        hitText.setVisibility(GONE);
        waveLayout.removeAllViews();
        location = 0;
        // Clearing unsubscribes rather than disposing the containers, so they can be used again by
        // the next session.
        if (requestDisposables != null) {
            requestDisposables.clear();
        }
        if (timerDisposables != null) {
            timerDisposables.clear();
        }
    }

    /**
     * Does nothing without an activity. Logged-in users get the recharge dialog for the delegate's
     * room, while anyone else gets the login dialog.
     */
    private void openGiftDialog() {
        if (activity == null) return;
        if (UserSessionManager.getInstance().isLoggedIn()) {
            LiveRechargeDialog.showDialog(delegate.getRoomId(), activity.getSupportFragmentManager());
        } else {
            DialogUtils2.showLoginDialogWithSource(activity, 0);
        }
    }

    /**
     * Uses the one-shot API with default amplitude on Android O and higher, and the older
     * millisecond call before that. Any exception, such as a SecurityException when the vibrate
     * permission is missing, is swallowed so a tap still proceeds.
     */
    private void vibrate(long ms) {
        try {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (vibrator != null) vibrator.vibrate(ms);
            } else {
                vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Detaches the delegate, stops the animations and clears both disposable containers. Unlike
     * hideView it keeps clickBean, comboCount and visibility unchanged and posts no event.
     */
    public void release() {
        delegate = null;

        if (hitIcon != null) hitIcon.clearAnimation();
        if (hitParent != null) hitParent.clearAnimation();
        if (continueClickAnim != null) {
            continueClickAnim.resumeAnimation();
            continueClickAnim.cancelAnimation();
            continueClickAnim.setProgress(0);
            continueClickAnim.setVisibility(GONE);
        }
        if (comboFlash != null) {
            comboFlash.clearAnimation();
            comboFlash.setVisibility(GONE);
        }
        if (requestDisposables != null) {
            requestDisposables.clear();
        }
        if (timerDisposables != null) {
            timerDisposables.clear();
        }
    }


    public void setLocation(int location) {
        this.location = location;
    }

    /**
     * Sets showing false, resets the session and then notifies listeners on the
     * live_hide_continuous_click_view bus key.
     */
    public void hideView() {
        showing = false;
        reset();
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(INVISIBLE);
        LiveEventBus.get("live_hide_continuous_click_view").post("");
    }

    /**
     * Returns an empty map when no session is active, so the tap tracking event is still sent,
     * just without gift fields.
     */
    private HashMap<String, String> getEvtParams() {
        HashMap<String, String> params = new HashMap<>();
        if (clickBean != null) {
            params.put("gift_id", clickBean.getGiftId());
            params.put("room_id", clickBean.getRoomId());
            params.put("gift_number", String.valueOf(clickBean.getGiftNum()));
            params.put("to_afid", clickBean.getRecvIds());
        }
        return params;
    }
}
