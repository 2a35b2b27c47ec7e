package com.galviza.gcd.sdk;

import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galviza.gcd.sdk.util.SizeUtils;

/**
 * Loading dialog with a transparent window and a fixed width.
 */
public final class LoadingDialog extends BaseDialog {

    public CancelListener cancelListener;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public final void initView() {
        setContentView(R.layout.gcd_loading_layout);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width comes from a string resource read as whole dp. A non-integer string throws
        // NumberFormatException.
        params.width = SizeUtils.dp2px(Integer.parseInt(context.getString(R.string.gcd_loading_width)));
        // A value of -2 is WRAP_CONTENT.
        params.height = -2;
        window.setAttributes(params);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. The listener runs first, and super still applies the default
        // handling.
        if (keyCode == 4 && null != this.cancelListener) {
            this.cancelListener.onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }
}
