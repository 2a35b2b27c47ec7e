/*
 * Holds device-level helpers for playback: a non-reference-counted Wi-Fi lock, the telephony
 * manager, a NetworkMonitor registration and a receiver for system locale changes. init sets up
 * the first three once per process, guarded by the shared AppConfig.initialized flag, and register
 * adds the locale receiver separately. When the locale changes, the receiver reapplies the system
 * language, restarts the UI at ControllerActivity through ActivityStack, and rebuilds the
 * notification for the selected track.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import app.notification.NotificationHelper;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.NetworkMonitor;

public class NetworkStateMonitor {

    /**
     * Also the tag passed to createWifiLock.
     */
    public static String lockTag = "PlayerService";
    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;
    private TelephonyManager telephonyManager;
    private NetworkMonitor storageHelper;
    private BroadcastReceiver localeReceiver;

    public static NetworkStateMonitor getInstance() {
        return InstanceHolder.get();
    }

    private void registerLocaleReceiver(Context context) {
        if (localeReceiver == null) {
            // The receiver object is created once and reused, but each call to
            // registerLocaleReceiver registers it again.
            localeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                        DeviceUtil.applySystemLanguage();
                        ActivityStack.getInstance().restartToController();
                        // Passes null as the track when there is no current playlist, so
                        // getSelectedTrack is never called on null.
                        NotificationHelper.showNotification(PlayManager.getInstance().getCurrentPlaylist() == null ? null
                                        : PlayManager.getInstance().getCurrentPlaylist().getSelectedTrack(),
                                4, getTelephonyManager(), true, true);
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        // Android 13 and later require an explicit export flag; the locale broadcast comes from
        // the system, outside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            MusicApplication.getInstance().registerReceiver(localeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            MusicApplication.getInstance().registerReceiver(localeReceiver, filter);
        }
    }

    private void initStorage(){
        storageHelper = NetworkMonitor.register(MusicApplication.getInstance());
    }

    private void initTelephony(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    private void initWifi(Context context) {
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        if (wifiLock == null) {
            wifiLock = wifiManager.createWifiLock(lockTag);
        }
        // The lock is not reference counted, so a single releaseWifiLock undoes any number of
        // acquireWifiLock calls, and acquiring twice holds the lock only once.
        wifiLock.setReferenceCounted(false);
    }

    /**
     * Falls back to the application context when init has not run yet.
     */
    public TelephonyManager getTelephonyManager(){
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) MusicApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    private static abstract class InstanceHolder {
        private static NetworkStateMonitor instance = new NetworkStateMonitor();

        static NetworkStateMonitor get() {
            return instance;
        }
    }

    public void init(Context context) {
        // Once the flag is set, later calls do nothing, even with a different context.
        if (AppConfig.initialized) return;
        initWifi(context);
        initTelephony(context);
        initStorage();
        AppConfig.initialized = true;
    }

    public void register(Context context) {
        registerLocaleReceiver(context);
    }

    /**
     * Both lock methods do nothing until init has created the lock.
     */
    public void releaseWifiLock() {
        if (null != wifiLock) {
            wifiLock.release();
        }
    }

    public void acquireWifiLock() {
        if (null != wifiLock) {
            wifiLock.acquire();
        }
    }

    public void releaseStorage() {
        // Nulls the field after unregistering, so a repeated call does nothing; exceptions from
        // unregister are swallowed.
        try {
            if (null != storageHelper) {
                NetworkMonitor.unregister(storageHelper);
                storageHelper = null;
            }
        } catch (Exception e) {
        }
    }

}
