/*
 * Extends CashierItemHolder for rows whose value can be copied: the copy icon is shown, the tick
 * module is hidden, and tapping the icon copies the displayed value and shows a toast.
 */
package com.galviza.gcd.sdk;

import android.text.TextUtils;
import android.view.View;

import com.galviza.gcd.sdk.ui.view.CashierDeskItemView;
import com.galviza.gcd.sdk.util.StringUtil;
import com.galviza.gcd.sdk.util.ToastUtils;

public final class CopyItemHolder extends CashierItemHolder {
    public final CashierDeskItemView itemView2;

    public CopyItemHolder(CashierDeskItemView cashierDeskItemView) {
        super(cashierDeskItemView);
        this.itemView2 = cashierDeskItemView;
        cashierDeskItemView.copyView.setVisibility(View.VISIBLE);
        this.itemView2.tickModule.setVisibility(View.GONE);
        setCopyAction(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                CopyItemHolder copyItemHolder = CopyItemHolder.this;
                CashierDeskItemView cashierDeskItemView2 = copyItemHolder.itemView2;
                // Reads the displayed text, not the content field. All spaces are removed before
                // StringUtil.copyText, so "1234 5678" is copied as "12345678". Empty text copies
                // nothing and shows no toast.
                String stringContent = cashierDeskItemView2.contentText.getText().toString();
                if (!TextUtils.isEmpty(stringContent)) {
                    StringUtil.copyText(stringContent.replaceAll(" ", ""));
                    ToastUtils.showLong(copyItemHolder.itemView2.getContext().getString(R.string.gcd_str_copy_successful));
                }
            }
        });
    }

    /**
     * Replaces the copy icon's click listener. With a null runnable the icon stays clickable but
     * does nothing.
     */
    public final void setCopyAction(final Runnable runnable) {
        this.itemView2.copyView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                Runnable runnable2 = runnable;
                if (runnable2 != null) {
                    runnable2.run();
                }
            }
        });
    }
}
