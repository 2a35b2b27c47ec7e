/*
 * Confirm action for CouponSelectDialog. When finished, it passes the adapter's selected coupon to
 * the dialog's callback, or null when no position is selected, then closes the dialog.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.http.resp.CouponItem;

public final class CouponConfirmListener implements ActionCallback2 {
    public final CouponSelectDialog cashier;

    public CouponConfirmListener(CouponSelectDialog couponSelectDialog) {
        this.cashier = couponSelectDialog;
    }

    @Override // com.galviza.gcd.sdk.ActionCallback2
    public final void onFinish() {
        CouponSelectDialog couponSelectDialog = this.cashier;
        if (couponSelectDialog.getCallback() != null) {
            CouponAdapter couponAdapter = couponSelectDialog.adapter;
            int i = couponAdapter.getSelectedPosition();
            CouponItem couponItem = null;
            if (i >= 0) {
                // A position outside the item list ends in a caught exception, so the callback
                // then receives null.
                try {
                    couponItem = couponAdapter.getItems().get(i);
                } catch (Exception unused) {
                }
                this.cashier.getCallback().invoke(couponItem);
            } else {
                couponSelectDialog.getCallback().invoke(null);
            }
        }
        // The dialog is dismissed even when no callback is set.
        this.cashier.dismiss();
    }
}
