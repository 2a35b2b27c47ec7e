package com.galviza.gcd.sdk.ui.view.paymethod;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galviza.gcd.sdk.BalancePaymentItem;
import com.galviza.gcd.sdk.BankCardPaymentItem;
import com.galviza.gcd.sdk.BankPaymentItemHolder;
import com.galviza.gcd.sdk.CardPaymentHolder;
import com.galviza.gcd.sdk.CashboxItemHolder;
import com.galviza.gcd.sdk.FlexiPaymentHolder;
import com.galviza.gcd.sdk.PayAddItemHolder;
import com.galviza.gcd.sdk.PayCodeItemHolder;
import com.galviza.gcd.sdk.PaymentItemPresenter;
import com.galviza.gcd.sdk.R;
import com.galviza.gcd.sdk.ResultCallback;
import com.galviza.gcd.sdk.WalletPaymentItemHolder;

/**
 * One payment method row. setItemType picks the presenter of the row's method (1 OK card, 2 wallet
 * balance, 3 bank card, 4 bank account, 5 USSD, 6 add bank card, 7 bank transfer, 8 cashbox, 9 pay
 * code); the presenter styles the shared views and handles the row's clicks.
 */
public class PaymentItemView extends FrameLayout {
    public final View contentLayout;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView descView;
    public final TextView extraView;
    public final TextView cardNoView;
    public final TextView tipView;
    public final TextView tagView;
    public final View actionLayout;
    public final TextView actionTextView;
    public final ImageView selectedView;

    public ResultCallback<Integer> itemListener;
    public int itemType;

    public FlexiPaymentHolder okCardDelegate;
    public BalancePaymentItem jalreVoDelegate;
    public BankCardPaymentItem bankCardDelegate;
    public BankPaymentItemHolder bankAccountDelegate;
    public CardPaymentHolder ussdDelegate;
    public PayAddItemHolder addBankCardDelegate;
    public WalletPaymentItemHolder bankTransferDelegate;
    public CashboxItemHolder cashBoxDelegate;
    public PayCodeItemHolder payCodeDelegate;

    public PaymentItemView(@NonNull Context context) {
        this(context, null);
    }

    public PaymentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gcd_payment_item_view_layout, this, true);
        contentLayout = findViewById(R.id.gcd_content);
        iconView = findViewById(R.id.gcd_icon);
        titleView = findViewById(R.id.gcd_title);
        descView = findViewById(R.id.gcd_text);
        extraView = findViewById(R.id.gcd_text2);
        cardNoView = findViewById(R.id.gcd_num);
        tipView = findViewById(R.id.gcd_info_txt);
        tagView = findViewById(R.id.gcd_discount_label);
        actionLayout = findViewById(R.id.gcd_action_btn);
        actionTextView = findViewById(R.id.gcd_btn_tx);
        selectedView = findViewById(R.id.gcd_status_icon);
    }

    public void setOnPiItemClickListener(ResultCallback<Integer> listener) {
        itemListener = listener;
    }

    /**
     * A recycled row may have shown another method: the views go back to their plain state before
     * the presenter of the new type styles them.
     */
    public void setItemType(int type) {
        itemType = type;
        iconView.setImageDrawable(null);
        titleView.setText(null);
        descView.setText(null);
        extraView.setText(null);
        extraView.setVisibility(View.GONE);
        cardNoView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        tagView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
        actionLayout.setOnClickListener(null);
        selectedView.setVisibility(View.GONE);
        PaymentItemPresenter presenter;
        switch (type) {
            case 1: presenter = okCardDelegate = new FlexiPaymentHolder(this); break;
            case 2: presenter = jalreVoDelegate = new BalancePaymentItem(this); break;
            case 3: presenter = bankCardDelegate = new BankCardPaymentItem(this); break;
            case 4: presenter = bankAccountDelegate = new BankPaymentItemHolder(this); break;
            case 5: presenter = ussdDelegate = new CardPaymentHolder(this); break;
            case 6: presenter = addBankCardDelegate = new PayAddItemHolder(this); break;
            case 7: presenter = bankTransferDelegate = new WalletPaymentItemHolder(this); break;
            case 8: presenter = cashBoxDelegate = new CashboxItemHolder(this); break;
            case 9: presenter = payCodeDelegate = new PayCodeItemHolder(this); break;
            default: presenter = null; break;
        }
        // a tap on the row goes to the presenter of its type, which hands the row's position on
        setOnClickListener(presenter == null ? null : v -> presenter.handleClick());
    }

    /** Shows the selection circle; the adapter swaps in the check mark for the selected row. */
    public void showSelected() {
        selectedView.setImageResource(R.drawable.gcd_payment_item_unselect);
        selectedView.setVisibility(View.VISIBLE);
    }

    /** The tag (e.g. a discount label) shows only when it has text. */
    public void updateTag() {
        tagView.setVisibility(TextUtils.isEmpty(tagView.getText()) ? View.GONE : View.VISIBLE);
    }
}
