package liveness;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import app.liveness.ConfigBase;
import app.liveness.DetectionConfig;
import app.liveness.LivenessConfig;

import java.util.Locale;

/**
 * Page set-up and start requests of the loading page.
 */
public final class SdkUtils2 {
    private SdkUtils2() {
    }

    /**
     * Shows the page in the config's language ("en", "zh-CN", ...); an empty language keeps the
     * device's. extra is the page's own title text, when given.
     */
    public static void initPage(Activity activity, String language, String extra) {
        if (!TextUtils.isEmpty(language)) {
            Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
            Configuration configuration = new Configuration(activity.getResources().getConfiguration());
            configuration.setLocale(locale);
            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        }
        if (!TextUtils.isEmpty(extra)) {
            activity.setTitle(extra);
        }
    }

    public static ConfigBase buildSessionRequest(DetectionConfig config) {
        return config;
    }

    public static ConfigBase buildLivenessRequest(LivenessConfig config) {
        return config;
    }
}
