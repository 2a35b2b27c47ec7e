/*
 * Presenter for the pay-code entry of a payment list. It is set up through setupAddCard with the
 * pay-code icon, the selected marker hidden and content fully opaque; clicks use the base
 * handling.
 */
package com.galviza.gcd.sdk;

import android.view.View;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;

// 支付列表点码
public final class PayCodeItemHolder extends PaymentItemPresenter {

    public PayCodeItemHolder(PaymentItemView elementView) {
        super(elementView);
        setupAddCard();
        elementView.iconView.setImageResource(R.drawable.gcd_pay_code);
        elementView.selectedView.setVisibility(View.GONE);
        setContentAlpha(1.0f);
    }

    @Override
    public final void handleClick() {
        super.handleClick();
    }
}
