/*
 * Starts PlayerService for the home-screen widget. Every broadcast this receiver gets, and the
 * widget provider's onUpdate, calls startWidgetService, which builds an intent whose action comes
 * from StringCipher.resolve and passes it to MusicApplication.startPlayerService.
 */
package com.obrerel.biz.remote;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.afmobi.boomplayer.service.PlayerService;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.StringCipher;

public class BoomWidgetStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWidgetService(context);
    }

    public static void startWidgetService(Context context) {
        Intent intent = new Intent(StringCipher.resolve("widget_startup"));
        intent.setComponent(new ComponentName("com.afmobi.boomplayer", "com.afmobi.boomplayer.service.PlayerService"));
        intent.setClass(context, PlayerService.class);
        // Nothing starts unless AppWidgetManager reports at least one placed BoomWidget_tower, and
        // any failure to start the service is swallowed.
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context,
                BoomWidget_tower.class)).length > 0)
            try {
                MusicApplication.getInstance().startPlayerService(intent);
            } catch (Exception e) {
            }
    }
}
