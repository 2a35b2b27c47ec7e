/*
 * Shows a PaymentItemView as the cashbox payment option. The constructor hides the badges, sets
 * the title from gcd_str_cashbox and applies the enabled style straight away. Both style overrides
 * set the cashbox icon. The disabled style dims the content to half opacity and hides the tag. The
 * enabled style restores full opacity and refreshes the tag.
 */
package com.galviza.gcd.sdk;

import android.view.View;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;

public final class CashboxItemHolder extends PaymentItemPresenter {
    public boolean selected;

    public CashboxItemHolder(PaymentItemView paymentItemView) {
        super(paymentItemView);
        hideBadges();
        String string = paymentItemView.getContext().getString(R.string.gcd_str_cashbox);
        paymentItemView.titleView.setText(string);
        setEnabledStyle();
    }

    @Override // com.galviza.gcd.sdk.PaymentItemPresenter
    public final void setDisabledStyle() {
        super.setDisabledStyle();
        this.itemView.iconView.setImageResource(R.drawable.gcd_cashbox);
        setContentAlpha(0.5f);
        this.itemView.tagView.setVisibility(View.GONE);
    }

    @Override // com.galviza.gcd.sdk.PaymentItemPresenter
    public final void setEnabledStyle() {
        super.setEnabledStyle();
        this.itemView.iconView.setImageResource(R.drawable.gcd_cashbox);
        setContentAlpha(1.0f);
        this.itemView.updateTag();
    }

    /**
     * The item is selectable only while selected is true, and that field starts as false.
     */
    @Override // com.galviza.gcd.sdk.PaymentItemPresenter
    public final boolean isSelectable() {
        return this.selected;
    }
}
