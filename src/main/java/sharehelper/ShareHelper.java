package sharehelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.drarelia.common.entity.share.UWNCWebViewShareBean;

import sharecallback.ShareCallback;

/**
 * Shares a platform entry of a page's share list through the system share sheet, and reports the
 * outcome to its ShareCallback when the share activity returns to the screen.
 */
public class ShareHelper {

    /** The request code of a share started here; it stays clear of the web screen's 6001..6003. */
    public static final int REQUEST_SHARE = 6100;

    private Activity activity;
    private ShareCallback shareCallback;
    private String pendingPlatform;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /** The entry's title, text and url as one text; nothing to share reports an error. */
    public void share(UWNCWebViewShareBean.PlatformShareBean platform) {
        if (activity == null || platform == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{platform.getTitle(), platform.getText(), platform.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        if (text.length() == 0) {
            if (shareCallback != null) {
                shareCallback.onError(REQUEST_SHARE);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            pendingPlatform = String.valueOf(platform.getType());
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            pendingPlatform = null;
            if (shareCallback != null) {
                shareCallback.onUnavailable(REQUEST_SHARE);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pendingPlatform == null) {
            return;
        }
        String platform = pendingPlatform;
        pendingPlatform = null;
        if (shareCallback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            shareCallback.onSuccess(requestCode, platform);
        } else {
            shareCallback.onCancel(requestCode);
        }
    }

    /** The user closed the share list without choosing. */
    public void onShareCancelled() {
        if (shareCallback != null) {
            shareCallback.onCancel(REQUEST_SHARE);
        }
    }

    public void release() {
        activity = null;
        shareCallback = null;
        pendingPlatform = null;
    }
}
