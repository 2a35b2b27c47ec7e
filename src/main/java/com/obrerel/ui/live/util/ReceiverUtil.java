/*
 * Registers and unregisters broadcast receivers on the context from AppContextUtils rather than on
 * an activity, so each registration lasts until unregisterReceiver2 is called with the same
 * receiver object.
 */
package com.obrerel.ui.live.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public abstract class ReceiverUtil {

    /**
     * Null or empty actions give a filter with no actions, which matches no broadcast.
     */
    private static IntentFilter buildIntentFilter(ArrayList<String> actions) {
        IntentFilter intentFilter = new IntentFilter();
        if (actions != null && actions.size() > 0) {
            for (String action : actions) {
                intentFilter.addAction(action);
            }
        }
        return intentFilter;
    }

    public static void registerReceiver(BroadcastReceiver broadcastReceiver, ArrayList<String> actions) {
        if (broadcastReceiver == null) {
            return;
        }
        Context context = AppContextUtils.getContext();
        // From Android 13 a receiver registered at run time must say whether other apps may send
        // to it; these receivers take broadcasts from this app only.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, buildIntentFilter(actions), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, buildIntentFilter(actions));
        }
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered; this method
     * only screens out null.
     */
    public static void unregisterReceiver2(BroadcastReceiver broadcastReceiver) {
        if (broadcastReceiver == null) {
            return;
        }
        AppContextUtils.getContext().unregisterReceiver(broadcastReceiver);
    }
}
