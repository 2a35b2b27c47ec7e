/*
 * Supplies device identifiers through one lazily created singleton. Each getter follows the same
 * chain: the in-memory field, then a preference, then a cache file, then a system source, and
 * finally a prefixed value derived from getDeviceCodeMd5. getDeviceCodeMd5 and getDeviceId2
 * generate a hashed random id instead of reading a system source. Values that are found or made
 * are written back to the preference and, in the background, to the cache file. init warms up the
 * IMEI, IMSI and device id before setting the flag that getImei checks.
 */
package com.obrerel.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.ItemCache;

import app.prefs.AppSettings;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserUtils {
    /**
     * Set only at the end of init; until then getImei returns an empty string.
     */
    private static volatile boolean initialized;
    /**
     * Seven values that getImeiValue refuses to use as an IMEI.
     */
    private static List<String> blacklistedImeis = buildBlacklist();
    /**
     * Captured at class load; init falls back to MusicApplication.getInstance when this is null.
     */
    private static Context appContext = MusicApplication.getApplication2();
    private String imei;
    private String imsi;
    private String deviceId;
    private String deviceCodeMd5;
    private String cachedToken;
    private String androidId;
    private String propertyId;
    private String networkOperator;
    /**
     * 0 means not yet read; getMcc reads the configuration again while it stays 0.
     */
    private int mcc = 0;

    public String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String prefAndroid = AppSettings.getString("app_common_android_id", "");
        if (TextUtils.isEmpty(prefAndroid)) {
            androidId = CacheFileManager.readFirstLineOrDefault(
                    ItemCache.buildOtherPath("android_id", "android_id"), true);
        } else {
            androidId = prefAndroid;
        }
        // A stored "??_??" value or an empty one skips the early return and falls through to the
        // system setting.
        if (!"??_??".equals(androidId)) {
            if (!TextUtils.isEmpty(androidId)) {
                // persistAndroidId writes the preference only when the value differs from the one
                // read, so repeat calls do not rewrite it.
                persistAndroidId(prefAndroid);
                String filePath = ItemCache.buildOtherPath("android_id", "android_id");
                if (!new File(filePath).exists()) {
                    cacheAsync("android_id", "android_id", androidId);
                }
                return androidId;
            }
        }
        try {
            androidId = Settings.Secure.getString(MusicApplication.getApplication2().getContentResolver(), "android_id");
        } catch (Exception ignored) {
        }

        // With no system value, the id becomes "3_" plus the device code hash. If that hash is
        // also empty, the method returns "" and stores nothing.
        if (TextUtils.isEmpty(androidId)) {
            String deviceCode = getDeviceCodeMd5();
            if (TextUtils.isEmpty(deviceCode)) {
                return "";
            }
            androidId = "3_" + deviceCode;
        }
        persistAndroidId(prefAndroid);
        cacheAsync("android_id", "android_id", androidId);
        return androidId;
    }

    public String getDeviceId2() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        synchronized (this) {
            String prefDeviceId = AppSettings.getString("app_device_id", "");
            // In restricted mode only the saved preference is returned, possibly empty, and no id
            // is read from files or generated.
            if (AppConfig.restrictedMode > 0) {
                deviceId = prefDeviceId;
                return deviceId;
            }
            String legacyPath = ItemCache.buildOtherPath("device_id", "device_id");
            if (TextUtils.isEmpty(prefDeviceId)) {
                deviceId = CacheFileManager.readFirstLineOrDefault(legacyPath, true);
            } else {
                deviceId = prefDeviceId;
            }
            // A "??_??" value yields "" without generating a new id.
            if ("??_??".equals(deviceId)) {
                return "";
            }
            // A new id is the MD5 of a fresh UUID. verifyCached keeps it only if the cache file
            // write succeeds, so a failed write leaves the id empty and nothing is saved.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = HashUtil.md5(IdGenerator.generateUuid());
                deviceId = verifyCached("device_id", "device_id", deviceId);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                if (!deviceId.equals(prefDeviceId)) {
                    AppSettings.putString("app_device_id", deviceId);
                }
            }

            // The async copy is made only when the cache file is missing, e.g. when the id came
            // from the preference.
            if (!new File(legacyPath).exists() && !TextUtils.isEmpty(deviceId)) {
                cacheAsync("device_id", "device_id", deviceId);
            }
            return deviceId;
        }
    }

    public static String getImei() {
        // Reads the field directly rather than calling getImeiValue, so it returns whatever value
        // init or a later lookup left there.
        if (initialized) {
            return UserUtils.getInstance().imei;
        }
        return "";
    }

    private static List<String> buildBlacklist() {
        List<String> list = new ArrayList<>(7);
        list.add("354648020000004");
        list.add("353456789123456");
        list.add("353918058373891");
        list.add("867400020316612");
        list.add("352273017386340");
        list.add("123456789123456");
        list.add("356705589123458");
        return list;
    }

    /** The advertising id that AdvertisingIdHelper saved; "" until it has been fetched. */
    public String getGaid() {
        return AppSettings.getString(FormatUtils.googleAdIdKey, "");
    }

    public String getDeviceId() {
        return getDeviceId2();
    }

    public static UserUtils getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Reads the same preference as getGaid but keeps a non-empty result in memory; an empty result
     * is read again on each call.
     */
    public String getCachedToken() {
        if (!TextUtils.isEmpty(cachedToken)) {
            return cachedToken;
        }
        cachedToken = AppSettings.getString(FormatUtils.googleAdIdKey, "");
        return cachedToken;
    }

    public String getImeiValue() {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        synchronized (this) {
            String prefImei = AppSettings.getString("app_common_imei", "");
            // Restricted mode returns the saved preference alone and never touches telephony.
            if (AppConfig.restrictedMode > 0) {
                imei = prefImei;
                return imei;
            }
            if (TextUtils.isEmpty(prefImei)) {
                imei = CacheFileManager.readFirstLineOrDefault(ItemCache.buildOtherPath("im_un", "im_un"), true);
            } else {
                imei = prefImei;
            }
            if (!"??_??".equals(imei)) {
                if (!TextUtils.isEmpty(imei)) {
                    persistImei(prefImei);
                    String filePath = ItemCache.buildOtherPath("im_un", "im_un");
                    if (!new File(filePath).exists()) {
                        cacheAsync("im_un", "im_un", imei);
                    }
                    return imei;
                }
            }
            // Below Android Q the telephony IMEI is tried. A missing permission or any other
            // exception leaves the earlier value in place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    imei = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } catch (Exception ignored) {
                }
            }

            // Rejects empty values, the "??_??" placeholder, values starting with "000000", and listed values.
            if (TextUtils.isEmpty(imei) || "??_??".equals(imei) || imei.indexOf("000000") == 0 || blacklistedImeis.contains(imei)) {
                // Any rejected value is replaced by "1_" plus the device code hash, so hash abc
                // yields "1_abc". An empty hash returns "" and stores nothing.
                String deviceCode = getDeviceCodeMd5();
                if (TextUtils.isEmpty(deviceCode)) {
                    return "";
                }
                imei = "1_" + deviceCode;
            }

            persistImei(prefImei);
            cacheAsync("im_un", "im_un", imei);
            return imei;
        }
    }

    public String getImsi() {
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        // Restricted mode returns "" without reading the preference, unlike the IMEI and device id
        // getters.
        if (AppConfig.restrictedMode > 0) {
            return "";
        }
        String prefImsi = AppSettings.getString("app_common_imsi", "");
        String legacyPath = ItemCache.buildOtherPath("im_si", "im_si");
        if (TextUtils.isEmpty(prefImsi)) {
            imsi = CacheFileManager.readFirstLineOrDefault(legacyPath, true);
        } else {
            imsi = prefImsi;
        }
        if (!"??_??".equals(imsi)) {
            if (!TextUtils.isEmpty(imsi)) {
                persistImsi(prefImsi);
                if (!new File(legacyPath).exists()) {
                    cacheAsync("im_si", "im_si", imsi);
                }
                return imsi;
            }
        }
        try {
            // The subscriber id is requested on every release. Exceptions are swallowed, and the
            // "2_" fallback below covers empty or placeholder results.
            imsi = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(imsi) || "??_??".equals(imsi)) {
            String deviceCode = getDeviceCodeMd5();
            if (TextUtils.isEmpty(deviceCode)) {
                return "";
            }
            imsi = "2_" + deviceCode;
        }

        persistImsi(prefImsi);
        cacheAsync("im_si", "im_si", imsi);
        return imsi;
    }

    private static String verifyCached(String base, String prefix, String value) {
        // Writes synchronously and returns the value only when CacheFileManager.writeFile reports
        // success, otherwise "". An empty value is never written.
        if (TextUtils.isEmpty(value)) {
            return "";
        } else if (CacheFileManager.writeFile(ItemCache.buildOtherPath(base, prefix), value)) {
            return value;
        } else {
            return "";
        }
    }

    private void persistAndroidId(String prefAndroid) {
        if (!TextUtils.isEmpty(androidId) && !androidId.equals(prefAndroid)) {
            AppSettings.putString("app_common_android_id", androidId);
        }
    }

    private void persistPropertyId(String prefPropertyId) {
        if (!TextUtils.isEmpty(propertyId) && !propertyId.equals(prefPropertyId)) {
            AppSettings.putString("app_common_property_id", propertyId);
        }
    }

    private void persistImsi(String prefImsi) {
        if (!TextUtils.isEmpty(imsi) && !imsi.equals(prefImsi)) {
            AppSettings.putString("app_common_imsi", imsi);
        }
    }

    private void persistImei(String prefImei) {
        if (!TextUtils.isEmpty(imei) && !imei.equals(prefImei)) {
            AppSettings.putString("app_common_imei", imei);
        }
    }

    // Writes the value to its cache file on a background scheduler.
    private static void cacheAsync(String base, String prefix, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Observable.just emits once on the io scheduler. The emitted empty string is ignored and
        // the captured value is written instead, with errors dropped in onError.
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                save(s);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }


            public void save(String s) {
                CacheFileManager.writeFileAsync(ItemCache.buildOtherPath(base, prefix), value);
            }
        });
    }

    public String getNetworkOperator2() {
        String operator;
        // The first non-null operator string is kept. A null result from TelephonyManager leaves
        // the field null, so the next call queries again.
        if ((operator = this.networkOperator) != null) {
            return operator;
        } else {
            if (this.networkOperator == null) {
                this.networkOperator = ((TelephonyManager)MusicApplication.getApplication2().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            } else {
                this.networkOperator = "";
            }

            return this.networkOperator;
        }
    }

    public String getDeviceCodeMd5() {
        if (!TextUtils.isEmpty(deviceCodeMd5)) {
            return deviceCodeMd5;
        }

        synchronized (this) {
            String prefMd5 = AppSettings.getString("app_device_code_md5", "");
            String legacyPath = ItemCache.buildOtherPath("md_dvc_cod", "md_dvc_cod");
            if (TextUtils.isEmpty(prefMd5)) {
                deviceCodeMd5 = CacheFileManager.readFirstLineOrDefault(legacyPath, true);
            } else {
                deviceCodeMd5 = prefMd5;
            }
            // A "??_??" value returns "" without generating, and the getters that depend on this
            // hash then return "".
            if ("??_??".equals(deviceCodeMd5)) {
                return "";
            }
            if (TextUtils.isEmpty(deviceCodeMd5)) {
                // A new code is the MD5 of a generated UUID string with dashes removed. It
                // survives only if verifyCached writes the file, so a failed write makes every
                // derived fallback id empty.
                deviceCodeMd5 = HashUtil.md5(IdGenerator.generateUuidWithSuffix().replace("-", ""));
                deviceCodeMd5 = verifyCached("md_dvc_cod", "md_dvc_cod", deviceCodeMd5);
            }
            if (!TextUtils.isEmpty(deviceCodeMd5)) {
                if (!deviceCodeMd5.equals(prefMd5)) {
                    AppSettings.putString("app_device_code_md5", deviceCodeMd5);
                }
            }

            if (!new File(legacyPath).exists() && !TextUtils.isEmpty(deviceCodeMd5)) {
                cacheAsync("md_dvc_cod", "md_dvc_cod", deviceCodeMd5);
            }
            return deviceCodeMd5;
        }
    }

    public int getMcc() {
        try {
            // Configuration.mcc is 0 when undefined, so the read repeats until a nonzero code
            // appears; exceptions leave the last value.
            if (this.mcc == 0) {
                this.mcc = MusicApplication.getApplication2().getResources().getConfiguration().mcc;
            }
        } catch (Exception ignored) {
        }

        return this.mcc;
    }

    public String getPropertyId() {
        if (!TextUtils.isEmpty(propertyId)) {
            return propertyId;
        }

        String prefProp = AppSettings.getString("app_common_property_id", "");
        if (TextUtils.isEmpty(prefProp)) {
            propertyId = CacheFileManager.readFirstLineOrDefault(
                    ItemCache.buildOtherPath("property_id", "property_id"), true);
        } else {
            propertyId = prefProp;
        }
        if (!"??_??".equals(propertyId)) {
            if (!TextUtils.isEmpty(propertyId)) {
                persistPropertyId(prefProp);
                String filePath = ItemCache.buildOtherPath("property_id", "property_id");
                if (!new File(filePath).exists()) {
                    cacheAsync("property_id", "property_id", propertyId);
                }
                return propertyId;
            }
        }
        try {
            // Reads the boot serial number system property through reflection. Any failure or
            // empty result falls back to "4_" plus the device code hash.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            propertyId = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.boot.serialno");
        } catch (Exception ignored) {
        }

        if (TextUtils.isEmpty(propertyId)) {
            String deviceCode = getDeviceCodeMd5();
            if (TextUtils.isEmpty(deviceCode)) {
                return "";
            }
            propertyId = "4_" + deviceCode;
        }
        persistPropertyId(prefProp);
        cacheAsync("property_id", "property_id", propertyId);
        return propertyId;
    }

    /**
     * Call once the application object exists. It resolves appContext and returns without setting
     * initialized if no context is available.
     */
    public void init() {
        if (appContext == null) {
            appContext = MusicApplication.getInstance();
        }
        if (appContext == null) {
            return;
        }
        // The IMEI, IMSI and device id are resolved here so later calls hit the in-memory fields.
        // initialized is set last, so getImei never reports ready before the IMEI lookup has run.
        getImeiValue();
        getImsi();
        getDeviceId2();
        AdvertisingIdHelper.fetchAdvertisingId(appContext);
        NetworkUtils2.applySystemLanguage();
        initialized = true;
    }

    private UserUtils() {
    }

    /**
     * Holder class initialized on the first getInstance call, so the singleton is created lazily
     * and only once by JVM class initialization.
     */
    private static abstract class InstanceHolder {
        private static final UserUtils instance = new UserUtils();

        static UserUtils get() {
            return instance;
        }
    }
}
