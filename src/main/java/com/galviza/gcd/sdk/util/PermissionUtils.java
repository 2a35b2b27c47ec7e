package com.galviza.gcd.sdk.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {


    /**
     * Return whether the permission is granted.
     *
     * @param permission The permission.
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isGranted(final String permission) {

        return ContextCompat.checkSelfPermission(SdkUtils.getApp(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Return whether the permissions are granted.
     *
     * @param permissions The permissions.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isGranted(final String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }


}
