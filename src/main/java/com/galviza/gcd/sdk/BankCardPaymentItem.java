/*
 * Presents the bank card option, created with the badges and selected marker hidden and the
 * enabled style applied.
 */
package com.galviza.gcd.sdk;

import android.view.View;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;

public final class BankCardPaymentItem extends PaymentItemPresenter {
    public BankCardPaymentItem(PaymentItemView itemView) {
        super(itemView);
        hideBadges();
        setEnabledStyle();
        itemView.selectedView.setVisibility(View.GONE);
    }
}
