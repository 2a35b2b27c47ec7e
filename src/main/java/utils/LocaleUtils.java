package utils;

import android.content.Context;
import android.os.LocaleList;

import java.util.Locale;

/** The locale that a context's resources use. */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /** The first locale of the context's configuration; the default locale without a context. */
    public static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }

    public static Locale resolveLocale(Context context) {
        return getLocale(context);
    }
}
