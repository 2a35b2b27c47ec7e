/*
 * One-shot layout listener that caps a CouponSelectDialog's window at 70% of the screen height
 * whenever its rootView lays out taller than that.
 */
package com.galviza.gcd.sdk;

import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.galviza.gcd.sdk.util.ScreenUtils;

public final class WindowHeightLimiter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CouponSelectDialog dialog;

    public WindowHeightLimiter(CouponSelectDialog couponSelectDialog) {
        this.dialog = couponSelectDialog;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int screenHeight = (int) (ScreenUtils.getScreenHeight() * 0.7f);
        if (this.dialog.rootView.getHeight() > screenHeight) {
            attributes.height = screenHeight;
        }
        window.setAttributes(attributes);
        // It unregisters on the first call, so the cap is computed once. The float product is
        // truncated, so a 1999 px screen gives 1399.3, which becomes 1399.
        this.dialog.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
