/*
 * Custom view for choosing a bank. initViews inflates its layout, binds the child views and
 * installs a touch listener that shows a background highlight while the view is pressed. setBank
 * stores the BankInfo, hides the select-bank text, shows the selected group with the bank name and
 * loads the logo, and get returns the stored bank.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.galviza.gcd.sdk.BaseCustomView;
import com.galviza.gcd.sdk.R;
import com.galviza.gcd.sdk.http.resp.BankInfo;
import com.galviza.gcd.sdk.util.ImageNet;

public class BankSelectorView extends BaseCustomView {

    public View bgView;
    public ImageView bankLogo;
    public TextView bankNameText;
    public Group selectedGroup;
    public TextView selectBankText;
    public BankInfo bank;

    public BankSelectorView(@NonNull Context context) {
        super(context, null);
    }

    public BankSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BankSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows bgView on press and hides it on release or cancel; returning false leaves the event
     * unconsumed, so normal click handling still receives it.
     */
    public final boolean onBankTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                bgView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                bgView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.gcd_bank_selector_view_layout, this);
        bgView = findViewById(R.id.gcd_bg);
        bankLogo = findViewById(R.id.gcd_bank_logo);
        bankNameText = findViewById(R.id.gcd_bank_name);
        selectedGroup = findViewById(R.id.gcd_bank_selected_group);
        selectBankText = findViewById(R.id.gcd_select_bank);
        this.setOnTouchListener(this::onBankTouch);
    }

    public BankInfo get() {
        return bank;
    }

    /**
     * Needs initViews to have bound the child views and needs a non-null bank. The logo is loaded
     * from bankUrl with the circle option and gcd_bank_card_logo passed to DEFAULT.
     */
    public void setBank(BankInfo bank) {
        this.bank = bank;
        selectedGroup.setVisibility(VISIBLE);
        selectBankText.setVisibility(GONE);
        bankNameText.setText(this.bank.bankName);
        ImageNet.Companion.getInstance().DEFAULT(R.drawable.gcd_bank_card_logo).load(bank.bankUrl).circle().into(bankLogo);
    }
}
