/*
 * Adds a shared set of device, client and session parameters to outgoing OkHttp requests and
 * stamps trace headers on them. intercept chooses the route by body type. Form and multipart
 * bodies are rebuilt with the shared parameters beside the caller's fields. Requests with no body,
 * or any other body type, get the parameters as URL query parameters and keep their body. For
 * paths in signedPaths, the form and query routes merge everything into one map, pass it to
 * StringCipher.encryptParams, and send only "param", "channel" and, when present, "sessionID" in
 * the clear.
 */
package app.network2;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.lib.util.StringCipher;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.UserUtils;
import com.obrerel.util.DevicePerformance;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.IdGenerator;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {

    // Paths whose parameters are packed into a single "param" value
    private static final List signedPaths = Arrays.asList(
            "/TuneServer/auth/encrypt/phoneLogin",
            "/TuneServer/auth/encrypt/regByToken",
            "/TuneServer/auth/encrypt/emailLogin",
            "/TuneServer/auth/encrypt/regByEmailToken",
            "/TuneServer/user/encrypt/bindEmailByToken",
            "/TuneServer/auth/encrypt/snsAuthV1",
            "/TuneServer/user/encrypt/deleteUser",

            "/gift/collect",
            "/gift/v1/gratuity",
            "/gift/v1/gratuityNoRoom",
            "/fan/join",
            "/gift/present/gratuity",
            "/fortune-box/create",
            "/fortune-box/receive",
            "/TuneServer/subscription/encrypt/checkOrderStatus",
            "/TuneServer/content/ad-coins/add",
            "/TuneServer/content/ad-coins/deduct",

            "/TuneServer/account/v2/findpw/encrypt/checkQa",
            "/TuneServer/account/v2/findpw/encrypt/updatePw",
            "/TuneServer/account/v2/bind/encrypt/bindSnsAccount",
            "/TuneServer/account/v2/bind/encrypt/unBindAccount",
            "/TuneServer/account/v2/bind/encrypt/changeBindSnsAccount",
            "/TuneServer/account/v2/bind/encrypt/getUnBindEmailVerifyCode",
            "/TuneServer/account/v2/bind/encrypt/checkUnBindEmailVerifyCode",
            "/TuneServer/account/v2/bind/encrypt/getChangeEmailVerifyCode",
            "/TuneServer/account/v2/bind/encrypt/changeBindEmail",

            "/recharge/check/androidV2",
            "/recharge/prepareV2"
    );

    @Override
    public Response intercept(Chain chain) throws IOException {
        // With no body, the shared parameters can only travel in the URL, so buildSignedRequest
        // handles it.
        RequestBody body = chain.request().body();
        if (body == null) {
            return chain.proceed(buildSignedRequest(chain));
        }
        // rebuildBody stays null for bodies that are neither FormBody nor MultipartBody, such as a
        // raw JSON body. Those fall through to buildSignedRequest, which leaves the body untouched
        // and puts the parameters in the query string.
        RequestBody rebuildBody = null;
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            rebuildBody = rebuildFormBody(formBody, chain.request().url());
        } else if (body instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) body;
            rebuildBody = rebuildMultipartBody(multipartBody, chain.request().url());
        }
        if (rebuildBody != null) {
            // bp-phase "1" and bp-isFinal "0" mark a first attempt, and
            // HostFailoverInterceptor.switchHost rewrites these same two headers when it moves to
            // another host. User-Agent is removed before it is added so that exactly one value is
            // sent.
            return chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().build())
                    .method(chain.request().method(), rebuildBody)
                            .addHeader("bp-traceId", IdGenerator.generateUuid())
                            .addHeader("bp-phase", "1")
                            .addHeader("bp-isFinal", "0")
                            .addHeader("bp-referer", buildReferer())
                            .addHeader("Connection","close")
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", "TuneApp/" + DeviceUtil.getVersionName())
                    .build());
        } else {
            return chain.proceed(buildSignedRequest(chain));
        }
    }

    /**
     * Builds a new body instead of editing the old one, because FormBody is built once and then
     * read only. For signed paths a caller field with the same name as a shared parameter
     * overwrites it in the map before encryption. For example, a form field lan=xx replaces the
     * device language.
     */
    private FormBody rebuildFormBody(FormBody formBody, HttpUrl httpUrl) {
        FormBody.Builder builder = new FormBody.Builder();
        String path = httpUrl.encodedPath();
        Map<String,String> commonParams = buildCommonParams(path);

        if (signedPaths.contains(path)) {
            // channel and sessionID are taken out so they are sent as plain fields and not inside
            // the encrypted value. remove returns null when a key is absent, and the isEmpty
            // checks below handle that case.
            String channel = commonParams.remove("channel");
            String sessionId = commonParams.remove("sessionID");
            // value(i) gives decoded text, so the cipher sees plain values. builder.add then
            // encodes the resulting "param" once.
            for (int i = 0; i < formBody.size(); i++) {
                commonParams.put(formBody.name(i), formBody.value(i));
            }
            builder.add("param", StringCipher.encryptParams(commonParams));
            // A form field named "channel" ends up only inside the encrypted map. The plain
            // channel field always comes from the shared parameters or DeviceUtil.
            builder.add("channel", TextUtils.isEmpty(channel) ? DeviceUtil.getChannel() : channel);
            if (!TextUtils.isEmpty(sessionId)) {
                builder.add("sessionID", sessionId);
            }
        } else {
            // Shared parameters come first, in HashMap order, which is not fixed. The caller's
            // fields follow. A name found in both is sent twice, because FormBody keeps repeated
            // names.
            Iterator iterator = commonParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Null keys and values are replaced with "" so the builder never receives null.
                // deviceID, for example, is stored even when it is null.
                builder.add(entry.getKey() == null ? "" : (String) entry.getKey(),
                        entry.getValue() == null ? "" :
                                (String) entry.getValue());
            }
            for (int i = 0; i < formBody.size(); i++) {
                // addEncoded copies the already-encoded name and value as they are, so they are
                // not percent-encoded a second time.
                builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
            }
        }

        return builder.build();
    }
    /**
     * Multipart bodies get no signed-path handling. The shared parameters go in as form-data parts
     * ahead of the original parts. The type is forced to FORM whatever the original type was.
     */
    private MultipartBody rebuildMultipartBody(MultipartBody multipartBody, HttpUrl httpUrl) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        Map<String, String> map = buildCommonParams(null != httpUrl ? httpUrl.encodedPath() : null);

        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            multipartBuilder.addFormDataPart(entry.getKey() == null ? "" : (String) entry.getKey(),
                    entry.getValue() == null ? "" :
                            (String) entry.getValue());
        }

        for (int index = 0; index < multipartBody.size(); index++) {
            // Original parts are copied whole, so file parts keep their own headers and bodies.
            multipartBuilder.addPart(multipartBody.part(index));
        }
        return multipartBuilder.build();
    }

    /**
     * Handles requests whose parameters travel in the URL. Signed paths get an encrypted query,
     * and all other paths get the shared parameters appended to the existing query. The original
     * body and method are kept.
     */
    private Request buildSignedRequest(Chain chain) {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String path = httpUrl.encodedPath();

        Map<String,String> commonParams = null;
        // This one path gets an empty map, and it is not in signedPaths, so no shared parameters
        // are added to its URL. It still receives the trace headers.
        if ("/2/users/me".equals(path)) {
            commonParams = new HashMap<>();
        } else {
            commonParams = buildCommonParams(path);
        }

        HttpUrl.Builder urlBuilder;
        if (signedPaths.contains(path)) {
            String channel = commonParams.remove("channel");
            String sessionId = commonParams.remove("sessionID");
            // queryParameter returns the first decoded value for a name, so a repeated query name
            // enters the encrypted map only once. For example, GET /fan/join?roomId=7 becomes
            // ?param=<cipher of roomId and shared params>&channel=…[&sessionID=…].
            Set<String> queryNames = httpUrl.queryParameterNames();
            for (String queryName : queryNames) {
                commonParams.put(queryName, httpUrl.queryParameter(queryName));
            }

            String param = StringCipher.encryptParams(commonParams);
            // The URL is rebuilt from scheme, host, port and path only, so the original query
            // string survives only inside "param".
            urlBuilder = new HttpUrl.Builder()
                    .scheme(httpUrl.scheme())
                    .host(httpUrl.host())
                    .port(httpUrl.port())
                    .encodedPath(httpUrl.encodedPath())
                    .addQueryParameter("param", param)
                    .addQueryParameter("channel", TextUtils.isEmpty(channel) ? DeviceUtil.getChannel() : channel);
            if (!TextUtils.isEmpty(sessionId)) {
                urlBuilder.addQueryParameter("sessionID", sessionId);
            }

        } else {
            // newBuilder keeps the existing query, and addQueryParameter appends to it. A name
            // already in the URL is therefore repeated, not replaced.
            urlBuilder = httpUrl.newBuilder()
                    .scheme(httpUrl.scheme())
                    .host(httpUrl.host());

            Iterator iterator = commonParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                urlBuilder.addQueryParameter(entry.getKey() == null ? "" : (String) entry.getKey(),
                        entry.getValue() == null ? "" :
                                (String) entry.getValue());
            }
        }

        return request.newBuilder()
                .method(request.method(), request.body())
                .url(urlBuilder.build())
                .addHeader("bp-traceId", IdGenerator.generateUuid())
                .addHeader("bp-phase", "1")
                .addHeader("bp-isFinal", "0")
                .addHeader("bp-referer", buildReferer())
                .addHeader("Connection","close")
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "TuneApp/" + DeviceUtil.getVersionName())
                .build();
    }


    /**
     * Returns a fresh mutable HashMap on each call, so callers may remove entries without
     * affecting other requests. The path argument is not read. Optional entries are added only
     * when non-empty: imei, gaid, sessionID and ua.
     */
    public static Map<String, String> buildCommonParams(String path) {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("lan", DeviceUtil.getLanguage());
        commonParams.put("curClientVersionCode", DeviceUtil.getVersionCode() + "");
        commonParams.put("channel", DeviceUtil.getChannel());
        if (!TextUtils.isEmpty(UserUtils.getInstance().getImei())) {
            commonParams.put("imei", UserUtils.getInstance().getImei());
        }
        commonParams.put("systemVersionCode", DeviceUtil.getSystemVersionCode() + "");
        String gaid = UserUtils.getInstance().getGaid();
        if (!TextUtils.isEmpty(gaid)) {
            commonParams.put("gaid", gaid);
        }
        TelephonyManager telephonyManager = (TelephonyManager) MusicApplication.getApplication2().getSystemService(Context.TELEPHONY_SERVICE);
        // imsi is added only when the SIM reports SIM_STATE_READY. In that case it is stored even
        // if getImsi returns null or empty.
        if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
            String imsi = UserUtils.getInstance().getImsi();
            commonParams.put("imsi", imsi);
        }
        // Because sessionID is left out when empty, the signed branches get null from remove and
        // send no sessionID field.
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getSessionId())) {
            commonParams.put("sessionID", UserSessionManager.getInstance().getSessionId());
        }
        if (!TextUtils.isEmpty(Build.MODEL) && !TextUtils.isEmpty(Build.MANUFACTURER)) {
            // Manufacturer and model are joined with no separator, so "Maker" and "Phone1" become
            // "MakerPhone1".
            commonParams.put("ua", Build.MANUFACTURER + Build.MODEL);
        }
        commonParams.put("deviceID", UserUtils.getInstance().getDeviceId());
        commonParams.put("bppl", String.valueOf(DevicePerformance.getPerformanceTier()));
        commonParams.put("mcc", String.valueOf(UserUtils.getInstance().getMcc()));
        return commonParams;
    }
    /**
     * Hashes the imei, wraps that hash between a fixed prefix and suffix, and hashes again. The
     * result depends only on the imei, so every request from one device carries the same referer.
     */
    public static String buildReferer() {
        return HashUtil.hash("AndroidV5.5" + HashUtil.hash(UserUtils.getInstance().getImei()) + "REFERER_SALT");
    }
}
