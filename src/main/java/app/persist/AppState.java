package app.persist;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * One value kept in SharedPreferences under prefKey. The preferences arrive through a Future and
 * are read on the first get; set keeps the value and writes it at once. Subclasses say how the
 * value is read, written and what it is when nothing is stored.
 */
public abstract class AppState {

    private final Future<SharedPreferences> preferences;
    final String prefKey;
    Object value;

    protected AppState(Future<SharedPreferences> preferences, String prefKey) {
        this.preferences = preferences;
        this.prefKey = prefKey;
    }

    /** Writes the value into the editor (and applies it). */
    abstract void writeValue(SharedPreferences.Editor editor, Object value);

    /** Reads the stored value into value, or sets the default when nothing is stored. */
    abstract void loadValue(SharedPreferences sharedPreferences);

    /** The value when nothing is stored. */
    abstract Object createDefault();

    /** The value, loaded from the preferences the first time; the default when they cannot be read. */
    public Object get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    SharedPreferences sharedPreferences = getPreferences();
                    if (sharedPreferences != null) {
                        loadValue(sharedPreferences);
                    }
                    if (value == null) {
                        value = createDefault();
                    }
                }
            }
        }
        return value;
    }

    /** Keeps the value and saves it. */
    public void set(Object newValue) {
        setValue(newValue);
    }

    void setValue(Object newValue) {
        synchronized (this) {
            value = newValue;
            SharedPreferences sharedPreferences = getPreferences();
            if (sharedPreferences != null) {
                writeValue(sharedPreferences.edit(), newValue);
            }
        }
    }

    private SharedPreferences getPreferences() {
        try {
            return preferences.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
