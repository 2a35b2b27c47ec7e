/*
 * A payment item presenter for wallet entries: once the base presenter is built, it hides the
 * badges, applies the enabled style and refreshes the view's tag.
 */
package com.galviza.gcd.sdk;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;

public final class WalletPaymentItemHolder extends PaymentItemPresenter {
    public WalletPaymentItemHolder(PaymentItemView itemView) {
        super(itemView);

        hideBadges();
        setEnabledStyle();
        itemView.updateTag();
    }
}
