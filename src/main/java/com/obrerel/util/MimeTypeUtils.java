package com.obrerel.util;

import android.text.TextUtils;

import com.obrerel.ui.live.util.JsonUtils;

public abstract class MimeTypeUtils {
    public static String getMimeTypeForFiles(String[] imageFileArr) {
        new StringBuilder().append(" == ").append(JsonUtils.toJson(imageFileArr));

        if (imageFileArr == null || imageFileArr.length == 0)
            return "*/*";
        for (String str : imageFileArr) {
            if (isVideoExtension(str)) {
                return "video/*";
            }
            if (isAudioExtension(str)) {
                return "audio/*";
            }
            if (isImageExtension(str)) {
                return "image/*";
            }
        }

        return "*/*";
    }

    public static boolean isAudioExtension(String ext) {
        // Audio and video need the whole string to equal an entry, ignoring case, such as ".MP3".
        // Images match when any entry appears as a substring of the lowercased text, so
        // "photo.JPG" and "image/png" both count.
        String[] audioExtensions = {".mp3", ".ogg", ".wav", ".aac", ".flac", ".m4a", ".amr", "audio/*"};
        for (String tail : audioExtensions) {
            if (tail.equalsIgnoreCase(ext)) return true;
        }
        return false;
    }

    public static boolean isImageExtension(String ext) {
        if (TextUtils.isEmpty(ext)) return false;
        String[] imageExtensions = {"png", "gif", "jpg", "jpeg", "bmp", "webp", "image", "image/*"};
        for (String type : imageExtensions) {
            if (ext.toLowerCase().contains(type)) return true;
        }
        return false;
    }

    public static boolean isVideoExtension(String ext) {
        String[] soundFormat = {".mp4", ".rmvb", ".rm", ".mpg", ".avi", ".mpeg", ".flv", ".ts", "video/*"};
        for (String extension : soundFormat) {
            if (extension.equalsIgnoreCase(ext)) return true;
        }
        return false;
    }

}
