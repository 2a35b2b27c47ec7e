/*
 * Keeps upgrade settings as JSON in AppSettings under one key. A new value is stored only when
 * nothing is stored yet or its gID differs from the stored one. Each store first applies the
 * frequency rules.
 */
package com.obrerel.biz.update;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.GoogleSettingInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.prefs.AppSettings;

public abstract class GoogleUpgradeManager {


    /**
     * Returns null both when nothing is stored and when the stored JSON fails to parse.
     */
    public static GoogleSettingInfo getSettingInfo() {
        GoogleSettingInfo settingInfo = null;
        String info = AppSettings.getString("google_upgrade_info_key", null);
        if (TextUtils.isEmpty(info)) return null;
        try {
            settingInfo = new Gson().fromJson(info, new TypeToken<GoogleSettingInfo>() {
            }.getType());
        } catch (Exception e) {
        }
        return settingInfo;
    }

    private static void handleFrequency(GoogleSettingInfo settingInfo) {
        if (settingInfo == null) return;
        int frequency = settingInfo.getFrequency();
        // Frequency 0 sets the auto-start flag and 1 or 2 reset the saved frequency timestamp to
        // 0; any other value changes neither.
        if (frequency == 0) {
            MusicApplication.getInstance().setAutoStartFlag(true);
        }
        if (frequency == 1 || frequency == 2) {
            // 把之前已经记录的时间移除
            putLong("google_upgrade_frequency_key", 0L);
        }
    }

    public static void putLong(String key, long value) {
        AppSettings.putLong(key, value);
    }

    public static void updateSettingInfo(GoogleSettingInfo settingInfo) {
        if (settingInfo == null) return;
        // For example, stored gID 5 with incoming 5 keeps the old data and skips the frequency
        // rules, while incoming 6 replaces it.
        GoogleSettingInfo info = getSettingInfo();
        if (info == null) {
            storeSettingInfo(settingInfo);
        } else {
            int oldgId = info.getgID();
            int gID = settingInfo.getgID();
            if (gID != oldgId) {
                // gID 不同时才替换之前的设置信息
                storeSettingInfo(settingInfo);
            }

        }
    }

    private static void storeSettingInfo(GoogleSettingInfo settingInfo) {
        if (settingInfo == null) return;
        // 每次有最新数据的时候都需要去判断频率
        handleFrequency(settingInfo);
        String json = new Gson().toJson(settingInfo);
        AppSettings.putString("google_upgrade_info_key", json);
    }
}
