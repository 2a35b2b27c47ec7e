/*
 * Shows a frozen-account notice on top of the RouterPage passed to the constructor. Back-key
 * cancellation is turned off. The dialog's close action calls ActivityStack.finishAll through
 * resetSession. Its confirm button shows the support number and a voice-call icon, and dials that
 * number through dialCustomerService. The two static methods exist so the dialog actions can call
 * them through a lambda and a method reference.
 */
package com.galviza.gcd.sdk;

import androidx.core.content.ContextCompat;

import com.galviza.gcd.sdk.ui._page.RouterPage;
import com.galviza.gcd.sdk.ui.base.ExKt;
import com.galviza.gcd.sdk.util.PhoneUtils;

public final class FrozenAccountDialogHelper {
    public final RouterPage routerPage;

    public FrozenAccountDialogHelper(RouterPage page) {
        this.routerPage = page;
    }

    public final void showFrozenAccountDialog() {
        NoticeDialog dialog = new NoticeDialog(this.routerPage);
        dialog.show();
        dialog.titleView.setText("Your account has been frozen");
        dialog.infoView.setText("If you have questions, please call customer service for help");
        dialog.setCancelable(false);
        dialog.confirmButton.setText("012345678");
        dialog.confirmButton.setLeftDrawable(ContextCompat.getDrawable(dialog.context, R.drawable.gcd_voice_call));
        dialog.setCloseAction(() -> resetSession());
        dialog.setConfirmAction(FrozenAccountDialogHelper::dialCustomerService);
    }

    public static final void resetSession() {
        ActivityStack.getInstance().finishAll();
    }

    public static final void dialCustomerService() {
        PhoneUtils.dial("012345678");
    }
}
