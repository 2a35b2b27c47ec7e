/*
 * Builds a 360dp-wide confirmation dialog with a title and one OK button. Callers chain
 * setDialogTitle and setOkButton after construction, and a click on OK runs the given callback and
 * then closes the dialog.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.function.ActionCallback;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

public class LiveCommonConfirmDialog extends LiveBaseDialog {

    private TextView okButton;
    private TextView titleView;

    public LiveCommonConfirmDialog(@NonNull Context context) {
        super(context, R.layout.dialog_live_common_confirm, false);
        // Height follows the content. initView runs after super so that rootView is already
        // inflated when the views are looked up.
        ViewGroup.LayoutParams boxParams = new ViewGroup.LayoutParams(CommonUtils.dpToPx(360.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(boxParams);
        initView();
    }


    /**
     * Dismiss is reached only if the callback returns normally; if it throws, the exception is
     * dropped and the dialog stays open.
     */
    private void runAndDismiss(ActionCallback callback, View view) {
        try {
            callback.run();
            dismiss();
        } catch (Exception e) {

        }

    }

    public LiveCommonConfirmDialog setOkButton(String text, ActionCallback callback) {
        // Null or empty text keeps the layout's label, but the click listener is still replaced.
        if (!TextUtils.isEmpty(text)) {
            okButton.setText(text);
        }
        okButton.setOnClickListener(v -> runAndDismiss(callback, v));
        return this;
    }

    public LiveCommonConfirmDialog setDialogTitle(String title) {
        titleView.setText(title);
        return this;
    }

    @Override
    public void initView() {
        titleView = rootView.findViewById(R.id.tv_title);
        okButton = rootView.findViewById(R.id.tv_ok);
    }

    @Override
    public void initListener() {

    }

}
