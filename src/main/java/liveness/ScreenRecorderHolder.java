package liveness;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * The screen-capture grant of the current detection (the result of the system's capture request)
 * and the bound projection service that records with it.
 */
public class ScreenRecorderHolder {
    public Intent projectionData;
    public int resultCode;
    public WeakReference serviceRef;

    public static abstract class Holder {
        public static final ScreenRecorderHolder INSTANCE = new ScreenRecorderHolder();
    }
}
