/*
 * Dialog with a title, info text, a close icon and a confirm button. initView inflates the layout
 * and sets both controls to dismiss the dialog. The two setters can later replace those handlers
 * with the caller's actions.
 */
package com.galviza.gcd.sdk;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galviza.gcd.sdk.ui.view.GCDButton;

public final class NoticeDialog extends BaseDialog {

    public TextView titleView;
    public ImageView closeButton;
    public GCDButton confirmButton;
    public TextView infoView;

    public NoticeDialog(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final void initView() {
        setContentView(R.layout.gcd_notice_dialog_layout);
        titleView = findViewById(R.id.gcd_title);
        infoView = findViewById(R.id.gcd_info);
        closeButton = findViewById(R.id.gcd_close);
        GCDButton subButton = findViewById(R.id.gcd_sub_btn);
        confirmButton = findViewById(R.id.gcd_btn);
        // These default handlers dismiss the dialog until setCloseAction or setConfirmAction
        // overwrites them.
        closeButton.setOnClickListener(v -> dismiss());
        confirmButton.setOnGCDClickListener(() -> dismiss());
    }

    /**
     * Has an effect only after initView has set closeButton. The handler installed here runs only
     * the runnable and does not dismiss; with a null runnable the button does nothing.
     */
    public final void setCloseAction(Runnable runnable) {
        if (null != closeButton) {
            closeButton.setOnClickListener(v -> {
                if (null != runnable) {
                    runnable.run();
                }
            });
        }
    }

    /**
     * Same rules as setCloseAction, but for the confirm button: call it after initView, and the
     * installed handler runs only the runnable.
     */
    public final void setConfirmAction(Runnable runnable) {
        if (null != confirmButton) {
            confirmButton.setOnGCDClickListener(() -> {
                if (null != runnable) {
                    runnable.run();
                }
            });
        }
    }
}
