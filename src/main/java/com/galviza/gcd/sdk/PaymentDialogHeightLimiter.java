/*
 * One-shot layout listener. After a PaymentMethodDialog's content is laid out, it caps the window
 * at 70% of the screen height, then unregisters itself so later layouts leave the window alone.
 */
package com.galviza.gcd.sdk;

import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.galviza.gcd.sdk.util.ScreenUtils;

public final class PaymentDialogHeightLimiter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PaymentMethodDialog dialog;

    public PaymentDialogHeightLimiter(PaymentMethodDialog paymentMethodDialog) {
        this.dialog = paymentMethodDialog;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Example: a 2000 px screen gives a cap of 1400. Content 1600 px tall sets the window
        // height to 1400; content 1200 px tall keeps the existing height.
        int screenHeight = (int) (ScreenUtils.getScreenHeight() * 0.7f);
        if (this.dialog.contentView.getHeight() > screenHeight) {
            attributes.height = screenHeight;
        }
        window.setAttributes(attributes);
        this.dialog.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
