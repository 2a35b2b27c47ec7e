/*
 * A full-screen dialog that asks the user to confirm leaving: the confirm button finishes the
 * owning activity, and the cancel button only closes the dialog. The layout is inflated, and its
 * texts, divider lines and card are recoloured from the current skin before the listeners are
 * attached. The window gets the AnimNoExitBottom animation style.
 */
package com.obrerel.util;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

public class ExitConfirmDialog extends Dialog {
    /**
     * Kept so the confirm handler can finish this activity after construction.
     */
    BaseActivity activity;

    public ExitConfirmDialog(final BaseActivity activity) {
        super(activity, R.style.Dialog_Fullscreen);
        this.activity = activity;
        DialogUtils2.setupDialogWindow(this, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        setContentView(R.layout.exit_confim_dialog);
        // getWindow() can return null, so the animation is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }

        TextView tvTip = findViewById(R.id.tvTip);
        TextView tvYes = findViewById(R.id.tvYes);
        TextView tvCancel = findViewById(R.id.tvCancel);

        SkinViewHelper.applyPrimaryTextColor(activity, tvTip);
        SkinViewHelper.applySecondaryTextColor(activity, tvYes);
        SkinViewHelper.applyOverlayColor(activity, findViewById(R.id.line1));
        SkinViewHelper.applyOverlayColor(activity, findViewById(R.id.line2));
        SkinViewHelper.applyCardBackground(activity, findViewById(R.id.llMain));
        SkinFactory.getInstance().setTextColor2(tvCancel, SkinAttribute.imgColor2);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitConfirmDialog.this.dismiss();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished only while ImageLoader.isContextInvalid says it is
                // still usable; the dialog is dismissed either way.
                if (!ImageLoader.isContextInvalid(ExitConfirmDialog.this.activity)) {
                    ExitConfirmDialog.this.activity.finish();
                }
                ExitConfirmDialog.this.dismiss();
            }
        });
    }

}
