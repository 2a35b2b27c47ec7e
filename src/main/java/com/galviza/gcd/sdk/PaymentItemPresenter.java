/*
 * Base presenter that styles and drives one PaymentItemView row of the payment method list. The
 * constructor routes clicks on the content layout to handleClick, which forwards the view's tag to
 * itemListener only when isSelectable allows it. Subclasses override isSelectable and the two
 * style methods. setChecked pairs the enabled style with a shown selected marker and the disabled
 * style with a hidden one, and setContentAlpha fades the five content views together.
 */
package com.galviza.gcd.sdk;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galviza.gcd.sdk.ui.view.paymethod.PaymentItemView;
import com.galviza.gcd.sdk.util.SpanUtils;

public abstract class PaymentItemPresenter {
    public final PaymentItemView itemView;

    public final void setupAddCard() {
        itemView.actionLayout.setVisibility(View.GONE);
        itemView.descView.setVisibility(View.GONE);
        itemView.extraView.setVisibility(View.GONE);
        itemView.titleView.setText((new SpanUtils()
                .append(itemView.getContext().getString(R.string.gcd_str_add_bank_card)))
                .setForegroundColor(ContextCompat.getColor(itemView.getContext(), R.color.gcd_text_color_purple))
                .create());
    }

    public void handleClick() {
        // The tag is cast to Integer, so any other tag type makes this throw ClassCastException.
        if (isSelectable() && itemView.itemListener != null)
            itemView.itemListener.onResult((Integer) itemView.getTag());
    }

    public void setDisabledStyle() {
        itemView.titleView.setTextColor(Color.parseColor("#202046"));
        itemView.descView.setTextColor(Color.parseColor("#99000000"));
        // The text colors match setEnabledStyle, so the only difference between the two styles is
        // half versus full alpha.
        setContentAlpha(0.5F);
    }

    public void setEnabledStyle() {
        itemView.titleView.setTextColor(Color.parseColor("#202046"));
        itemView.descView.setTextColor(Color.parseColor("#99000000"));
        setContentAlpha(1F);
    }

    public final void hideBadges() {
        itemView.selectedView.setVisibility(View.GONE);
        itemView.actionLayout.setVisibility(View.GONE);
    }

    public final void setHint(String text) {
        itemView.tipView.setText(text);
        // A null or empty hint hides the tip view instead of leaving a blank row.
        itemView.tipView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private boolean onItemTouch(View v, MotionEvent event) {
        event.getAction();
        // Returning false leaves the event unconsumed, so the click listener set in the
        // constructor still fires.
        return false;
    }


    public final void setContentAlpha(float alpha) {
        itemView.iconView.setAlpha(alpha);
        itemView.titleView.setAlpha(alpha);
        itemView.descView.setAlpha(alpha);
        itemView.extraView.setAlpha(alpha);
        itemView.tipView.setAlpha(alpha);
    }

    public final void setDescription(String text) {
        itemView.descView.setText(text);
        // Setting any description also hides the extra view, even when the text is empty.
        itemView.descView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        itemView.extraView.setVisibility(View.GONE);
    }

    public final void setChecked(boolean isChecked) {
        if (isChecked) {
            setEnabledStyle();
            itemView.showSelected();
        } else {
            setDisabledStyle();
            itemView.selectedView.setVisibility(View.GONE);
        }
    }

    public boolean isSelectable() {
        return true;
    }

    public PaymentItemPresenter(PaymentItemView itemView) {
        this.itemView = itemView;
        itemView.contentLayout.setOnClickListener(v -> {
            handleClick();
        });
        itemView.contentLayout.setOnTouchListener((v, event) -> onItemTouch(v, event));
        itemView.iconView.setTag((Object) null);
    }
}
