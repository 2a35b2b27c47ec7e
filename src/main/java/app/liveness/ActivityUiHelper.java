package app.liveness;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Random;

/**
 * Window, permission and codec helpers of the liveness pages.
 */
public final class ActivityUiHelper {
    /** True while the safe-data monitor of a detection runs. */
    public static volatile boolean safeMonitorRunning;

    private ActivityUiHelper() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Keeps the screen on at full brightness and hides the navigation for the detect page.
     */
    public static void refreshWindow(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = 1.0F;
        window.setAttributes(params);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static boolean hasAudioPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasRecordAudioPermission(Context context) {
        return hasAudioPermission(context);
    }

    /**
     * A codec counts as supported once it could be created; it is released at once.
     */
    public static boolean isSupported(MediaCodec codec) {
        if (codec == null) {
            return false;
        }
        codec.release();
        return true;
    }

    /**
     * Shuffles the actions in place. With keepFirst the first action stays first.
     */
    public static void shuffleActions(int[] actions, boolean keepFirst) {
        if (actions == null) {
            return;
        }
        Random random = new Random();
        int start = keepFirst ? 1 : 0;
        for (int i = actions.length - 1; i > start; i--) {
            int j = start + random.nextInt(i - start + 1);
            int swap = actions[i];
            actions[i] = actions[j];
            actions[j] = swap;
        }
    }

    public static void startSafeMonitor(Context context) {
        safeMonitorRunning = true;
    }

    public static void stopSafeMonitor(Context context) {
        safeMonitorRunning = false;
    }
}
