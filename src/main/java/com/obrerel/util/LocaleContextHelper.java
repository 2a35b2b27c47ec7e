/*
 * Builds a context whose configuration locale follows the user's language choice. The value from
 * NetworkUtils2.getSavedLanguage wins, and NetworkUtils2.getLanguage2 is the fallback. If both are
 * empty or "auto", the locale is left unset.
 */
package com.obrerel.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.obrerel.lib.util.LogUtil;

import java.util.Locale;

public abstract class LocaleContextHelper {

    public static Context createLocalizedContext(Context context) {
        Configuration config = new Configuration();
        String language = NetworkUtils2.getSavedLanguage(context);
        if (!TextUtils.isEmpty(language) && !"auto".equals(language)) {
            Locale locale;
            try {
                // "pt_BR" becomes Locale("pt","BR"). "en_" splits into a single part, so split[1]
                // throws, and the catch falls back to Locale("en_").
                if (language.contains("_")) {
                    String[] split = language.split("_");
                    locale = new Locale(split[0], split[1]);
                } else {
                    locale = new Locale(language);
                }
            } catch (Exception e) {
                locale = new Locale(language);
            }
            config.locale = locale;
        } else if (!TextUtils.isEmpty(NetworkUtils2.getLanguage2()) && !"auto".equals(NetworkUtils2.getLanguage2())) {
            Locale locale = new Locale(NetworkUtils2.getLanguage2());
            config.locale = locale;
        }
        LogUtil.log("mResource", "attachBaseContext--> createConfigurationContext");
        return context.createConfigurationContext(config);
    }
}
