/*
 * A payment item presenter for bank entries: once the base presenter is built, it hides the
 * badges, applies the enabled style and refreshes the view's tag.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;

public final class BankPaymentItemHolder extends PaymentItemPresenter {
    public BankPaymentItemHolder(PaymentItemView itemView) {
        super(itemView);

        hideBadges();
        setEnabledStyle();
        itemView.updateTag();
    }
}
