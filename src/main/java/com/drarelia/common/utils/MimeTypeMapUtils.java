/*
 * Pulls the lowercase extension out of a URL's last path segment and checks it against a fixed set
 * of video extensions; isVideoFile does the lookup, and both exclusion checks delegate to it
 * unchanged.
 */
package com.drarelia.common.utils;

import android.text.TextUtils;

import java.util.HashSet;

public class MimeTypeMapUtils {
    /**
     * Entries are lowercase and have no dot, which matches what getFileExtension returns.
     */
    public static HashSet videoExtensions = new HashSet(){{
        add("mp4");
        add("avi");
        add("wmv");
        add("flv");
        add("rmvb");
        add("3gp");
    }};
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url))
            return "";

        url = url.toLowerCase();

        // The fragment, then the query, is cut off at its last marker; a marker at index 0 is left
        // in place.
        final int fragment = url.lastIndexOf('#');
        if (fragment > 0)
            url = url.substring(0, fragment);

        final int query = url.lastIndexOf('?');
        if (query > 0)
            url = url.substring(0, query);

        final int filenamePos = url.lastIndexOf('/');
        final String filename =
                0 <= filenamePos ? url.substring(filenamePos + 1) : url;

        if (!filename.isEmpty()) {
            final int dotPos = filename.lastIndexOf('.');
            if (0 <= dotPos)
                return filename.substring(dotPos + 1);
        }

        return "";
    }


    /**
     * 根据扩展名判断是否为视频文件
     *
     * @param mUrl 文件地址
     * @return 扩展名属于视频格式时返回 true
     */
    public static boolean isVideoFile(String mUrl) {
        if (TextUtils.isEmpty(mUrl)) {
            return false;
        }

        String ext = getFileExtension(mUrl);
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        if (videoExtensions.contains(ext)) {
            return true;
        }
        return false;
    }

    /** Video files are left to the web view: the cached client does not load them. */
    public static boolean isExcludedUrl(String url) {
        return isVideoFile(url);
    }

    public static boolean isExcludedType(String url) {
        return isVideoFile(url);
    }
}
