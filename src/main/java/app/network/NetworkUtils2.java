/*
 * Network helpers: a lazily built shared HTTP client, a connectivity check and a text summary of
 * SIM and carrier details.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import app.core.ChannelHub;

import okhttp3.OkHttpClient;

public abstract class NetworkUtils2 {

    /**
     * Volatile so that the double-checked lock in getHttpClient publishes a fully built client to
     * other threads.
     */
    private static volatile OkHttpClient httpClient;

public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (NetworkUtils2.class) {
                if (httpClient == null) {
                    // Starts from the client ChannelHub supplies and keeps its configuration,
                    // overriding only the timeouts: 10,000 ms to connect and 20,000 ms to read.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder(
                            ChannelHub.getInstance().getHttpClient()
                    );
        httpClient =
                builder.connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                        .readTimeout(20 * 1000L, TimeUnit.MILLISECONDS
                        ).build();
                }
            }
        }
        return httpClient;
    }
public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager conman = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service is unavailable; otherwise returns true only
        // for an active network reported as available.
        if (conman == null) {
            return false;
        }
        NetworkInfo net = conman.getActiveNetworkInfo();
        return net != null && net.isAvailable() ? true : false;
    }

public static String getSimInfo(Context ctx, String prefix) {
        TelephonyManager in = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String simInfo = "";

        String api = in.getSimOperator();
        String apk = in.getSimOperatorName();
        String pwd = in.getNetworkOperator();
        String autoLogin = in.getNetworkOperatorName();

        String uid = null;
        // Reading the subscriber id can throw, for example without the phone-state permission; any
        // exception leaves it null, so it is skipped.
        try {
            uid = in.getSubscriberId();
        } catch (Exception e) {
            uid = null;
        }

        // Null or empty values are left out entirely.
        if (!TextUtils.isEmpty(api)) simInfo = parseTag(simInfo, "simOperator", api, prefix);
        if (!TextUtils.isEmpty(apk)) simInfo = parseTag(simInfo, "simOperatorName", apk, prefix);
        if (!TextUtils.isEmpty(pwd)) simInfo = parseTag(simInfo, "networkOperator", pwd, prefix);
        if (!TextUtils.isEmpty(autoLogin)) simInfo = parseTag(simInfo, "networkOperatorName", autoLogin, prefix);
        if (!TextUtils.isEmpty(uid)) simInfo = parseTag(simInfo, "subscriberId", uid, prefix);

        return simInfo;
    }

    private static String parseTag(String simInfo, String tag, String value, String prefix) {
        // Puts the prefix between entries, not before the first: with prefix ", ", simOperator "A"
        // and then networkOperator "B" give "simOperator: A, networkOperator: B".
        if (!TextUtils.isEmpty(simInfo)) simInfo += prefix;
        return simInfo + tag + ": " + value;
    }
}
