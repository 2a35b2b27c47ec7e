/*
 * Persists a JSON object as a string in shared preferences under prefKey, the base class's key for
 * this store, which is created with "superProperties".
 */
package app.persist;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesStore extends AppState {
    public SuperPropertiesStore(Future future) {
        super(future, "superProperties");
    }

    @Override
    void writeValue(SharedPreferences.Editor editor, Object o) {
        save(editor, (JSONObject) o);
    }

    @Override
    void loadValue(SharedPreferences sharedPreferences) {
        // With no stored string, a new empty object is installed through setValue; a stored string
        // is parsed and assigned to value directly.
        String json = sharedPreferences.getString(prefKey, null);
        if (json == null) {
            setValue(createDefault());
        } else {
            try {
                value = new JSONObject(json);
            } catch (JSONException e) {
                // a stored value that cannot be parsed leaves the current value untouched
            }
        }
    }

    @Override
    JSONObject createDefault() {
        return new JSONObject();
    }

    void save(SharedPreferences.Editor editor, JSONObject properties) {
        // A null object is stored as null, which SharedPreferences treats as removing the key;
        // apply writes asynchronously.
        String json = properties == null ? null : properties.toString();
        editor.putString(prefKey, json);
        editor.apply();
    }
}
