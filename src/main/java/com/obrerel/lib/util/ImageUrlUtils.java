package com.obrerel.lib.util;

import android.text.TextUtils;

/**
 * Sized image urls: the server serves each picture in several sizes, named by a suffix such as
 * "_120_120." that takes the place of the dot before the file extension
 * ("a/b.jpg" with "_120_120." gives "a/b_120_120.jpg"). Every method below does this.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String getSizedUrl(String url, String suffix) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(suffix)) {
            return url;
        }
        int slash = url.lastIndexOf('/');
        int query = url.indexOf('?', slash + 1);
        String path = query >= 0 ? url.substring(0, query) : url;
        String rest = query >= 0 ? url.substring(query) : "";
        int dot = path.lastIndexOf('.');
        if (dot <= slash) {
            String bare = suffix.endsWith(".") ? suffix.substring(0, suffix.length() - 1) : suffix;
            return path + bare + rest;
        }
        if (suffix.endsWith(".")) {
            return path.substring(0, dot) + suffix + path.substring(dot + 1) + rest;
        }
        return path.substring(0, dot) + suffix + path.substring(dot) + rest;
    }

    /** The sized url when sized is true, else the url as it is. */
    public static String buildCoverUrl(String url, String suffix, boolean sized) {
        return sized ? getSizedUrl(url, suffix) : url;
    }

    public static String addSizeSuffix(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String addSuffix(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String appendImageSuffix(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String appendSize(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String appendSizeSuffix(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String appendSuffix(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String applySize(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String buildImageUrl(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String buildMagicUrl(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String buildSizedUrl(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String getImageUrl(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String getResizedUrl(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String getSizedImageUrl(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String resize(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String resizeUrl(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String withSize(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String withSizeSuffix(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }

    public static String withSuffix(String url, String suffix) {
        return getSizedUrl(url, suffix);
    }
}
