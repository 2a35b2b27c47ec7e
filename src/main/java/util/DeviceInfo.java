package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drarelia.base.BaseApplication;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * The identifiers of this device that the second app's events carry. A value the system does not
 * give (no SIM, no permission, no Play services) is "". The device id (did) is made once and kept.
 */
public final class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private static final String PREFS = "device_info";
    private static final String KEY_DID = "did";

    private volatile String gaid;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return BaseApplication.getAppContext();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The mobile country and network code of the network in use, e.g. "62130". */
    public String getMccmnc() {
        try {
            TelephonyManager tm = telephony();
            String operator = tm == null ? null : tm.getNetworkOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /** Readable only with the phone permission on systems before Android 10. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei() {
        try {
            TelephonyManager tm = telephony();
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi() {
        try {
            TelephonyManager tm = telephony();
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getAid() {
        String aid = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid == null ? "" : aid;
    }

    public synchronized String getDid() {
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String did = prefs.getString(KEY_DID, null);
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DID, did).apply();
        }
        return did;
    }

    /**
     * The advertising id, read from Play services on a background thread the first time it is
     * asked for; "" until it arrives, or when the user limits ad tracking.
     */
    public String getGaid() {
        if (gaid == null) {
            gaid = "";
            new Thread(() -> {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context());
                    if (info != null && !info.isLimitAdTrackingEnabled() && info.getId() != null) {
                        gaid = info.getId();
                    }
                } catch (Exception ignored) {
                    // no Play services on this device
                }
            }, "gaid").start();
        }
        return gaid;
    }
}
