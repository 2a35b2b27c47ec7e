package app.liveness;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import com.evvemex.csg.lv5.sdk.screen.service.MediaProjectionService;

import liveness.ScreenRecorderHolder;

import java.lang.ref.WeakReference;

/**
 * Screen capture of the detect page: asks the system for the capture grant (request code 10086,
 * answered in the page's onActivityResult), then binds MediaProjectionService, which records the
 * screen with it.
 */
public class DetectController {
    public static final int REQUEST_SCREEN_CAPTURE = 10086;

    /** The granted projection's data, once the user allowed capture. */
    public Intent projection;
    /** The page being recorded. */
    public Activity activeSession;
    public boolean bound;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Object service = ((MediaProjectionService.LocalBinder) binder).serviceRef.get();
            ScreenRecorderHolder holder = ScreenRecorderHolder.Holder.INSTANCE;
            holder.serviceRef = new WeakReference<>(service);
            if (service != null && holder.projectionData != null) {
                ((MediaProjectionService) service).prepare(holder.resultCode, holder.projectionData);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ScreenRecorderHolder.Holder.INSTANCE.serviceRef = null;
        }
    };

    public static abstract class ControllerHolder {
        public static final DetectController INSTANCE = new DetectController();
    }

    /**
     * Without a grant this asks for one; with one it binds the recording service.
     */
    public void start(Activity activity) {
        activeSession = activity;
        if (projection == null) {
            MediaProjectionManager manager =
                    (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (manager != null) {
                activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
            }
            return;
        }
        if (!bound) {
            bound = activity.getApplicationContext().bindService(
                    new Intent(activity, MediaProjectionService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Keeps an approved grant and, when bind is set, binds the service with it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean bind) {
        if (requestCode != REQUEST_SCREEN_CAPTURE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        projection = data;
        ScreenRecorderHolder holder = ScreenRecorderHolder.Holder.INSTANCE;
        holder.projectionData = data;
        holder.resultCode = resultCode;
        if (bind && activeSession != null) {
            start(activeSession);
        }
    }

    public void release(Activity activity) {
        if (bound) {
            try {
                activity.getApplicationContext().unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
            bound = false;
        }
        projection = null;
        activeSession = null;
        ScreenRecorderHolder holder = ScreenRecorderHolder.Holder.INSTANCE;
        holder.projectionData = null;
        holder.serviceRef = null;
    }
}
