package utils;

import android.net.Uri;
import android.text.TextUtils;

import webcmd.WebBeanParser;

/**
 * Which web pages get the app's language: a page of the app's own site that does not name a
 * language (bp_lan) yet.
 */
public final class WebUrlHelper {

    private static final WebUrlHelper INSTANCE = new WebUrlHelper();

    private WebUrlHelper() {
    }

    public static WebUrlHelper getInstance() {
        return INSTANCE;
    }

    public boolean needLanguageParam(String url) {
        return !TextUtils.isEmpty(url) && WebBeanParser.isAllowedUrl(url) && Uri.parse(url).getQueryParameter("bp_lan") == null;
    }
}
