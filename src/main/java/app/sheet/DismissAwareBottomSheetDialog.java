/*
 * BottomSheetDialog that calls a BaseBottomSheetDialog.OnDismissListener before the normal dismiss
 * and then clears it. A listener therefore fires on one dismiss only and must be set again to fire
 * later.
 */
package app.sheet;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class DismissAwareBottomSheetDialog extends BottomSheetDialog {
    BaseBottomSheetDialog.OnDismissListener dismissListener;

    public DismissAwareBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
        dismissListener = null;
    }

    public void setOnDismissListener(BaseBottomSheetDialog.OnDismissListener dListener) {
        dismissListener = dListener;
    }
}
