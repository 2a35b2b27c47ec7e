package com.obrerel.biz.cks;

import android.text.TextUtils;

import com.obrerel.model.net.ConfBean;
import com.tencent.mmkv.MMKV;

import java.util.Map;

public class StockSub {

    /**
     * Multi-process mode lets every process of the app see the same overrides.
     */
    private final MMKV store;

    /**
     * Holder class: the instance is built on first use, and JVM class initialisation makes that
     * thread-safe.
     */
    private abstract static class StockSubHolder {
        private static final StockSub sInstance = new StockSub();
        public static StockSub get() {
            return sInstance;
        }
    }

    static StockSub getInstance() {
        return StockSubHolder.get();
    }

    private StockSub() {
        store = MMKV.mmkvWithID("confKeyStrings", MMKV.MULTI_PROCESS_MODE);
    }

    void clear() {
        store.clearAll();
    }

    long getConfigVersion() {
        return store.getLong("config_version", 0);
    }

    void putConfString(String key, String value) {
        store.putString(key, value);
    }

    void setConfigVersion(long version) {
        store.putLong("config_version", version);
    }

    /**
     * Entries whose placeholder counts differ from the current value are skipped. The version is
     * stored anyway, so a rejected entry is not retried for this version.
     */
    void applyConf(ConfBean.CKSBean confs) {
        Map<String, String> confStrings = confs.getConfStrings();
        for (Map.Entry<String, String> entry : confStrings.entrySet()) {
            if (matchesPlaceholders(entry.getKey(), entry.getValue())) {
                putConfString(entry.getKey(), entry.getValue());
            }
        }
        setConfigVersion(confs.getVersion());
    }

    /**
     * Example: "{$targetNumber} or {$targetNumber}" loses 30 characters, and 30 / 15 = 2. Null or
     * empty input counts 0.
     */
    private static int countPlaceholders(String input, PlaceHolder placeHolder) {
        if (TextUtils.isEmpty(input)) return 0;
        String withoutPlaceholder = input.replaceAll(placeHolder.regStr, "");
        int totalLength = input.length() - withoutPlaceholder.length();
        int tagLength = placeHolder.rawStr.length();
        return totalLength / tagLength;
    }

    /**
     * A key missing from ConfStore counts 0 of each placeholder, so it only accepts values without
     * placeholders.
     */
    private static boolean matchesPlaceholders(String key, String value) {
        String oldStr = ConfigManager.getInstance().getStore().get(key);

        for (int i = 0; i < PlaceHolder.values().length; i++) {
            PlaceHolder placeHolder = PlaceHolder.values()[i];
            if (countPlaceholders(oldStr, placeHolder) != countPlaceholders(value, placeHolder)) {
                return false;
            }
        }
        return true;
    }

    private enum PlaceHolder {
        /**
         * regStr must stay the regex-escaped form of rawStr, or the counts break.
         */
        PH1("{$targetNumber}", "\\{\\$targetNumber\\}"),
        PH2("%1$s", "%1\\$s");

        String rawStr;
        String regStr;

        PlaceHolder(String rawStr, String regStr) {
            this.rawStr = rawStr;
            this.regStr = regStr;
        }
    }
}
