/*
 * Shows a two-button confirmation dialog titled by a string resource. A null or invalid context
 * shows nothing. Cancel runs an empty callback, and confirm runs the given ActionCallback through
 * setReportButton.
 */
package com.obrerel.ui.live.util;

import android.content.Context;

import app.function.ActionCallback;
import app.image.ImageLoader;
import com.obrerel.ui.live.dialog.LiveCommonTipsDialog;
import com.belnelin.drarelia.R;

public abstract class LiveDialogUtils {

    /**
     * 显示一个确认的弹窗
     */
    public static void showConfirmDialog(Context context, int stringId, ActionCallback actionCallback) {

        if(context != null && !ImageLoader.isContextInvalid(context)) {
            LiveCommonTipsDialog builder = new LiveCommonTipsDialog(context);
            builder.setTitle(context.getString(stringId))
                    .setCancelButton(context.getString(R.string.common_cancel), () -> {
                    }).setReportButton(context.getString(R.string.common_confirm), actionCallback).show();
        }
    }

}
