/*
 * Process-wide singleton that maps resource names to ids with Resources.getIdentifier for one
 * fixed package. The package is chosen on the first getInstance call: the "app_package_name"
 * shared preference if it is not blank, otherwise the caller's own package. Lookups use the
 * LivenessSession context when one is set, otherwise the first caller's context.
 */
package app.liveness;

import android.content.Context;

public class ResourceResolver {
    public Context context;
    public static ResourceResolver instance = null;
    public static String packageName = null;

    public ResourceResolver(Context context) {
        this.context = LivenessSession.getInstance().getContext() != null ? LivenessSession.getInstance().getContext() : context;
    }

    public static ResourceResolver getInstance(Context context) {
        // Only the first call makes these choices; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            String packageNameCache = (String) SharedPrefsUtils.get(context, "app_package_name", "");
            if (SharedPrefsUtils.isBlank(packageNameCache)) {

                // A packageName already stored on the static field wins over the context's own
                // package.
                packageName = packageName == null ? context.getPackageName() : packageName;
            } else {

                packageName = (String) SharedPrefsUtils.get(context, "app_package_name", "");
            }

            instance = new ResourceResolver(context);
        }

        return instance;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in packageName; this
     * holds for every lookup below.
     */
    public int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", packageName);
    }

    public int getRawId(String name) {
        return this.context.getResources().getIdentifier(name, "raw", packageName);
    }

    public int getColorId(String name) {
        return context.getResources().getIdentifier(name, "color", packageName);
    }

    public int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", packageName);
    }
}
