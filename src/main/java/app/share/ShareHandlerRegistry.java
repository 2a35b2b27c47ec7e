/*
 * Keeps one share option per request code, creates and wires the options for an activity, and
 * routes activity results back to the right one. registerHandlers fills the map. After that,
 * setShareListener gives every registered option the same result listener, and destroyHandlers
 * releases them. dispatchActivityResult first sends Facebook SDK request codes to the feed (300)
 * or story (308) option, chosen by the persisted current_share_request_code. Otherwise it looks up
 * the option by the result's own request code.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;

import app.prefs.AppSettings;

import com.obrerel.common.base.AppConfig;
import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShareHandlerRegistry {
    /**
     * Raw map from Integer request code to ShareOption. getHandler casts each value on the way out
     * and returns null for unregistered codes.
     */
    private Map handlers = new HashMap();

    public ShareOption getHandler(int requestCode) {
        return (ShareOption) handlers.get(requestCode);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // 检查是否是Facebook请求码
        if (AppConfig.facebookSdkInitialized && FacebookSdk.isFacebookRequestCode(requestCode) && getHandler(300) != null
                && AppSettings.getInt("current_share_request_code", -1) == 300) {
            getHandler(300).onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (AppConfig.facebookSdkInitialized && FacebookSdk.isFacebookRequestCode(requestCode) && getHandler(308) != null
                && AppSettings.getInt("current_share_request_code", -1) == 308) {
            getHandler(308).onActivityResult(requestCode, resultCode, data);
            return;
        }

        // A result whose code has no registered option is ignored.
        ShareOption handler = getHandler(requestCode);
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void registerHandlers(Activity activity) {
        // Each option is built in its own try block, so a failure leaves only that code
        // unregistered and getHandler returns null for it. The exception is swallowed.
        try {
            NullSharePlatform sharePlatform = new NullSharePlatform(314);
            sharePlatform.attachActivity(activity);
            handlers.put(314, sharePlatform);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            FacebookShareHandler facebook = new FacebookShareHandler(300);
            // With the SDK uninitialized, this call only starts initialization; the option is
            // registered either way.
            facebook.initShareDialog(activity);
            handlers.put(300, facebook);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            SmsShare sms = new SmsShare(313);
            sms.setActivity(activity);
            handlers.put(313, sms);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            MessengerShare messenger = new MessengerShare(312);
            messenger.setActivity(activity);
            handlers.put(312, messenger);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            InstagramShare instagramStories = new InstagramStoriesShare(311);
            instagramStories.init(activity);
            handlers.put(311, instagramStories);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            InstagramShare instagramPost = new InstagramShare(310);
            instagramPost.init(activity);
            handlers.put(310, instagramPost);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            FacebookStoryShare facebookStory = new FacebookStoryShare(308);
            facebookStory.attachActivity(activity);
            handlers.put(308, facebookStory);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            TwitterShare twitterShare = new TwitterShare(301);
            twitterShare.init(activity);
            handlers.put(301, twitterShare);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            WhatsAppShare whatsAppShare = new WhatsAppShare(302);
            whatsAppShare.setActivity(activity);
            handlers.put(302, whatsAppShare);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            // Both copy-link options share one try block and are stored only after both are built,
            // so a failure in either leaves both unregistered.
            CopyLinkShare copyLinkShare = new CopyLinkShare(304);
            copyLinkShare.setActivity(activity);

            CopyLinkShare2 copyLinkShare2 = new CopyLinkShare2(305);
            copyLinkShare2.setActivity(activity);

            handlers.put(304, copyLinkShare);
            handlers.put(305, copyLinkShare2);
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Releases every option but leaves them all in the map, so getHandler still returns them
     * afterwards.
     */
    public void destroyHandlers() {
        Iterator values = handlers.values().iterator();

        while (values.hasNext()) {
            ((ShareOption) values.next()).release();
        }

    }

    /**
     * Only options registered at the time of the call receive the listener, so this must run after
     * registerHandlers.
     */
    public void setShareListener(ShareResultListener listener) {
        Iterator values = handlers.values().iterator();

        while (values.hasNext()) {
            ((ShareOption) values.next()).setListener(listener);
        }
    }
}
