package sharedialog;

import android.app.Dialog;

import com.drarelia.common.entity.share.ShareBean;

import sharecallback.ShareCallback;
import sharecallback.ShareListener;

/**
 * Builds the callbacks of the second app's share dialogs.
 */
public final class ShareDialogs {

    private ShareDialogs() {
    }

    /**
     * A callback that closes dialog when a share ends and tells listener the result: SUCCEED,
     * CANCEL, ERROR or UNINSTALL, with the platform when one was chosen. busId and busType name the
     * shared item for reporting; the web screen passes none.
     */
    public static ShareCallback createShareCallback(Dialog dialog, String busId, String busType, ShareListener listener) {
        return new ShareCallback() {
            @Override
            public void onSuccess(int requestCode, String platform) {
                dismiss(dialog);
                if (listener != null) {
                    listener.onShareSuccess(bean(platform, "SUCCEED"));
                }
            }

            @Override
            public void onCancel(int requestCode) {
                dismiss(dialog);
                if (listener != null) {
                    listener.onShareCancel(bean(null, "CANCEL"));
                }
            }

            @Override
            public void onError(int requestCode) {
                dismiss(dialog);
                if (listener != null) {
                    listener.onShareError(bean(null, "ERROR"));
                }
            }

            @Override
            public void onUnavailable(int requestCode) {
                dismiss(dialog);
                if (listener != null) {
                    listener.onShareUninstall(bean(null, "UNINSTALL"));
                }
            }
        };
    }

    private static ShareBean bean(String platform, String state) {
        ShareBean bean = new ShareBean();
        bean.setSharePlatform(platform);
        bean.setShareResultState(state);
        return bean;
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the dialog's window is already gone
            }
        }
    }
}
