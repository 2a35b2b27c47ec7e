/*
 * Share option that accepts every call and does nothing. share and onActivityResult are empty, and
 * its tag is null.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

import com.obrerel.ui.share.control.ShareContent;

public class NullSharePlatform extends ShareOption {

    Activity activity;

    public NullSharePlatform(int requestCode) {
        super(requestCode);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void share(ShareContent shareContent, String source) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void release() {
        // Drops the reference to the attached activity.
        this.activity = null;
    }

    @Override
    public String getShareTag() {
        return null;
    }
}
