package history;

import android.text.TextUtils;

import java.util.List;

import app.prefs.AppSettings;

/**
 * The recent search keywords, kept as one comma-joined string under "search_history", the
 * format the search screens read back.
 */
public final class KeywordSearchHistory {

    private KeywordSearchHistory() {
    }

    /**
     * Stores the keywords in list order; a null or empty list stores "".
     */
    public static void save(List keywords) {
        String joined = keywords == null ? "" : TextUtils.join(",", keywords);
        AppSettings.putString("search_history", joined);
    }
}
