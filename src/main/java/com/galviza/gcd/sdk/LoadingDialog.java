/*
 * BaseDialog subclass whose initView picks one of two layouts depending on which constructor built
 * it. The PayV2Page constructor keeps that page and selects the spinning layout. The plain Context
 * constructor leaves it null and gets the sized loading layout. A CancelListener set on the public
 * field is told about back-key presses.
 */
package com.galviza.gcd.sdk;

import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galviza.gcd.sdk.ui._page.v2.PayV2Page;
import com.galviza.gcd.sdk.util.SizeUtils;

/**
 * Loading dialog with a transparent window and a fixed width; opened from the pay page it shows the
 * security tip with a spinning loop instead.
 */
public final class LoadingDialog extends BaseDialog {

    /**
     * Optional field; when it is null, the back key gets only BaseDialog's handling.
     */
    public CancelListener cancelListener;
    public ImageView loopImage;
    /**
     * Non-null only when built with a PayV2Page. initView branches on it, and it is also the
     * context used to load the rotation animation.
     */
    public final Context payPageContext;

    public LoadingDialog(Context context) {
        super(context);
        this.payPageContext = null;
    }

    public LoadingDialog(PayV2Page context) {
        super(context);
        this.payPageContext = context;
    }

    @Override
    public final void initView() {
        if (payPageContext != null) {
            setContentView(R.layout.gcd_security_tip_dialog_layout);
            loopImage = (ImageView) findViewById(R.id.gcd_loop);
            // 开启动画
            loopImage.post(() -> {
                Animation rotation = AnimationUtils.loadAnimation(payPageContext, R.anim.gcd_loop);
                SpinAnimationListener spinListener = new SpinAnimationListener(LoadingDialog.this);
                rotation.setAnimationListener(spinListener);
                loopImage.startAnimation(rotation);
            });
            // Returning here skips the transparent background and width settings below, so the
            // security-tip dialog keeps its window defaults.
            return;
        }
        setContentView(R.layout.gcd_loading_layout);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width comes from a string resource parsed as a whole number of dp and converted to
        // pixels. A non-numeric resource throws NumberFormatException.
        params.width = SizeUtils.dp2px(Integer.parseInt(context.getString(R.string.gcd_loading_width)));
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the content.
        params.height = -2;
        window.setAttributes(params);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key the listener runs first, and super still applies the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != this.cancelListener) {
            this.cancelListener.onCancel();
        }
        return super.onKeyDown(keyCode, event);
    }
}
