/*
 * Shares content to the Twitter app, attaching an image when imagePath is set. init must run
 * before isAvailable or share, since both use the stored activity. share runs the base URL
 * rewrite, starts the Twitter intent for a result and reports success immediately.
 * onActivityResult later maps the result code to success, cancel or error.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obrerel.lib.util.FileUris;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;
import com.twitter.sdk.android.core.TwitterAuthConfig;

public class TwitterShare extends ShareOption {

    private Activity activity;

    public TwitterShare(int requestCode) {
        super(requestCode);
    }

    public void init(Activity activity) {
        new TwitterAuthConfig(
                activity.getString(R.string.twitter_app_id),
                activity.getString(R.string.twitter_app_secrect));
        this.activity = activity;
    }

    @Override
    public String getShareTag() {
        return "byTW";
    }

    @Override
    public boolean isAvailable() {
        return CommonUtils.isAppInstalled("com.twitter.android", activity);
    }

    @Override
    public void release() {

    }

    private void cleanUp(){
        CommonUtils.setSoftInputAdjustResize(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a listener the method returns before cleanUp runs.
        if (listener == null) return;
        // Any result code other than OK or CANCELED counts as an error.
        if (resultCode == Activity.RESULT_OK) {
            listener.onSuccess(requestCode, source);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(requestCode);
        } else {
            listener.onError(requestCode);
        }
        cleanUp();
    }

    @Override
    public void share(ShareContent shareContent, String source) {
        super.share(shareContent, source);
        shareToTwitter(shareContent);
        if (listener != null) {
            listener.onSuccess(requestCode, source);
        }
    }

    private void shareToTwitter(ShareContent shareContent) {
        Uri uri = buildShareUri(shareContent.getUrl());
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imagePath != null) {
            Uri photoUri = FileUris.fileToUri(imagePath,activity);
            intent.putExtra(Intent.EXTRA_STREAM, photoUri);
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.getDescr() + " " + uri.toString());
        intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.getTitle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits the intent to the package that isAvailable checks for, so no chooser
        // is shown.
        intent.setPackage("com.twitter.android");
        activity.startActivityForResult(intent, requestCode);
    }
}
