/*
 * Presents the balance option in the payment method list. The constructor hides the badges, sets
 * the balance title and applies the enabled style. The item is selectable only while hasBalance is
 * true. Both style overrides re-apply the logo icon and alpha on top of the base styling, and
 * setupTopUp shows an action row labelled with the top-up string.
 */
package com.galviza.gcd.sdk;

import android.view.View;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;

public final class BalancePaymentItem extends PaymentItemPresenter {
    /**
     * Read by isSelectable, so handleClick ignores taps while this is false; like any boolean
     * field it starts false.
     */
    public boolean hasBalance;

    @Override
    public final void setDisabledStyle() {
        super.setDisabledStyle();
        itemView.iconView.setImageResource(R.drawable.gcd_jalrevo_logo);
        setContentAlpha(0.5F);
        itemView.selectedView.setVisibility(View.GONE);
    }

    @Override
    public final void setEnabledStyle() {
        super.setEnabledStyle();
        itemView.iconView.setImageResource(R.drawable.gcd_jalrevo_logo);
        setContentAlpha(1F);
        itemView.showSelected();
    }

    @Override
    public final boolean isSelectable() {
        return hasBalance;
    }

    public final void setupTopUp() {
        itemView.actionLayout.setVisibility(View.VISIBLE);
        itemView.actionTextView.setText(itemView.getContext().getString(R.string.gcd_str_topup));
        itemView.actionLayout.setOnClickListener(v -> {
            Runnable topUpAction = null;
            if (topUpAction != null) {
                topUpAction.run();
            }
        });
    }

    public BalancePaymentItem(PaymentItemView itemView) {
        super(itemView);
        hideBadges();
        String text = itemView.getContext().getString(R.string.gcd_str_balance);
        itemView.titleView.setText(text);
        setEnabledStyle();
    }
}
