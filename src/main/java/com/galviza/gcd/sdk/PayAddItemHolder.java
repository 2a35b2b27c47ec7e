/*
 * Presenter for the add entry of a payment list. It applies setupAddCard, shows the add-circle
 * icon at full opacity and hides the selected marker; clicks use the base handling.
 */
package com.galviza.gcd.sdk;

import android.view.View;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;

public final class PayAddItemHolder extends PaymentItemPresenter {
    public PayAddItemHolder(PaymentItemView elementView) {
        super(elementView);
        setupAddCard();
        elementView.iconView.setImageResource(R.drawable.gcd_add_circle);
        setContentAlpha(1.0f);
        elementView.selectedView.setVisibility(View.GONE);
    }

    @Override
    public final void handleClick() {
        super.handleClick();
    }
}
