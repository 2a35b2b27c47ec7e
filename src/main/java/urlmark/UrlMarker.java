package urlmark;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Marks the URLs the app's web view loads as opened from the Android app (bp_src=android), so the
 * page can tell; off unless the app turns it on. javascript: and data: URLs stay as they are.
 */
public final class UrlMarker {

    public static boolean enabled = false;

    private UrlMarker() {
    }

    public static String mark(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("bp_src") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("bp_src", "android").build().toString();
    }
}
