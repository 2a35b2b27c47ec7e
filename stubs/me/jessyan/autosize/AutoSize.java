// Stand-in for AndroidAutoSize (me.jessyan:autosize), which no registry here serves. A working replacement: each
// activity's display density is set so that the screen is design_width_in_dp wide (the meta-data of the
// application in the manifest); activities that implement CancelAdapt keep the system density.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;

public final class AutoSize {
    private AutoSize() {
    }

    /** Whether checkAndInit has run. */
    public static boolean checkInit() {
        return AutoSizeConfig.getInstance().getApplication() != null;
    }

    /** Reads the design width and starts adapting every activity that is created from now on. */
    public static synchronized void checkAndInit(Application application) {
        if (checkInit()) {
            return;
        }
        AutoSizeConfig.getInstance().init(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl((target, activity) -> {
            if (target instanceof CancelAdapt) {
                cancelAdapt(activity);
            } else {
                autoConvertDensityOfGlobal(activity);
            }
        }));
    }

    /** Scales the activity's density so that the screen is the design width in dp. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getDesignWidthInDp() <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        float density = (float) screenWidth / config.getDesignWidthInDp();
        float scaledDensity = density * (config.getInitScaledDensity() / config.getInitDensity());
        setDensity(metrics, density, (int) (density * 160), scaledDensity);
    }

    /** Puts the activity back at the system density. */
    public static void cancelAdapt(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        setDensity(activity.getResources().getDisplayMetrics(), config.getInitDensity(),
                config.getInitDensityDpi(), config.getInitScaledDensity());
    }

    private static void setDensity(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
