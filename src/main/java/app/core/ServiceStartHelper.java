package app.core;

import android.content.Context;
import android.os.SystemClock;

/**
 * Follows the starts of the player service (MusicApplication.startPlayerService): the time of the
 * last one and how many were asked for in this process.
 */
public class ServiceStartHelper {

    private long lastStartElapsed;
    private int startCount;

    public static ServiceStartHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ServiceStartHelper() {
    }

    /** Called right after the player service was asked to start. */
    public void afterStartService(Context context) {
        lastStartElapsed = SystemClock.elapsedRealtime();
        startCount++;
    }

    /** Milliseconds since the last start (elapsed real time), or -1 before the first. */
    public long getTimeSinceLastStart() {
        return startCount == 0 ? -1 : SystemClock.elapsedRealtime() - lastStartElapsed;
    }

    public int getStartCount() {
        return startCount;
    }

    private static final class InstanceHolder {
        static final ServiceStartHelper INSTANCE = new ServiceStartHelper();
    }
}
