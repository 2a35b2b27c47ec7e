package authority;

import android.content.Context;

/**
 * The authority of the app's FileProvider (declared in the manifest as the package name plus
 * ".provider"), for content URIs of the app's own files.
 */
public final class AppAuthority {

    private AppAuthority() {
    }

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
