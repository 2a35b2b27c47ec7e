package com.obrerel.kit.custom;

import android.app.Dialog;
import android.view.View;

import app.image.ImageLoader;
import skin.SkinHelper;

/**
 * 安全关闭 Dialog：dismiss 前校验 context 有效性，无效则不调用 dismiss。
 */
public class SafeDialogDismisser {

    private final Dialog dialog;
    private final View anchorView;

    /**
     * @param dialog       要关闭的 Dialog
     * @param anchorView   弹窗的根 View，构造时对其应用皮肤
     */
    public SafeDialogDismisser(Dialog dialog, View anchorView) {
        this(dialog, anchorView, true);
    }

    /**
     * @param dialog     要关闭的 Dialog
     * @param anchorView 弹窗的根 View
     * @param applySkin  是否在构造时对 anchorView 应用皮肤
     */
    public SafeDialogDismisser(Dialog dialog, View anchorView, boolean applySkin) {
        this.dialog = dialog;
        this.anchorView = anchorView;
        if (applySkin) {
            SkinHelper.getInstance().applySkin(anchorView);
        }
    }

    /**
     * 安全关闭 Dialog：context 无效或发生异常时不调用 dismiss，避免崩溃。
     */
    public void dismissSafely() {
        try {
            if (dialog == null) {
                return;
            }
            // Skip when ImageLoader reports the dialog's context as invalid.
            if (ImageLoader.isContextInvalid(dialog.getContext())) {
                return;
            }
            // Any exception is swallowed, so the caller gets no signal whether the dialog closed.
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
