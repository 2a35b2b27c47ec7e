/*
 * Shows a small dialog where the user types a gift count, and reports the outcome through
 * GiftCountListener: onConfirm with the parsed number or onCancel. initView wires the two buttons
 * and a text watcher on the input. The dismiss listener set in initListener clears the listener
 * and detaches the watcher, so no callback reaches the caller after the dialog closes.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;

public class GiftCountDialog extends LiveBaseDialog {

    private EditText countInput;
    /**
     * Cleared on dismiss, so each use checks it for null first.
     */
    private GiftCountListener listener;
    private TextWatcher countWatcher;

    public GiftCountDialog(Context context, GiftCountListener listener) {
        super(context, R.layout.dialog_input_gift_count, false);
        this.listener = listener;
    }



    @Override
    public void initListener() {

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener = null;
                if (null!=countInput&&countWatcher!=null){
                    countInput.removeTextChangedListener(countWatcher);
                    countWatcher=null;
                }
            }
        });
    }

    @Override
    public void initView() {
        countInput  = (EditText) rootView.findViewById(R.id.et_input_count);
        TextView cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) rootView.findViewById(R.id.tv_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null!=listener){
                    listener.onCancel();
                }
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty, non-numeric or out-of-int-range text throws and is swallowed, so the
                // dialog stays open and onConfirm is not called.
                try {
                    int count = Integer.parseInt(countInput.getText().toString());
                    if (null!=listener){
                        listener.onConfirm(count);
                    }
                    dismiss();
                } catch (Exception e) {

                }
            }
        });
        countWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A parsed value of zero or below, such as "0" or "-5", is replaced by "1". That
                // setText fires this watcher again, but "1" parses above zero, so it stops there.
                // Text that does not parse, such as an empty field or a lone "-", is left
                // untouched.
                try {
                    int count = Integer.parseInt(countInput.getText().toString());
                    if (count<=0){
                        countInput.setText("1");
                    }
                }catch (Exception e){

                }
            }
        };
        countInput.addTextChangedListener(countWatcher);
        countInput.requestFocus();
    }


    public interface GiftCountListener {
        void onConfirm(int count);
        void onCancel();
    }
}
