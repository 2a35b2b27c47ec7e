// Stand-in for the support library's ActivityCompat (com.android.support:support-compat), which
// ARouter 1.5.2 (com.alibaba:arouter-api) calls to start a routed page. In a Gradle build Jetifier
// rewrites that call to androidx.core.app.ActivityCompat; this build has no Jetifier, so the class
// hands the call on to AndroidX.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
