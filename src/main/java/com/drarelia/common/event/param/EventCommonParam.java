/*
 * Singleton that builds the common JSON block attached to events. The private constructor reads
 * the OS name and version, brand, model and mccmnc once. getCommonParam then refreshes
 * identifiers, session, SIM operator, language and, for a logged-in user, afid on the shared
 * instance, and serializes its fields with Gson. System lookups go through reflection and fall
 * back quietly when the classes are absent.
 */
package com.drarelia.common.event.param;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drarelia.base.BaseApplication;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Method;

import user.UserManager;

import appinfo.AppVersionUtil;
import util.DeviceInfo;

public class EventCommonParam implements Serializable {

    private String imei;
    private String imsi;
    private String aid;
    private String did;
    private String gaid;
    private String session_id;
    private String sim_opr;
    private String lan;
    private String afid;
    private String mccmnc;

    private String os;
    private String os_ver;
    private String dev_bra;
    private String dev_mod;
    /**
     * Never assigned here, so Gson leaves it out of the JSON, since by default it skips null
     * fields.
     */
    private String com_ext;

    private EventCommonParam() {

        if (isHarmonyOs()) {
            os = "HarmonyOs";
            os_ver = getHarmonyVersion();
        } else {
            os = "Android";
            os_ver = Build.VERSION.RELEASE;
        }
        dev_bra = Build.BRAND;
        // Concatenated without a separator, so manufacturer "Acme" and model "X1" give "AcmeX1".
        dev_mod = Build.MANUFACTURER + Build.MODEL;
        mccmnc = DeviceInfo.getInstance().getMccmnc();
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, so the
     * constructor and its lookups run once.
     */
    public static class InstanceHolder {
        public static final EventCommonParam INSTANCE = new EventCommonParam();
    }

    public static EventCommonParam getInstance() {
        return EventCommonParam.InstanceHolder.INSTANCE;
    }

    @SuppressLint("PrivateApi")
    public final String getHarmonyVersion() {
        return getSystemProperty("hw_sc.build.platform.version", "");
    }

    // Reads a system property via reflection, falling back to the default when empty or unavailable
    @SuppressLint("PrivateApi")
    public final String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // get is static, so invoke ignores the Class object passed as the receiver.
            value = (String) get.invoke(c, key);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            value = defaultValue;
        }
        return value;
    }

    @SuppressLint("PrivateApi")
    public final boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand =
                buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // A null brand throws on toString and is caught below, so any lookup failure means
            // false.
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public String getCommonParam(Gson gson) {
        if (gson == null) {
            gson = new Gson();
        }
        imei = DeviceInfo.getInstance().getImei();
        imsi = DeviceInfo.getInstance().getImsi();
        aid = DeviceInfo.getInstance().getAid();
        did = DeviceInfo.getInstance().getDid();
        gaid = DeviceInfo.getInstance().getGaid();
        session_id = UserManager.getInstance().getSessionId();
        // When the application is not yet set, sim_opr keeps whatever it held before, which is
        // null on the first call.
        TelephonyManager tm = getTelephoneManager();
        if (tm != null) {
            sim_opr = tm.getSimOperatorName();
        }
        lan = AppVersionUtil.getLanguage();
        if (UserManager.getInstance().isLogin()) {
            afid = String.valueOf(UserManager.getInstance().getAfid());
        }

        // Field names become JSON keys as written, for example os_ver and session_id.
        return gson.toJson(this);
    }

    @SuppressLint("MissingPermission")
    public TelephonyManager getTelephoneManager() {
        if (BaseApplication.application == null) {
            return null;
        }
        return (TelephonyManager) BaseApplication.application.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
