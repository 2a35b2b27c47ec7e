/*
 * Shows one gift message in the public-screen gift strip: sender and receiver names, the gift
 * name, a count line, the sender portrait and the gift image, plus a Lottie flash at combo
 * milestones. setData fills all of these from a LiveChatroomGift. bindGift only swaps the current
 * gift and refreshes the count, which fits a combo continuing on the same row, and isSameGift
 * decides whether an incoming gift is such a continuation. Both methods restart the display timer
 * and clear the hide and stop-combo flags, which outside code reads and writes through the public
 * accessors.
 */
package com.live.voice_room.live.widget.gift;

import com.blankj.utilcode.util.SizeUtils;
import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.base.utils.ImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.drarelia.model.message.LiveChatroomGift;
import com.drarelia.module.room.R;
import com.bumptech.glide.Glide;

import com.drarelia.base.utils.ImageUrlHelper;

import android.animation.ValueAnimator;
import com.obrerel.lib.util.ImageUrlUtils;

import user.UserManager;

public class PublicScreenGiftItemView extends FrameLayout {

    public TextView sendNameView, receiveNameView, giftNameView, countView;
    public ImageView userPortraitView, giftView;
    public LottieAnimationView flashView;
    public LiveChatroomGift curGiftBean;

    //礼物显示开始时间
    public long startShowTime;
    //是否开始隐藏
    public boolean startHide = false;
    //是否已结束连送
    public boolean needStopContinuousClick;

    public PublicScreenGiftItemView(Context context) {
        this(context, null);
    }

    public PublicScreenGiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicScreenGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_public_screen_gift_item, this, true);

        initViews();
    }

    /**
     * The count line is the localized format string filled with the count plus a trailing space.
     * Combos use getComboGiftCount and may trigger the flash; single sends use getGiftCount. A
     * null gift still resets the timer and flags but leaves the text unchanged.
     */
    public void bindGift(LiveChatroomGift giftBean) {
        curGiftBean = giftBean;
        needStopContinuousClick = false;
        startShowTime = System.currentTimeMillis();
        startHide = false;

        if (giftBean != null) {
            if (giftBean.isContinuousClick()) {
                countView.setText(String.format(getContext().getString(R.string.live_send_x_gift_count), giftBean.getComboGiftCount() + " "));
                playComboAnimation(giftBean.getComboGiftCount());
            } else {
                countView.setText(String.format(getContext().getString(R.string.live_send_x_gift_count), giftBean.getGiftCount() + " "));
            }
        }
    }

    public final void initViews() {
        // Turning off child clipping lets children draw outside their own bounds.
        setClipChildren(false);

        sendNameView = findViewById(R.id.tv_send_name);
        receiveNameView = findViewById(R.id.tv_receive_name);
        giftNameView = findViewById(R.id.tv_gift_name);
        countView = findViewById(R.id.tv_count);
        userPortraitView = findViewById(R.id.iv_user_portrait);
        giftView = findViewById(R.id.iv_gift);
        flashView = findViewById(R.id.lottie_flash);
    }

    public boolean showStatus;

    /**
     * A continuation needs a non-null incoming gift flagged as continuous click, plus the same
     * gift id, receiver id and user id as the current gift. The current gift's own flag is not
     * checked, and TextUtils.equals counts two null ids as equal.
     */
    public boolean isSameGift(LiveChatroomGift giftBean) {

        return giftBean != null &&
                curGiftBean != null && giftBean.isContinuousClick()
                && TextUtils.equals(giftBean.getGiftId(), curGiftBean.getGiftId())
                && TextUtils.equals(giftBean.getReceiveId(), curGiftBean.getReceiveId())
                && TextUtils.equals(giftBean.getUserInfoId(), curGiftBean.getUserInfoId());
    }


    /**
     * Flashes only at multiples of 10, including 0. For example 100 and 500 get their own assets,
     * while 30 or 200 use the 10 asset, and 25 returns at once.
     */
    public final void playComboAnimation(int count) {
        if (count % 10 != 0) {
            return;
        }

        //当前正在播放闪光动画，则忽略
        if (flashView == null || flashView.isAnimating() || !ValueAnimator.areAnimatorsEnabled()) {
            return;
        }

        flashView.cancelAnimation();
        flashView.setProgress(0);

        int assertRes = R.raw.live_count_flash_10;

        if (count == 100)
            assertRes = R.raw.live_count_flash_100;
        else if (count == 500)
            assertRes = R.raw.live_count_flash_500;

        flashView.setVisibility(VISIBLE);

        // The listener is built and attached only once, so repeated combos do not stack listeners.
        // It hides the flash again when the single play ends or is cancelled.
        if (animatorListener == null) {
            animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (flashView != null) {
                        flashView.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (flashView != null) {
                        flashView.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };
            flashView.addAnimatorListener(animatorListener);
        }
        flashView.setAnimation(assertRes);
        flashView.setRepeatCount(0);
        flashView.playAnimation();

    }

    public Animator.AnimatorListener animatorListener;


    /**
     * True only when a gift is bound and UserManager.d() is non-empty and equal to the gift's user
     * id.
     */
    public boolean isSelf() {
        return curGiftBean != null && !TextUtils.isEmpty(UserManager.d())
                && TextUtils.equals(UserManager.d(), curGiftBean.getUserInfoId());
    }


    /**
     * Unlike bindGift, this also rewrites the names and reloads both images. State is reset before
     * the null checks, so a null gift or a missing gift view still restarts the timer.
     */
    public void setData(LiveChatroomGift giftBean) {
        curGiftBean = giftBean;
        needStopContinuousClick = false;
        startHide = false;
        startShowTime = System.currentTimeMillis();
        if (giftView == null || curGiftBean == null) {
            return;
        }
        //名字超过10位，去掉后面的字改为省略号
        String sendUserName = giftBean.getUserInfoName();
        // Names longer than 10 characters keep their first 10 plus "...", so a 12-character name
        // becomes 13 characters. A name of exactly 10 is kept as is.
        if (!TextUtils.isEmpty(sendUserName) && sendUserName.length() > 10) {
            sendUserName = sendUserName.substring(0, 10) + "...";
        }
        String receiveUserName = giftBean.getReceiveName();
        if (!TextUtils.isEmpty(receiveUserName) && receiveUserName.length() > 10) {
            receiveUserName = receiveUserName.substring(0, 10) + "...";
        }

        sendNameView.setText(sendUserName);
        receiveNameView.setText(receiveUserName);
        giftNameView.setText(giftBean.getGiftName());
        if (giftBean.isContinuousClick()) {
            countView.setText(String.format(getContext().getString(R.string.live_send_x_gift_count), giftBean.getComboGiftCount() + " "));
            playComboAnimation(giftBean.getComboGiftCount());
        } else {
            countView.setText(String.format(getContext().getString(R.string.live_send_x_gift_count), giftBean.getGiftCount() + " "));
        }

        //load
        Glide.with(getContext()).clear(userPortraitView);
        String newUrl = ImageUrlHelper.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(giftBean.getUserInfoPortrait(), "_120_120."));
        ImageLoader.f(userPortraitView, newUrl, R.drawable.icon_live_default_user_head);

        // The cast needs a ConstraintLayout parent. A screen image gets a 33 by 33 dp square;
        // otherwise the icon gets a box 26 dp tall and 80 dp wide. The same emptiness test picks
        // the image URL below, so size and source match.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) giftView.getLayoutParams();
        if (!TextUtils.isEmpty(giftBean.getGiftScreen())) {
            layoutParams.height = SizeUtils.dp2px(33f);
            layoutParams.width = SizeUtils.dp2px(33f);
        } else {
            layoutParams.height = SizeUtils.dp2px(26f);
            layoutParams.width = SizeUtils.dp2px(80f);
        }
        giftView.setLayoutParams(layoutParams);

        Glide.with(getContext()).clear(giftView);
        String imgUrl = TextUtils.isEmpty(giftBean.getGiftScreen()) ? giftBean.getGiftIcon() : giftBean.getGiftScreen();

        String newGiftUrl = ImageUrlHelper.getInstance().getFullUrl(ImageUrlUtils.getSizedUrl(imgUrl, "_120_120."));
        ImageLoader.f(giftView, newGiftUrl, 0);

    }

    public boolean isNeedStopContinuousClick() {
        return needStopContinuousClick;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public TextView getCountView() {
        return countView;
    }

    public LiveChatroomGift getCurGiftBean() {
        return curGiftBean;
    }

    public ImageView getGiftView() {
        return giftView;
    }

    public long getStartShowTime() {
        return startShowTime;
    }

    public boolean isStartHide() {
        return startHide;
    }

    public void setCurGiftBean(LiveChatroomGift curGiftBean) {
        this.curGiftBean = curGiftBean;
    }

    public void setNeedStopContinuousClick(boolean needStopContinuousClick) {
        this.needStopContinuousClick = needStopContinuousClick;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public void setStartHide(boolean startHide) {
        this.startHide = startHide;
    }

    public void setStartShowTime(long startShowTime) {
        this.startShowTime = startShowTime;
    }
}
