/*
 * Decides whether an analytics event id may be logged, using a server config saved as JSON and a
 * per-device sample bucket. The singleton constructor reads the saved config once and assigns the
 * bucket. updateConfig only rewrites the saved values, so a new config affects this check only
 * when a new instance is built, on the next process start.
 */
package app.analytics2;

import android.text.TextUtils;

import com.obrerel.model.net.LogEventConfig;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.UserUtils;
import com.google.gson.Gson;

import app.prefs.AppSettings;

public class EventLogConfigManager {
    private LogEventConfig config;
    /**
     * 0 until assigned, 1 for sampled-in devices and 2 for sampled-out ones; only 2 blocks sample
     * events.
     */
    private int sampleBucket;

    public static EventLogConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void assignSampleBucket() {
        if (AppSettings.contains("key_is_sd")) {
            sampleBucket = AppSettings.getInt("key_is_sd", 0);
            return;
        }

        String deviceId = UserUtils.getInstance().getDeviceId2();
        if (TextUtils.isEmpty(deviceId)) return;

        // Example: an id ending "0a3f8" parses as 41976, and 41976 % 1000 = 976, so with a sample
        // ratio of 100 the device gets bucket 2. An id shorter than five characters or with a
        // non-hex tail throws; the constructor swallows it and the bucket stays 0.
        String lastFiveChars = deviceId.substring(deviceId.length() - 5);
        int sd = Math.abs(Integer.parseInt(lastFiveChars, 16) % 1000);
        boolean useBackup = sd < config.getSampleRatio();
        if (useBackup) {
            sampleBucket = 1;
        } else {
            sampleBucket = 2;
        }
        AppSettings.putInt("key_is_sd", sampleBucket);
    }

    public int getSampleBucket() {
        return sampleBucket;
    }

    public boolean isEventLoggable(String evt) {
        if (config == null) return true; // 服务端未下发配置信息时，事件默认全部上报，包括removedEvtIds、sampleEvtIds

        if (TextUtils.isEmpty(evt) || config.isRemovedEvtID(evt)) return false;

        if (config.isSampleEvtID(evt)) {
            return sampleBucket != 2;
        }

        return true;
    }

    public void updateConfig(LogEventConfig eventConfig) {
        if (eventConfig == null) {
            AppSettings.remove("log_event_config");
            AppSettings.remove("key_is_sd");
            return;
        }

        if (config == null || !config.equals(eventConfig)) {
            AppSettings.putString("log_event_config", new Gson().toJson(eventConfig));
        }

        // A changed ratio clears the saved bucket, so the device is bucketed again against the new
        // ratio when the config is next loaded.
        if (config != null && config.getSampleRatio() != eventConfig.getSampleRatio()) {
            AppSettings.remove("key_is_sd");
        }
    }

    private EventLogConfigManager() {
        try {
            String configData = AppSettings.getString("log_event_config", null);
            if (!TextUtils.isEmpty(configData)) {
                config = JsonUtils.fromJson(configData, LogEventConfig.class);
                assignSampleBucket();
            }
        } catch (Exception ignored) {
        }
    }

    private abstract static class InstanceHolder {
        private static final EventLogConfigManager INSTANCE = new EventLogConfigManager();

        static EventLogConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
