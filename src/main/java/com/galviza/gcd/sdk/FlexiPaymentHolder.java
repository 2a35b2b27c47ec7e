/*
 * Presenter for the flexi payment row. The constructor sets the flexi title, the logo and the
 * enabled style. update later re-styles the row from two flags, picks the title variant, shows the
 * amount in the description and sets the hint. The two stored flags then decide isSelectable.
 */
package com.galviza.gcd.sdk;

import android.view.View;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;
import com.galviza.gcd.sdk.util.AmountUtil;

public final class FlexiPaymentHolder extends PaymentItemPresenter {

    public boolean hasAmount;
    public boolean expanded;

    public FlexiPaymentHolder(PaymentItemView itemView) {
        super(itemView);
        hideBadges();
        itemView.titleView.setText(itemView.getContext().getString(R.string.gcd_str_flexi));
        itemView.iconView.setImageResource(R.drawable.gcd_flexi_logo);
        super.setEnabledStyle();
        itemView.updateTag();
    }

    /**
     * setDescription is called only when hasAmount is true, so with no amount the description is
     * not changed by this call.
     */
    public final void update(final boolean hasAmount, final boolean expanded, final String hint, final long amount) {
        this.hasAmount = hasAmount;
        this.expanded = expanded;
        if (expanded) {
            super.setEnabledStyle();
            itemView.updateTag();
        } else {
            setDisabledStyle();
        }
        if (hasAmount) {
            itemView.titleView.setText(itemView.getContext().getString(R.string.gcd_str_flexi));
            setDescription("(" + AmountUtil.getAmountWithCurrency(amount) + ")");
        } else {
            itemView.titleView.setText(itemView.getContext().getString(R.string.gcd_str_flexi2));
        }
        setHint(hint);
    }

    /**
     * These overrides hide the tag when disabled and refresh it when enabled, so both branches of
     * update also change the tag's visibility.
     */
    @Override
    public final void setDisabledStyle() {
        super.setDisabledStyle();
        itemView.tagView.setVisibility(View.GONE);
    }

    @Override
    public final void setEnabledStyle() {
        super.setEnabledStyle();
        itemView.updateTag();
    }

    @Override
    public final boolean isSelectable() {
        // Selectable when there is no amount or the row is expanded. For example, hasAmount true
        // with expanded false gives false.
        return !hasAmount || expanded;
    }
}
