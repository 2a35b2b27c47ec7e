/*
 * Builds a profile link for a social app, depending on whether that app's package is installed.
 * The Facebook method returns an app deep link when the package is found and a web URL otherwise.
 * The Instagram method returns an app URL or null. Any exception from the package lookup is
 * treated as the app being absent.
 */
package com.obrerel.ui.setting;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class SocialLinkHelper {

    public static String getFacebookUrl(Context context) {

        PackageManager packageManager = context.getPackageManager();
        try {
            if(packageManager.getPackageInfo("com.facebook.katana", 0) != null)
                return "fb://page/100000000000000";
        } catch (Exception e) {
            return "https://www.facebook.com/profile.php?id=100000000000000#";
        }
        return "https://www.facebook.com/profile.php?id=100000000000000#";
    }

    public static String getInstagramUrl(Context context){

        PackageManager packageManager = context.getPackageManager();
        try {
            if(packageManager.getPackageInfo("com.instagram.android", 0) != null)
                return "http://instagram.com/_u/sample.page";
        } catch (Exception e) {
            // Null here and below when Instagram is absent, so callers must handle a null link.
            return null;
        }
        return null;

    }

}
