/*
 * Watches connectivity through a ConnectivityManager network callback and reacts when networks are
 * gained or lost. register resets the shared static firstCallback flag and registers a
 * NetworkStateCallback; the returned monitor must later go to unregister to remove it. On gain,
 * the callback refreshes DeviceUtil state, may wake waiting downloads, and pings hosts on every
 * callback after the first. On loss, it refreshes state after half a second. Both paths re-check
 * IspConfig and clear firstCallback.
 */
package com.obrerel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.obrerel.biz.download.utils.DownloadManager;
import com.obrerel.biz.download.utils.DownloadPermissionSync;
import com.obrerel.biz.evl.RedEvlChannel;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.main.MainActivity;

import java.lang.ref.SoftReference;

import app.core.ActivityStack;
import app.network.ping.HostPinger;
import network.isp.IspConfig;

public class NetworkMonitor {

    private ConnectionReceiver receiver;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Static, so it is shared by all monitors; it is true only from register until the first
     * callback arrives.
     */
    static boolean firstCallback ;

    static class NetworkStateCallback extends ConnectivityManager.NetworkCallback{
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // Read before refreshNetworkType so the later check can detect a change from
            // unavailable to available.
            boolean netWorkAvailable = DeviceUtil.isNetworkAvailable();
            DeviceUtil.refreshNetworkType();
            // Downloads are woken only when the first activity-stack entry is MainActivity and
            // availability flipped from false to true during this callback.
            if (ActivityStack.getInstance().getActivityStack().size()>0&&((SoftReference) ActivityStack.getInstance().getActivityStack().get(0)).get() instanceof MainActivity && !netWorkAvailable && DeviceUtil.isNetworkAvailable()) {
                DownloadManager.getInstance().wakeIfWaiting();
                DownloadPermissionSync.syncPermissions();
            }

            RedEvlChannel.getInstance().onScene(4);
            // The first callback after register skips the host ping.
            if (!firstCallback){
                HostPinger.enqueue(MusicApplication.getAppContext(), false);
            }
            IspConfig.checkBundle();
            firstCallback = false;
            // the log message is built but not printed
            new StringBuilder().append("onAvailable--->").append(DeviceUtil.isNetworkAvailable()).append(", networkType = ").append(DeviceUtil.getNetworkType());
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // State is refreshed on the main thread 500 ms later rather than immediately.
            MusicApplication.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceUtil.refreshNetworkType();
                    DeviceUtil.updateNetworkAvailability();
                    new StringBuilder().append("onLost2--->").append(DeviceUtil.isNetworkAvailable()).append(", networkType = ").append(DeviceUtil.getNetworkType());
                }
            }, 500);
            IspConfig.checkBundle();
            firstCallback = false;
        }
    }

    static abstract class ConnectionReceiver extends BroadcastReceiver {

    }


    /**
     * Any exception during setup returns null instead of a monitor, so callers must check the
     * result before passing it to unregister.
     */
    public static NetworkMonitor register(Context context) {
        try {
            NetworkMonitor m = new NetworkMonitor();
            firstCallback = true;

            NetworkStateCallback callback = new NetworkStateCallback();

            NetworkRequest request = new NetworkRequest.Builder().build();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager still yields a monitor, with nothing registered.
            if (cm != null) {
                cm.registerNetworkCallback(request, callback);
            }

            m.connectivityManager = cm;
            m.networkCallback = callback;
            return m;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * monitor must be non-null; the callback is removed only if a manager was stored.
     */
    public static void unregister(NetworkMonitor monitor) {
        ConnectionReceiver receiver = monitor.receiver;
        ConnectivityManager cm = monitor.connectivityManager;
        ConnectivityManager.NetworkCallback callback = monitor.networkCallback;

        if (cm != null) {
            cm.unregisterNetworkCallback(callback);
        }
    }
}
