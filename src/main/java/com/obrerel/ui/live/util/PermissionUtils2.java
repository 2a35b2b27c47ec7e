/*
 * Checks runtime permissions and lists the denied ones. requestPermissionsWithCode asks the
 * fragment to request only the permissions not yet granted. getDeniedPermissions just reports
 * them, using the given context.
 */
package com.obrerel.ui.live.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class PermissionUtils2 {

    public static boolean requestPermissions(Fragment fragment, String[] permissions) {
        // Uses request code 1000. Results arrive through the fragment's permission-result
        // callback.
        return requestPermissionsWithCode(fragment, permissions, 1000);
    }

    /**
     * Returns true only when every permission is already granted. With any denied, it starts a
     * request for that subset and returns false before the user answers. Any exception also gives
     * false, for example requireActivity on a fragment with no activity, or a null array.
     */
    public static boolean requestPermissionsWithCode(Fragment fragment, String[] permissions, int requestCode) {
        try {
            ArrayList<String> deniedPermissions = new ArrayList<>();
            int count = permissions.length;
            for (String permission : permissions) {
                if (fragment.requireActivity().checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            int deniedCount = deniedPermissions.size();
            if (deniedCount > 0) {
                fragment.requestPermissions(deniedPermissions.toArray(new String[deniedCount]), requestCode);
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        ArrayList<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }

        int count = deniedList.size();
        if (count > 0) {
            return deniedList.toArray(new String[count]);
        }
        // Returns null, not an empty array, when all are granted. Callers must check for null.
        return null;
    }
}
