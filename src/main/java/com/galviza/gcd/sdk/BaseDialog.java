/*
 * Base for the dialogs, all using BaseDialogTheme. On creation it drops the title bar and the
 * window background, sets the layout if one was given, then calls initView and makes outside taps
 * cancel. Every click hook just dismisses, so subclasses override the ones that need other
 * behavior. applyBottomStyle is a separate static helper for showing any window as a bottom sheet.
 */
package com.galviza.gcd.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galviza.gcd.sdk.util.ScreenUtils;

public abstract class BaseDialog extends Dialog {
    public Context context;

    public final int layoutRes;

    /**
     * Leaves layoutRes at 0, so onCreate sets no content and the subclass's initView must call
     * setContentView itself.
     */
    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
        this.layoutRes = 0;
        this.context = context;
    }

    public BaseDialog(Context context, int layoutRes) {
        super(context, R.style.BaseDialogTheme);
        this.layoutRes = layoutRes;
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView below, because Android refuses
        // feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (layoutRes > 0) {
            setContentView(layoutRes);
        }

        // Runs after any layout has been set, so findViewById calls inside initView can find the
        // layout's views.
        initView();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public void onClick(View v) {
        // 默认触发任意view点击事件均关闭当前dialog
        dismiss();
    }

    public void onConfirmClick(View v) {
        dismiss();
    }

    public void onCancelClick(View v) {
        dismiss();
    }

    public void onOkClick(View v) {
        dismiss();
    }

    public abstract void initView();

    public void close() {
        dismiss();
    }

    /**
     * Pins the window to the bottom with the slide-in animation, full screen width and content
     * height; a null window is ignored.
     */
    public static void applyBottomStyle(Window window) {
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.gcd_dialog_bottom_in_out);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
