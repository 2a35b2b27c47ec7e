/*
 * Payment row presenter that, on construction, hides badges, applies the enabled style and
 * refreshes the row's tag.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;

public final class CardPaymentHolder extends PaymentItemPresenter {

    public CardPaymentHolder(PaymentItemView itemView) {
        super(itemView);
        hideBadges();
        setEnabledStyle();
        itemView.updateTag();
    }
}
