/*
 * Drives a combo button for sending the same gift again and again in a live room. A host calls
 * attach to supply the delegate and the disposable containers, then setDataAndShow with the gift
 * data. That starts a 3-second rotation whose start launches a countdown; when the countdown ends
 * the panel slides out and hide resets all state. Each tap on the hit area plays a ripple and
 * pulse, restarts the rotation (and with it the countdown) and sends one reward request. The
 * requesting flag keeps at most one request in flight, and each success adds to comboCount,
 * updates the label and hands cloned gift messages to the delegate.
 */
package com.live.voice_room.live.widget.gift;

import com.blankj.utilcode.util.SizeUtils;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.entity.GiftBean;
import com.drarelia.common.entity.GiftResponseBean;
import com.drarelia.common.recharge.manager.GiftListManager;
import com.drarelia.model.message.LiveChatroomGift;
import com.drarelia.module.room.R;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.live.voice_room.live.model.bean.LiveSendGiftContinuousClickBean;
import com.live.voice_room.live.room.LantaRenDelegate;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.ApiObserver;
import api.ApiService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import analytics.LiveEventTracker;

import user.UserManager;

import utils.DensityUtils;
import com.drarelia.base.utils.ToastUtils;
import utils.LoginHelper;

import dialog.RechargeDialog;
import dialog.GiftRechargeDialog;

public class LiveGiftContinuousClickView extends FrameLayout {

    /**
     * Set by attach only when the view's context is a FragmentActivity; both recharge-dialog paths
     * do nothing while it is null.
     */
    public FragmentActivity activity;
    public FrameLayout waveLayout;
    public ConstraintLayout hitParent;
    public ImageView hitImage;
    public TextView hitText;
    public FrameLayout hitLayout;
    public ImageView comboImage;
    /**
     * Supplied by attach and cleared by release; while it is null the seat check passes and no
     * gift messages are forwarded.
     */
    public LantaRenDelegate delegate;
    /**
     * Holds the in-flight reward request so that reset or release can cancel it. It is created
     * lazily in attach and emptied with clear rather than dispose, so the same container stays
     * usable.
     */
    public CompositeDisposable requestDisposables;
    /**
     * Holds only the auto-dismiss countdown; startHitRotation empties it before each new rotation,
     * so every tap pushes the dismissal back.
     */
    public CompositeDisposable timerDisposables;
    /**
     * Written only by addWaveEffect when a tap passes the throttle; it is also the start time for
     * the durations sent with the success and failure events.
     */
    public long lastClickTime;
    /**
     * Minimum gap in milliseconds between taps that get a ripple and vibration: 100 when
     * DensityUtils.isShortInterval() returns true, otherwise 200.
     */
    public final int clickInterval = DensityUtils.isShortInterval() ? 100 : 200;

    public LiveSendGiftContinuousClickBean clickBean;

    /**
     * Running total shown in the hit label. It starts at 1 and each successful request adds the
     * gift number, so with giftNum 1 the first success shows 2 and the next shows 3.
     */
    public int comboCount = 1;
    /**
     * True from the moment a request is issued until onDone or onException runs; taps in between
     * send nothing.
     */
    public boolean requesting = false;

    public LiveGiftContinuousClickView(Context context) {
        this(context, null);
    }

    public LiveGiftContinuousClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftContinuousClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the inflated layout directly to this view is what lets bindViews find its
        // children with findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_live_gift_continuous_click, this, true);

        bindViews();

    }

    public final void bindViews() {

        hitParent = findViewById(R.id.cl_hit_parent);
        hitImage = findViewById(R.id.iv_hit);
        hitText = findViewById(R.id.tv_hit);
        hitText.setTextColor(getResources().getColor(R.color.color_ffffffff));
        // Replaces the flat fill set just above with a vertical gradient shader between the two
        // colors, on the same paint.
        setGradientFont(hitText, getResources().getColor(R.color.color_ffffffff), getResources().getColor(R.color.color_FFE42F));

        waveLayout = findViewById(R.id.fl_wave);
        comboImage = findViewById(R.id.iv_combo);
        hitLayout = findViewById(R.id.fl_hit);
        // Each tap runs these four steps in order. Only the ripple and vibration are throttled by
        // clickInterval; the pulse, the rotation restart and the send run on every tap, and the
        // send is gated by its own requesting flag.
        hitLayout.setOnClickListener(v -> {
            // 处理点击事件

            // 增加点击波纹
            addWaveEffect();
            // 图片放大缩小的动画
            pulseComboImage();
            // 旋转hit图片
            startHitRotation();
            // 发送礼物
            sendContinuousGift();
        });
    }

    /**
     * Drops the delegate and cancels the running request and countdown without changing visibility
     * or combo state; the containers stay usable for a later attach.
     */
    public void release() {
        delegate = null;

        if (hitImage != null) {
            hitImage.clearAnimation();
        }

        if (requestDisposables != null) {
            requestDisposables.clear();
        }
        if (timerDisposables != null) {
            timerDisposables.clear();
        }
    }

    /**
     * Calling this again replaces the delegate but keeps the disposable containers that already
     * exist.
     */
    public void attach(LantaRenDelegate delegate) {

        this.delegate = delegate;

        if (getContext() instanceof FragmentActivity) {
            this.activity = (FragmentActivity) getContext();
        }

        if (requestDisposables == null) {
            requestDisposables = new CompositeDisposable();
        }
        if (timerDisposables == null) {
            timerDisposables = new CompositeDisposable();
        }
    }

    public void hide() {
        setVisibility(INVISIBLE);
        reset();
    }

    /**
     * Returns the view to idle: no gift data, no pending request, combo back to 1, label hidden,
     * no ripples, and both the request and the countdown cancelled.
     */
    public final void reset() {
        clickBean = null;
        requesting = false;
        comboCount = 1;
        hitText.setText("");
        hitText.setVisibility(GONE);
        waveLayout.removeAllViews();
        if (requestDisposables != null) {
            requestDisposables.clear();
        }
        if (timerDisposables != null) {
            timerDisposables.clear();
        }
    }

    /**
     * A null bean hides and resets the view instead. Starting the rotation also starts the
     * countdown, so the view dismisses itself about 3 seconds after showing unless it is tapped.
     */
    public void setDataAndShow(LiveSendGiftContinuousClickBean bean) {

        if (bean == null) {
            hide();
            return;
        }

        clickBean = bean;

        setVisibility(VISIBLE);

        hitText.setVisibility(VISIBLE);
        // 启动旋转动画
        startHitRotation();

    }

    // 发送礼物
    public final void sendContinuousGift() {

        // The tap is silently ignored while a request is pending, when there is no gift data, when
        // the user is logged out, or when the bean carries no gift.
        if (requesting) {
            return;
        }

        if (clickBean == null) {
            return;
        }

        if (!UserManager.getInstance().isLogin()) {
            // 未登录就不能打赏
            return;
        }

        GiftBean giftBean = clickBean.getGiftBean();
        if (giftBean == null) {
            return;
        }

        // The send is allowed when there is no delegate or no message list. With a delegate, every
        // receiver in the message list must still be on a seat, and the first receiver found
        // off-seat blocks the send and dismisses the panel.
        boolean havaSeat = false;
        if (delegate != null) {

            havaSeat = true;

            if (clickBean.getGiftMsgList() != null && clickBean.getGiftMsgList().size() > 0) {

                for (int i = 0; i < clickBean.getGiftMsgList().size(); i++) {
                    LiveChatroomGift liveChatroomGift = clickBean.getGiftMsgList().get(i);
                    boolean receiveIdSeat = delegate.isOnSeat(liveChatroomGift.getReceiveId());
                    if (!receiveIdSeat) {
                        // 接收人中有不在麦位上的，就不让继续发礼物
                        havaSeat = false;
                        break;
                    }
                }
            }

        } else {
            havaSeat = true;
        }

        // 没有麦位
        if (!havaSeat) {
            animateHitParentOut();
            return;
        }

        // Set before the asynchronous call, so further taps are dropped until a callback clears
        // it.
        requesting = true;

        // Gift, count and message list are captured as finals because the callbacks run later,
        // when clickBean may already have been replaced or nulled by setDataAndShow or reset; that
        // is also why the callbacks null-check clickBean.
        final GiftBean sentGiftBean = giftBean;

        // 礼物赠送事件
        HashMap<String, String> map = new HashMap<>();
        map.put("gift_id", giftBean.getGiftId());
        map.put("room_id", clickBean.getRoomId());
        map.put("gift_number", String.valueOf(clickBean.getGiftNum()));
        map.put("to_afid", clickBean.getRecvIds());
        // Request event sent before the network call, with zero duration and zero code.
        LiveEventTracker.getInstance().trackDurationWithParams("gift/v1/gratuity", 0, 0, map);
        final int giftNum = clickBean.getGiftNum();
        final List<LiveChatroomGift> sentGiftMsgList = clickBean.getGiftMsgList();

        // The request runs on the io scheduler and the callbacks on the main thread, so onDone and
        // onException can touch views directly.
        ApiService.getApi().giftReward(giftBean.getGiftId(),
                        giftNum,
                        clickBean.getRoomId(),
                        clickBean.getLiveNo(),
                        clickBean.getRecvIds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<GiftResponseBean>>() {
                    @Override
                    public void onDone(BaseResponse<GiftResponseBean> bean) {

                        try {
                            // Cleared first so the view can send again even if a later step throws
                            // into the empty catch below.
                            requesting = false;

                            // 礼物赠送成功事件
                            long elapsedMs = System.currentTimeMillis() - lastClickTime;
                            HashMap<String, String> map = new HashMap<>();
                            if (sentGiftBean != null) {
                                map.put("gift_id", sentGiftBean.getGiftId());
                            }
                            map.put("gift_number", String.valueOf(giftNum));
                            if (clickBean != null) {
                                map.put("room_id", clickBean.getRoomId());
                                map.put("to_afid", clickBean.getRecvIds());
                            }
                            LiveEventTracker.getInstance().trackDurationWithParams("gift/v1/gratuity_success", elapsedMs, 0, map);

                            // Example: comboCount 3 and giftNum 2 give 5, which is the value
                            // formatted into the label and stamped on every message below.
                            comboCount += giftNum;

                            hitText.setText(String.format(getResources().getString(R.string.Live_continuous_click_hit), String.valueOf(comboCount)));
                            pulseHitText();

                            List<LiveChatroomGift> sendList = sentGiftMsgList;
                            if (delegate != null && sendList != null && !sendList.isEmpty()) {
                                // A clone of each message, not the message itself, is flagged as a
                                // combo send and given this request's count, price and running
                                // total.
                                List<LiveChatroomGift> giftList = new ArrayList<>();
                                for (int i = 0; i < sendList.size(); i++) {
                                    LiveChatroomGift giftMsg = sendList.get(i);
                                    LiveChatroomGift newGiftMsg = giftMsg.clone();
                                    newGiftMsg.setContinuousClick(true);
                                    newGiftMsg.setGiftCount(giftNum);
                                    if (sentGiftBean != null) {
                                        // Unit price is the discount price when it is positive,
                                        // otherwise the regular price, multiplied by the count:
                                        // discount 0, price 10 and giftNum 3 give 30.
                                        int price = (sentGiftBean.getDiscountBcoin() > 0 ? sentGiftBean.getDiscountBcoin() : sentGiftBean.getBcoin()) * giftNum;
                                        newGiftMsg.setPrice(price);
                                    }
                                    newGiftMsg.setComboGiftCount(comboCount);
                                    giftList.add(newGiftMsg);
                                }

                                delegate.addGiftMessages(giftList);

                            }
                            // The balance is pushed to GiftListManager only when the response type
                            // is 1 and an account is present.
                            if (bean.data.getType() == 1) {
                                if (bean.data.getAccount() != null) {
                                    GiftListManager.getInstance().setBCoinBalance(bean.data.getAccount().getBcoinBalance());
                                }
                            }

                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onException(ResultException e) {
                        // Cleared before anything else so a failed send never blocks the next tap.
                        requesting = false;

                        // 礼物赠送失败事件
                        long elapsedMs = System.currentTimeMillis() - lastClickTime;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("error_msg", ObjectUtils.isNotEmpty(e) ? e.getDesc() : "");
                        if (sentGiftBean != null) {
                            map.put("gift_id", sentGiftBean.getGiftId());
                        }
                        map.put("gift_number", String.valueOf(giftNum));
                        if (clickBean != null) {
                            map.put("room_id", clickBean.getRoomId());
                            map.put("to_afid", clickBean.getRecvIds());
                        }
                        LiveEventTracker.getInstance().trackDurationWithParams("gift/v1/gratuity_fail", elapsedMs, ObjectUtils.isNotEmpty(e) ? e.getCode() : 0, map);

                        // The failure event is sent before this check, so a null exception is
                        // still tracked, with an empty message and code 0.
                        if (e == null) {
                            return;
                        }

                        // Code 2021 shows the server text, then starts a recharge flow. For gift
                        // type 0 it opens a GiftRechargeDialog on the delegate only when the
                        // delegate is not finishing and an activity is known, then slides the
                        // panel out. For other types it slides the panel out and calls
                        // showRechargeDialog. Code 2020 only shows the text, and any other code
                        // shows nothing.
                        if (e.getCode() == 2021) {
                            if (!TextUtils.isEmpty(e.getDesc())) {
                                ToastUtils.show(e.getDesc());
                            }
                            // 跳转充值
                            if (sentGiftBean != null) {
                                if (sentGiftBean.getType() == 0) {
                                    if (delegate != null && !delegate.isFinishing()) {
                                        if (activity != null) {
                                            GiftRechargeDialog rechargeDialog = new GiftRechargeDialog(delegate);
                                            rechargeDialog.show(activity.getSupportFragmentManager());
                                            if (hitParent != null) {
                                                animateHitParentOut();
                                            }
                                        }

                                    }
                                } else {
                                    if (hitParent != null) {
                                        animateHitParentOut();
                                    }
                                    showRechargeDialog();
                                }
                            }

                        } else if (e.getCode() == 2020) {
                            if (!TextUtils.isEmpty(e.getDesc())) {
                                ToastUtils.show(e.getDesc());
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the subscription lets reset and release cancel an in-flight
                        // request; before attach there is no container, so the request cannot be
                        // cancelled this way.
                        if (requestDisposables != null) {
                            requestDisposables.add(disposable);
                        }
                    }
                });
    }

    /**
     * Scales the label up to double size and back in 300 ms through twelve keyframes; the
     * accelerate interpolator makes the change start slowly.
     */
    public final void pulseHitText() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(hitText, "scaleX", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f,
                1.8f, 1.3f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(hitText, "scaleY", 1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.6f, 1.8f, 2.0f,
                1.8f, 1.3f, 1.1f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                scaleX, scaleY);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator()); // 使用 AccelerateInterpolator
        animatorSet.start();
    }

    /**
     * A gentler 300 ms pulse on the combo image that peaks at 1.2 times, using the default
     * interpolator.
     */
    public final void pulseComboImage() {
        // 创建一个放大并缩小的动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(comboImage, "scaleX", 1.0f, 1.1f, 1.2f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(comboImage, "scaleY", 1.0f, 1.1f, 1.2f, 1.1f, 1.0f);

        // 将两个动画组合起来
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(300); // 动画持续时间为 300ms
        animatorSet.start(); // 开始动画
    }

    // 旋转hit图片
    public final void startHitRotation() {

        // Cancelling the old countdown here is what makes each tap restart the 3-second dismissal;
        // the new countdown starts from the new rotation's onAnimationStart.
        if (timerDisposables != null) {
            timerDisposables.clear();
        }

        hitImage.clearAnimation();

        // 创建一个旋转动画
        Animation rotate = new RotateAnimation(0, 360,
                SizeUtils.dp2px(39), SizeUtils.dp2px(39));
        rotate.setDuration(3000); // 动画持续时间（毫秒）
        rotate.setRepeatCount(0); // 不重复
        rotate.setFillAfter(false);

        // 设置动画监听器来启动定时器
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                startCountdown();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 应用动画
        hitImage.startAnimation(rotate);
    }

    /**
     * Number of ticks. With a 1-second initial delay and a 1-second period, completion comes about
     * 3 seconds after the rotation starts.
     */
    private final static int countdownTime = 3;

    // 开始倒计时
    public final void startCountdown() {

        // intervalRange emits 0, 1 and 2 at 1, 2 and 3 seconds and then completes, which runs
        // onCountdownFinish on the main thread. Without timerDisposables (before attach) the
        // countdown still runs to completion but cannot be cancelled.
        Disposable countdownDisposable = Observable
                .intervalRange(0L, countdownTime, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(
                        LiveGiftContinuousClickView::onCountdownTick
                ).doOnComplete(
                        this::onCountdownFinish
                ).subscribe();

        if (timerDisposables != null) {
            timerDisposables.add(countdownDisposable);
        }
    }

    private static void onCountdownTick(Long remaining) throws Exception {
    }

    /**
     * Slides the panel out, which ends in hide and therefore a full reset.
     */
    private void onCountdownFinish() throws Exception {
        animateHitParentOut();
    }

    // 添加波纹效果
    public final void addWaveEffect() {

        // Taps closer together than clickInterval get no ripple or vibration and do not move
        // lastClickTime. Example with a 200 ms interval: taps at 0, 150 and 250 ms ripple at 0 and
        // 250 only.
        if (System.currentTimeMillis() - lastClickTime < clickInterval) {
            return;
        }

        vibrate(100);

        lastClickTime = System.currentTimeMillis();

        // 创建新的波纹视图
        final ImageView waveView = new ImageView(getContext());
        // A fresh 78 dp ripple view for each accepted tap lets ripples overlap. Each one removes
        // itself when its 400 ms scale to double size ends, and reset removes any that are left.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                SizeUtils.dp2px(78), SizeUtils.dp2px(78));
        params.gravity = Gravity.CENTER;
        waveView.setLayoutParams(params);
        waveView.setImageResource(R.drawable.icon_live_combo_wave_bg); // 设置波纹背景图
        waveLayout.addView(waveView);

        // 创建放大的动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1f, 2f, 1f, 2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400); // 动画时间400ms
        scaleAnimation.setRepeatCount(0); // 不重复
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setInterpolator(new AccelerateInterpolator()); // 使用 AccelerateInterpolator

        // 设置动画监听器来移除波纹视图
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                waveLayout.removeView(waveView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 应用动画
        waveView.startAnimation(scaleAnimation);

    }

    /**
     * The gradient runs top to bottom from y 0 over one text-size height, and CLAMP extends the
     * end colors beyond it. It is sized from the text size at the moment of the call.
     */
    public void setGradientFont(TextView text, int startColor, int endColor) {
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, text.getPaint().getTextSize(),
                startColor,
                endColor,
                Shader.TileMode.CLAMP);
        text.getPaint().setShader(linearGradient);
        text.invalidate();
    }

    public void animateHitParentOut() {

        if (hitParent == null) {
            return;
        }

        // 加载动画
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.live_combo_out);

        // Stops any animation still running on hitParent before the new one starts. The cast above
        // requires the live_combo_out resource to hold a translate animation.
        hitParent.clearAnimation();

        // 设置监听器，以便在动画结束时执行操作
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // hide also resets all combo state and cancels the request and the countdown.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后将视图设置为不可见
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 启动动画
        hitParent.startAnimation(animation);
    }

    /**
     * Below API 26 it uses the duration-only call behind a null check; from 26 on it plays a
     * one-shot effect at default amplitude. Any exception is swallowed so a vibration failure
     * never stops tap handling.
     */
    public final void vibrate(long milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (vibrator != null) {
                    vibrator.vibrate(milliseconds);
                }
            } else {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing without an activity. Logged-in users get the recharge dialog with the
     * delegate's recharge source, and everyone else is sent to login.
     */
    public final void showRechargeDialog() {
        if (activity == null) {
            return;
        }

        if (UserManager.getInstance().isLogin()) {
            RechargeDialog.show(delegate.getRechargeSource(), activity.getSupportFragmentManager());
        } else {
            LoginHelper.toLogin(activity);
        }
    }

}
