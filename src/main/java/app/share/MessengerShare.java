/*
 * Sends share content to the Messenger app, either as plain text or as a JPEG image with text.
 * setActivity must run first. It stores the activity used for the install check and for launching.
 * It also creates the Facebook callback manager that onActivityResult forwards to. share applies
 * the base URL rewrite and picks text or image mode. It then tells the listener of success unless
 * an exception was thrown.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obrerel.lib.util.FileUris;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.CommonUtils;
import com.facebook.CallbackManager;

public class MessengerShare extends ShareOption {
    private CallbackManager callbackManager;
    private Activity activity;

    public MessengerShare(int requestCode) {
        super(requestCode);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // The manager is created here, so onActivityResult before setActivity has no manager to
        // forward to.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public String getShareTag() {
        return "byMESSENGER";
    }

    @Override
    public boolean isAvailable() {
        return CommonUtils.isAppInstalled("com.facebook.orca", activity);
    }

    @Override
    public void release() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void share(ShareContent shareContent, String source) {
        super.share(shareContent, source);
        try {

            // Text mode is used when no image path is set or the content type is "link", and the
            // type is only read when imagePath is non-null. A non-null but empty path falls to the
            // image branch, which then returns without launching.
            if (imagePath == null || shareContent.getShareType().equals("link")) {
                shareTextToMessenger(shareContent);
            } else {
                shareImageToMessenger(shareContent);
            }
            if (listener != null) {
                listener.onSuccess(requestCode, source);
            }

        } catch (Exception e) {

        }
    }

    private void shareImageToMessenger(ShareContent shareContent) {
        if (!isAvailable()) return;
        // An empty path or null content stops here silently, and share still reports onSuccess
        // afterwards.
        if (TextUtils.isEmpty(imagePath) || shareContent == null) return;

        Uri filePath = FileUris.fileToUri(imagePath, activity);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setAction(Intent.ACTION_SEND);
        Uri uri = buildShareUri(shareContent.getUrl());
        // setFlags replaces all flags, so NEW_TASK is added afterwards with addFlags rather than
        // set first.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT,shareContent.getDescr() + " " + uri.toString());
        intent.putExtra(Intent.EXTRA_TITLE, shareContent.getTitle());
        intent.putExtra(Intent.EXTRA_STREAM, filePath);
        intent.setType("image/jpeg");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricts the intent to Messenger, the same package that isAvailable checks for.
        intent.setPackage("com.facebook.orca");
        activity.startActivityForResult(intent, requestCode);
    }

    private void shareTextToMessenger(ShareContent shareContent) {
        if (!isAvailable()) return;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = buildShareUri(shareContent.getUrl());
        sharingIntent.putExtra(Intent.EXTRA_TEXT,shareContent.getDescr() + " " + uri.toString());
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.setPackage("com.facebook.orca");
        activity.startActivityForResult(sharingIntent, requestCode);
    }

}
