/*
 * Shows a floating widget with a room picture, a close icon and a play indicator, built on
 * FloatRootView. Touches that FloatRootView reports through setFloatClickListener go to
 * handleFloatTouch, which picks the room-picture or close listener by screen position; callers set
 * those listeners later through the setters. setIconImage loads the picture, and onSideChanged
 * swaps the background when the widget settles on the left or right side.
 */
package com.drarelia.common.view.floatingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.drarelia.common.R;

import com.drarelia.base.utils.ImageUrlHelper;

import utils.ViewUtils;
import com.obrerel.lib.util.ImageUrlUtils;

import display.ImageDisplay;
import config.AnimConfig;

public class FloatView extends FloatRootView implements View.OnClickListener {
    public final ImageView roomPicView;
    public final ImageView closeView;
    public final ConstraintLayout rootLayout;
    public OnClickListener roomPicClickListener;
    public OnClickListener closeClickListener;

    public FloatView(Context context) {
        super(context, null);
        inflate(context, R.layout.common_view_floating, this);
        rootLayout = findViewById(R.id.cl_root);
        roomPicView = findViewById(R.id.iv_room_pic);
        closeView = findViewById(R.id.iv_close);
        View closeExpandView = findViewById(R.id.v_close_expand_click_Area);
        // closeExpandView is captured here so that a tap on the enlarged area around the close
        // icon counts as a close tap.
        setFloatClickListener((floatRootView, event) -> handleFloatTouch(closeExpandView, floatRootView, event));
        ImageView immersionAnimImageView = findViewById(R.id.image_play);
        LottieAnimationView immersionAnimLottieView = findViewById(R.id.lottie_play);
        // AnimConfig.useLottie picks which of the two play indicators is visible, and the other is
        // set to GONE, so only one ever shows.
        if (AnimConfig.useLottie) {
            immersionAnimImageView.setVisibility(GONE);
            immersionAnimLottieView.setVisibility(VISIBLE);
        } else {
            immersionAnimLottieView.setVisibility(GONE);
            immersionAnimImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Raw coordinates are screen positions, so the hit tests work wherever the widget has been
     * dragged. The picture takes priority: close is checked only when no picture listener is set
     * or the point misses the picture. A touch that hits neither view fires nothing.
     */
    private void handleFloatTouch(View closeExpandClickView, FloatRootView floatRootView, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if (roomPicClickListener != null
                && ViewUtils.isTouchInside(roomPicView, (int) x, (int) y)) {
            roomPicClickListener.onClick(roomPicView);
        } else {
            if (null != closeClickListener) {
                // Either the expanded area or the icon itself triggers close, and closeView is
                // passed to the listener in both cases.
                if (ViewUtils.isTouchInside(closeExpandClickView, (int) event.getRawX(), (int) event.getRawY())
                        || ViewUtils.isTouchInside(closeView, (int) event.getRawX(), (int) event.getRawY())) {
                    closeClickListener.onClick(closeView);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true whatever super returns consumes every event, so this view keeps receiving
        // the rest of each gesture after ACTION_DOWN.
        super.onTouchEvent(event);
        return true;
    }

    //设置点击监听
    public void setRoomPicClickListener(OnClickListener clickListener) {
        roomPicClickListener = clickListener;
    }

    //设置点击监听
    public void setCloseClickListener(OnClickListener clickListener) {
        closeClickListener = clickListener;
    }

    public void setIconImage(String imageUrl) {
        // A null URL keeps whatever image is already shown.
        if (imageUrl == null) return;
        // The "_200_200." suffix is appended to the path before buildUrl turns it into the final
        // URL, and a default drawable resource is passed along with it.
        String url = ImageUrlHelper.getInstance().buildUrl(ImageUrlUtils.appendSuffix(imageUrl, "_200_200."));
        ImageDisplay.showImage(roomPicView, url, R.drawable.icon_live_default_img);
    }

    @Override
    public void onSideChanged(boolean isLeftSide) {
        super.onSideChanged(isLeftSide);
        // The background follows the side passed to super, using a separate image for the left and
        // the right.
        if (isLeftSide) {
            rootLayout.setBackground(com.blankj.utilcode.util.ResourceUtils.getDrawable(R.mipmap.common_float_view_bg_left));
        } else {
            rootLayout.setBackground(com.blankj.utilcode.util.ResourceUtils.getDrawable(R.mipmap.common_float_view_bg_right));
        }
    }

    @Override
    public void onClick(View view) {
        // Routing goes by view id, so a listener fires only for views with the id iv_close or
        // cl_root.
        if (view.getId() == R.id.iv_close) {
            if (closeClickListener != null)
                closeClickListener.onClick(view);
        } else if (view.getId() == R.id.cl_root) {
            if (roomPicClickListener != null)
                roomPicClickListener.onClick(view);
        }
    }
}
