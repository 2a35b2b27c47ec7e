/*
 * Static helpers that check their arguments and then open a screen: a user profile, the system
 * settings, or the subscribe page.
 */
package com.obrerel.util;

import android.content.Context;
import android.content.Intent;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.profile.activity.UserProfileActivity;

public abstract class NavigationUtils {

    public static void openUserProfile(Context context, String userId, String tellUsOrigPage, SourceEvtData eData) {
        // Does nothing for a null context.
        if (context != null) {
            UserProfileActivity.launch(context, userId, eData);
        }
    }

    public static void openSystemSettings(Context context) {
        try {
            Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
            // Any exception here, such as no activity handling the settings action, is swallowed.
            context.startActivity(i);
        } catch (Exception e) {
        }
    }

    public static void openSubscribePage(Context context, int subMode, int subReason, SubscribePageUtil.TrackPoint... trackPoints) {
        if (context == null) {
            return;
        }
        // No subscribe page is opened from a UWNCWebActivity whose isSubCenterUrl() returns true.
        if (context instanceof UWNCWebActivity) {
            if (((UWNCWebActivity) context).isSubCenterUrl()) {
                return;
            }
        }
        SubscribePageUtil.goToSubscribe(context, subMode, trackPoints);
    }

    public static void openSubscribePageDefault(Context context, int subMode, SubscribePageUtil.TrackPoint... trackPoints) {
        // Same as openSubscribePage, with subReason fixed at -99.
        openSubscribePage(context, subMode, -99, trackPoints);
    }
}
