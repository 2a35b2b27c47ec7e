package clicks;

import android.view.View;

import binding.Checks;
import io.reactivex.Observable;

public abstract class ViewClicks {
    /**
     * Each call returns a new observable; subscribing replaces the view's current click listener.
     */
    public static Observable<Object> clicks(View view) {
        Checks.requireNonNull(view, "view == null");
        return new ViewClickObservable(view);
    }

}
