package com.obrerel.lib.util;

import android.content.Context;

/**
 * The authority of the app's file provider (com.obrerel.vendor.buzzpicker.ImagePickerProvider),
 * which shares the app's files (camera pictures, downloads) with other apps.
 */
public final class FileProviderAuthority {

    private FileProviderAuthority() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
