/*
 * Shares a link through the system chooser. share runs the base URL rewrite, builds plain text
 * from the description plus the tagged link, starts the chooser and reports success right away.
 * setActivity must run before share, and release clears that activity again.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obrerel.ui.share.control.ShareContent;
import com.belnelin.drarelia.R;

public class CopyLinkShare2 extends ShareOption{
    Activity activity;

    public CopyLinkShare2(int requestCode){
        super(requestCode);
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    @Override
    public String getShareTag(){
        return "COPYLINK";
    }

    /**
     * Drops the activity reference, so share needs a new setActivity call after this.
     */
    @Override
    public void release(){
        activity = null;
    }

    /**
     * Left empty because the chooser is started with startActivity, so no result is delivered
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void share(ShareContent shareContent, String source){
        super.share(shareContent, source);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = buildShareUri(shareContent.getUrl());
        sharingIntent.putExtra(Intent.EXTRA_TEXT,shareContent.getDescr() + " " + uri.toString());
        sharingIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sharingIntent,
                activity.getString(R.string.share)));
        if (listener != null) {
            listener.onSuccess(requestCode, source);
        }
    }
}
