/*
 * Maps a file path to a Uri for that file, returning null if nothing exists at the path; Android N
 * and later get a FileProvider content Uri, older releases a file Uri.
 */
package com.obrerel.lib.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public abstract class FileUris {

    public static Uri fileToUri(String filePath, Context context) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, FileProviderAuthority.getAuthority(context), file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
