/*
 * Extends the Lottie animation view with the URL currently shown and an optional resize based on
 * the width of each loaded composition. When canJust is set, setComposition converts the
 * composition's width to dp, caps it at 180, stores it as curSize and scales a square layout
 * around the base width srcWidth. setSrcW applies the same formula with the stored curSize.
 * srcWidth comes from setSrcW, from the layout params, or from the first non-zero size reported to
 * onSizeChanged.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

public class CommonLottieView extends LottieAnimationView {

    boolean canJust;

    public CommonLottieView(Context context) {
        super(context);
        init();
    }

    public CommonLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setFailureListener(e -> {
            handleFailure(e);
        });
    }

    private String curUrl;

    public boolean isSameUrl(String theUrl) {
        // An empty argument never counts as a match, even when curUrl is also empty.
        if (TextUtils.isEmpty(theUrl)) {
            return false;
        }
        return TextUtils.equals(theUrl, curUrl);
    }



    public String getCurUrl() {
        return curUrl;
    }

    // Load failures are ignored.
    private static void handleFailure(Throwable e) {
    }

    public int srcWidth;
    public int srcHeight;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size after an empty one is kept, and only while no base width is known,
        // so later resizes made by setComposition do not shift the base.
        if ((oldh == 0 || oldw == 0) && srcWidth == 0) {
            srcWidth = w;
            srcHeight = h;
        }
    }

    public void setCanJust(boolean b) {
        canJust = b;
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        if (canJust) {
            // The bounds width in pixels divided by the screen density gives dp; anything wider is
            // capped at 180.
            int realW = (int) (composition.getBounds().width() / getScreenDensity());

            if (realW > 180) {
                realW = 180;
            }

            if (srcWidth == 0 && getLayoutParams().width > 0) {
                srcWidth = getLayoutParams().width;
            }

            curSize = realW;
            if (srcWidth > 0) {
                // The scale factor is 1 + ((realW - 140) / 10) * 0.08, with the integer division
                // done first: realW 180 gives 1.32, so srcWidth 100 becomes 132, while 145 gives
                // 1.0 and 100 gives 0.68. Height also uses srcWidth, so the result is square.
                getLayoutParams().width = (int) (srcWidth + srcWidth*(((realW-140)/10*.08)));
                getLayoutParams().height = (int) (srcWidth + srcWidth*(((realW-140)/10*.08)));

                requestLayout();
            }

        }
        super.setComposition(composition);
    }

    /**
     * 140 makes the scale factor exactly 1 until a composition sets another size.
     */
    public int curSize = 140;

    public void setCurUrl(String curUrl) {
        this.curUrl = curUrl;
    }

    public void setSrcW(int srcWidth) {
        this.srcWidth = srcWidth;

        if (getLayoutParams() != null) {
            getLayoutParams().width = (int) (srcWidth + srcWidth*(((curSize-140)/10*.08)));
            getLayoutParams().height = (int) (srcWidth + srcWidth*(((curSize-140)/10*.08)));
        }
    }

    public static float getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

}
