/*
 * Sends share content to WhatsApp with an ACTION_SEND intent limited to the com.whatsapp package,
 * and reports the outcome to the inherited listener. setActivity must be called first, because
 * share and isAvailable both use the stored activity; release clears it. share reports
 * onUnavailable when the app is not installed and onError when the launch throws. A launched share
 * finishes in onActivityResult, which maps the result code to success, cancel or error.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obrerel.lib.util.FileUris;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.CommonUtils;

public class WhatsAppShare extends ShareOption {
    private Activity activity;

    public WhatsAppShare(int requestCode) {
        super(requestCode);
    }

    @Override
    public String getShareTag() {
        return "byWH";
    }

    public void setActivity(Activity whatsAppActivity) {
        this.activity = whatsAppActivity;
    }

    @Override
    public void share(ShareContent shareBean, String itemType) {
        Intent whatsapp;
        super.share(shareBean, itemType);
        if (CommonUtils.isAppInstalled("com.whatsapp", this.activity)) {
            Uri uri = buildShareUri(shareBean.getUrl());
            Intent sendIntent = new Intent("android.intent.action.SEND");
            if (this.imagePath == null || shareBean.getShareType().equals("link")) {
                whatsapp = sendIntent;
                whatsapp.setType("text/plain");
            } else {
                sendIntent.putExtra("android.intent.extra.STREAM", FileUris.fileToUri(this.imagePath, this.activity));
                sendIntent.setType("image/*");
                whatsapp = sendIntent;
            }
            whatsapp.setPackage("com.whatsapp");
            // The text joins the description and the link with one space; for example, description
            // "New song" and link L give "New song L". The title goes in as the subject.
            whatsapp.putExtra("android.intent.extra.TEXT", shareBean.getDescr() + " " + uri.toString());
            whatsapp.putExtra("android.intent.extra.SUBJECT", shareBean.getTitle());
            try {
                // Started for a result under this option's request code, so that the outcome can
                // come back through onActivityResult.
                this.activity.startActivityForResult(whatsapp, this.requestCode);
            } catch (Exception e) {
                if (this.listener != null) {
                    this.listener.onError(this.requestCode);
                }
            }
        } else if (this.listener != null) {
            this.listener.onUnavailable(this.requestCode);
        }
    }

    @Override
    public boolean isAvailable() {
        // Uses the same install check as share, against the stored activity.
        return CommonUtils.isAppInstalled("com.whatsapp", this.activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no listener, results are dropped. Success passes the inherited source field, not
        // the item type.
        if (this.listener != null) {
            // Any result code other than RESULT_OK and RESULT_CANCELED counts as an error.
            if (resultCode == Activity.RESULT_OK) {
                this.listener.onSuccess(requestCode, this.source);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.listener.onCancel(requestCode);
            } else {
                this.listener.onError(requestCode);
            }
        }
    }

    @Override
    public void release() {
        this.activity = null;
    }
}
