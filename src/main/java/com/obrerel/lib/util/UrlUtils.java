package com.obrerel.lib.util;

import android.text.TextUtils;

/**
 * URL checks.
 */
public abstract class UrlUtils {

    /** True for an http or https URL; a relative path on the API host gives false. */
    public static boolean isAbsoluteUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
