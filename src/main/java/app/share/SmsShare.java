/*
 * Shares content by SMS or by an image-capable send intent. share runs the base URL rewrite, sends
 * text when imagePath is null or empty and an image otherwise. It then reports success unless an
 * exception escaped. Null content sends nothing but still reports success. setActivity must run
 * before share.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obrerel.lib.util.FileUris;
import com.obrerel.ui.share.control.ShareContent;

public class SmsShare extends ShareOption{

    private Activity activity;

    public SmsShare(int requestCode) {
        super(requestCode);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String getShareTag() {
        return "byTEXT";
    }

    @Override
    public void release() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void share(ShareContent shareContent, String source) {
        super.share(shareContent, source);
        try {
            if(TextUtils.isEmpty(imagePath)) {
                sendSmsText(shareContent);
            } else {
                sendSmsImage(shareContent);
            }
            if (listener != null) {
                listener.onSuccess(requestCode, source);
            }

        } catch (Exception e) {

        }
    }


    private void sendSmsImage(ShareContent data) {
        if (data != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri photoUri = FileUris.fileToUri(imagePath,activity);
            // If the file yields no Uri, the intent falls back to plain text carrying only
            // EXTRA_TEXT.
            if (photoUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                intent.setType("image/*");
                // sms_body repeats the same description and tagged link that EXTRA_TEXT carries
                // below.
                intent.putExtra("sms_body", data.getDescr() + " " + buildShareUri(data.getUrl()).toString());
            } else {
                intent.setType("text/plain");
            }
            Uri uri = buildShareUri(data.getUrl());
            intent.putExtra(Intent.EXTRA_TEXT, data.getDescr() + " " + uri.toString());
            // The chooser title uses the raw URL from the content, not the tagged one.
            activity.startActivity(Intent.createChooser(intent, data.getDescr() + " " + data.getUrl()));
        }
    }

    private void sendSmsText(ShareContent data) {
        if (data != null) {
            // SENDTO with an smsto Uri goes straight to messaging apps without a chooser, with the
            // text prefilled through sms_body.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            Uri uri = buildShareUri(data.getUrl());

            String smsBody = data.getDescr() + " " + uri.toString();
            intent.setData(Uri.parse("smsto:" + ""));
            intent.putExtra("sms_body", smsBody);
            activity.startActivity(intent);
        }
    }
}
