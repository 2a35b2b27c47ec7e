/*
 * Generic callback that returns an object paired with a string.
 */
package app.live.listener;

public interface ObjectStringListener {
    void onResult(Object object, String string);
}
