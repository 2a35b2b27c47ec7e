package app.liveness;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The app and device details of a session: the User-Agent of its requests and the info event
 * logged when it starts.
 */
public class RequestInfoBuilder {
    public final Context context;

    public RequestInfoBuilder(Context context) {
        this.context = context;
    }

    public String appVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getUserAgent() {
        return "MegLiveStill 5.8.5A (" + context.getPackageName() + " " + appVersion() + "; Android "
                + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public Map buildInfoMap(String bizToken) {
        HashMap map = new HashMap();
        map.put("biz_token", bizToken);
        map.put("package_name", context.getPackageName());
        map.put("app_version", appVersion());
        map.put("os", "Android " + Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);
        map.put("brand", Build.BRAND);
        map.put("sdk_version", "MegLiveStill 5.8.5A");
        return map;
    }
}
