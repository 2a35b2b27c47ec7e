/*
 * Resolves a typed search word to its matching keyword record and opens the online search screen
 * with both.
 */
package keyword.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.model.SearchKeywordInfo;
import com.obrerel.ui.search.activity.OnLineSearchMainActivity;

import java.util.ArrayList;

public abstract class SearchKeywordHelper {
    /**
     * Trims both sides before comparing and returns the first match. It returns null for an empty
     * word, an empty list or no match, and " rock" matches a keyword "rock ".
     */
    public static SearchKeywordInfo findKeyword(String word, ArrayList<SearchKeywordInfo> keywords) {
        if (TextUtils.isEmpty(word)) return null;
        word = word.trim();
        SearchKeywordInfo keywordInfo = null;
        if (keywords != null && keywords.size() > 0) {
            for (SearchKeywordInfo keyword : keywords) {
                if (word.equals(keyword.getKeyword().trim())) {
                    keywordInfo = keyword;
                    break;
                }
            }
        }
        return keywordInfo;
    }

    public static void openSearch(Activity activity, String word, ArrayList<SearchKeywordInfo> keywords, String clickFrom) {
        if (activity == null) return;
        Bundle extras = new Bundle();
        extras.putString("search_keyword_key", word);
        extras.putString("click_from", clickFrom);
        // itemType is set only when the click source is exactly BUZZ.
        if ("BUZZ".equals(clickFrom)) {
            extras.putString("itemType", clickFrom);
        }

        // Stores null when findKeyword finds no match.
        extras.putSerializable("search_keyword_info", findKeyword(word, keywords));

        ActivityLauncher.startForResult(activity, OnLineSearchMainActivity.class, extras, 1188);
    }
}
