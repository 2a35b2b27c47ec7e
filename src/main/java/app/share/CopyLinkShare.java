/*
 * Copies the share link to the clipboard and reports success at once, because no other app is
 * launched. share needs setActivity to have supplied an activity, whose clipboard service it uses.
 * release drops that reference.
 */
package app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrerel.ui.share.control.ShareContent;

public class CopyLinkShare extends ShareOption {
    private Activity activity;

    public CopyLinkShare(int requestCode) {
        super(requestCode);
    }

    @Override
    public String getShareTag() {
        return "COPYLINK";
    }

    public void setActivity(Activity copyLinkActivity) {
        this.activity = copyLinkActivity;
    }

    @Override
    public void share(ShareContent shareBean, String itemType) {
        super.share(shareBean, itemType);
        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        Uri uri = buildShareUri(shareBean.getUrl());
        // The clip is labeled with the title and holds only the link built from the content URL,
        // not the description.
        clipboard.setPrimaryClip(ClipData.newPlainText(shareBean.getTitle(), uri.toString()));
        if (this.listener != null) {
            this.listener.onSuccess(this.requestCode, itemType);
        }
    }

    /**
     * Nothing to handle here, because this option starts no activity for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void release() {
        this.activity = null;
    }
}
