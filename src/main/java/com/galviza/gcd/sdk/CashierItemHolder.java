/*
 * Copies a CashierDeskItemView's stored name and content into its two text views, and lets the
 * content be replaced later.
 */
package com.galviza.gcd.sdk;

import androidx.core.content.ContextCompat;

import com.galviza.gcd.sdk.ui.view.CashierDeskItemView;

public class CashierItemHolder {
    public final CashierDeskItemView itemView;

    public CashierItemHolder(CashierDeskItemView cashierDeskItemView) {
        this.itemView = cashierDeskItemView;
        cashierDeskItemView.nameText.setText(cashierDeskItemView.name);
        cashierDeskItemView.contentText.setText(cashierDeskItemView.content);
    }

    /**
     * Updates both the view's content field and the displayed text, and switches the text color to
     * gcd_text_color_black.
     */
    public final void setValue(String str) {
        this.itemView.content = str;
        this.itemView.contentText.setText(str);
        this.itemView.contentText.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.gcd_text_color_black));
    }
}
