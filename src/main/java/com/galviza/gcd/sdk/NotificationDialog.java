/*
 * Notification dialog with a title, a content text and an image, closed by its OK button.
 */
package com.galviza.gcd.sdk;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public final class NotificationDialog extends BaseDialog {
    public TextView titleView;
    public TextView contentView;
    public ImageView imageView;

    /**
     * Uses the constructor without a layout, so initView sets the layout itself; the view fields
     * stay null until the dialog is created on its first show.
     */
    public NotificationDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public final void initView() {
        setContentView(R.layout.gcd_card_info_notification_dialog_layout);
        titleView = findViewById(R.id.gcd_title);
        contentView = findViewById(R.id.gcd_content);
        imageView = findViewById(R.id.gcd_notify_img);
        // onOkClick only dismisses the dialog.
        findViewById(R.id.gcd_ok).setOnClickListener(this::onOkClick);
    }
}
