/*
 * Rejects a null view with a NullPointerException carrying the message "view == null" and returns
 * a new ViewClickObservable for the view; the class is abstract, so it cannot be instantiated.
 */
package clicks;

import android.view.View;

import java.util.Objects;
import io.reactivex.Observable;

public abstract class ViewClicks {
    public static Observable<Object> clicks(View view) {
        Objects.requireNonNull(view, "view == null");
        return new ViewClickObservable(view);
    }

}
