/*
 * Stops a frame animation and hides its view, doing both on the UI thread of the given activity.
 * The context must be an Activity, because stop() casts it. The animation field must be set by the
 * caller first; while it is null, stop() does nothing.
 */
package app.liveness;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

public class AnimationStopper {
    public Context context;
    public View view;
    public AnimationDrawable animation = null;

    public AnimationStopper(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void stop() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is read inside the UI task, so the animation stopped is whichever one
                // is set when the task runs.
                AnimationDrawable current = animation;
                if (current != null) {
                    current.stop();
                    view.setVisibility(View.GONE);
                }
            }
        });
    }
}
