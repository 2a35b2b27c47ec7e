/*
 * Process-wide singleton whose fields Gson serializes as the common parameter string sent with
 * each log upload. The constructor fills the OS label and version, brand, model and network
 * operator code once. getCommonParam refreshes the identifier, session, SIM operator, language and
 * user fields on every call before serializing, so each upload carries the current values. Field
 * names are the JSON keys, so renaming a field changes the payload.
 */
package com.obrerel.biz.event.bp.param;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core.NetworkStateMonitor;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.UserUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Method;

public class EventCommonParam implements Serializable {
    private String os;
    private String os_ver;
    private String dev_bra;
    private String dev_mod;
    private String imei;
    private String imsi;
    private String mccmnc;
    private String aid;
    private String did;
    private String gaid;
    private String session_id;
    private String sim_opr;
    private String lan;
    private String afid;
    private String com_ext;

    public static EventCommonParam getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        static final EventCommonParam INSTANCE = new EventCommonParam();
    }

    /**
     * Reads a system property through reflection; the static method is invoked with the class as a
     * receiver it ignores. Any reflection failure and an empty value both fall back to defVal.
     */
    private String getSystemProperty(String key, String defVal) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            String val = (String) get.invoke(clz, key);
            return TextUtils.isEmpty(val) ? defVal : val;
        } catch (Throwable t) {
            return defVal;
        }
    }

    public String getHarmonyVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    /**
     * Any reflection failure, or a brand string that does not match case-insensitively, yields
     * false, so the constructor takes the Android branch.
     */
    public boolean isHarmonyOs() {
        try {
            Class cls = Class.forName("com.huawei.system.BuildEx");
            Method method = cls.getMethod("getOsBrand");
            return "Harmony".equalsIgnoreCase(method.invoke(cls).toString());
        } catch (Throwable t) {
            return false;
        }
    }

    public String getCommonParam(Gson gson) {
        // A null Gson argument is replaced with a fresh default instance.
        Gson m = null == gson ? new Gson() : gson;

        imei = UserUtils.getInstance().getImeiValue();
        imsi = UserUtils.getInstance().getImsi();
        aid = UserUtils.getInstance().getAndroidId();
        did = UserUtils.getInstance().getDeviceId2();
        gaid = UserUtils.getInstance().getCachedToken();
        session_id = UserSessionManager.getInstance().getSessionId();

        NetworkStateMonitor monitor = NetworkStateMonitor.getInstance();
        TelephonyManager tk = monitor.getTelephonyManager();
        // With no TelephonyManager, sim_opr keeps its previous value, which is null on the first
        // call.
        if (tk != null) {
            sim_opr = tk.getSimOperatorName();
        }
        lan = NetworkUtils2.getLanguageCode();
        // afid is updated only while a session is authenticated; otherwise the field is left as it
        // was.
        if (UserSessionManager.getInstance().isAuthenticated()) {
            afid = UserSessionManager.getInstance().getUserId();
        }

        // With a default Gson, null fields are omitted, so fields never assigned, such as com_ext,
        // do not appear in the JSON.
        return m.toJson(this);
    }

    private EventCommonParam() {
        if (isHarmonyOs()) {
            os = "HarmonyOs";
            os_ver = getHarmonyVersion();
        } else {
            os = "Android";
            // The SDK version number is stored as a string.
            os_ver = "" + NetworkUtils2.getSdkVersion();
        }

        dev_bra = Build.BRAND;
        // Manufacturer and model are joined with no separator.
        dev_mod = Build.MANUFACTURER + Build.MODEL;
        mccmnc = UserUtils.getInstance().getNetworkOperator2();
    }
}
