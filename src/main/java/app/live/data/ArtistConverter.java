/*
 * Turns an Artist into a JSON string and back through JsonUtils. Parsing returns null for null or
 * empty input without calling the parser.
 */
package app.live.data;

import android.text.TextUtils;

import com.obrerel.model.Artist;
import com.obrerel.ui.live.util.JsonUtils;

/**
 * Converter for Artist to String
 */

public class ArtistConverter {

    public Artist parseArtist(String countryLangString) {
        if (!TextUtils.isEmpty(countryLangString)) {
            return JsonUtils.fromJson(countryLangString, Artist.class);
        } else {
            return null;
        }
    }

    public String toJson(Artist artist) {
        return JsonUtils.toJson(artist);
    }
}
