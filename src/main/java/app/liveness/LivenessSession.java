/*
 * Runs one face-liveness session through a process-wide singleton. startDetection validates the
 * caller's input, loads the native libraries and the model, and checks the camera, its permission
 * and the network. It then obtains a licence and liveness config, either through requestLicense
 * (bridge, private JSON post, config callback or public HTTP post) or, in public mode 3, through
 * grantAccess with fallback across hosts. Successful responses flow into applyLicenseResult and
 * parseLivenessConfig, then into the native licence check, and finish in startDetector. Failures
 * funnel through handleLicenseError, onGrantAccessFailure or reportError into onInitFinished,
 * which logs data points, may upload a failure delta and notifies the status listener. The static
 * running flag, guarded by lock, turns away a second start until init fails or onUploadResult
 * delivers a result; Edition.isPrivateEdition, set from the config's type, steers most branches.
 */
package app.liveness;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.evvemex.csg.lv5.lib.jni.FaceAuth;
import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.evvemex.csg.lv5.lib.jni.NativeLibraries;
import com.evvemex.csg.lv5.sdk.safe.NativeSafeDataUtil;
import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;
import com.megvii.lv5.ExitReason;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import liveness.DeltaUploadCallback;
import liveness.UploadCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivenessSession {
    /**
     * Set in startDetection under lock; cleared by onInitFinished on any init outcome other than
     * 1000 or 1006, and by onUploadResult once a result callback has been served.
     */
    public static volatile boolean running;
    /**
     * Monitor for the check-and-set of running in startDetection, so two concurrent starts cannot
     * both see running as false.
     */
    public static volatile Object lock = new Object();
    public Context context;
    public LivenessCallback livenessCallback;
    public StatusListener statusListener;
    /**
     * Copied from config.bizToken only after every startDetection check passes, so a rejected
     * start still sees the previous session's token here; onRequestFrequently compares against it,
     * and events and delta uploads are tagged with it.
     */
    public String bizToken;
    /**
     * Holds whichever config startDetection accepted: a LivenessConfig for the public edition or a
     * DetectionConfig for the private one.
     */
    public ConfigBase config;
    /**
     * Public-edition config; it is assigned only when a LivenessConfig is passed, so code that can
     * run in the private edition checks it for null first.
     */
    public LivenessConfig livenessConfig;
    /**
     * Private-edition config; it supplies mode, sessionId (used as the request URL),
     * timeoutSeconds and the action settings.
     */
    public DetectionConfig livenessParams;
    public ConfigCallback configCallback;
    public DetectResultCallback resultCallback;
    /**
     * Channel used in public mode 5 in place of HTTP for the licence request and delta uploads; it
     * is also handed to the detector as its result reporter.
     */
    public BridgeHandle bridgeHandle;
    /**
     * True when the accepted config is a DetectionConfig; it decides the validation path, the
     * timeout source and whether failure deltas are uploaded.
     */
    public boolean isPrivate;
    /**
     * Host list for the mode-3 grant-access flow: livenessConfig.token first, then each entry of
     * steps, walked forward on each failed request.
     */
    public UrlCursor urlCursor;
    /**
     * Filled from api_key in the decoded licence response and passed on to startDetector.
     */
    public String apiKey;
    public Timer timeoutTimer = null;
    /**
     * Filled from encrypt_liveness_video_key by parseLivenessConfig; startDetector copies it into
     * sessionConfig, so parsing must come first.
     */
    public String videoKey = "";
    public com.megvii.lv5.LivenessDetector detector = null;
    /** The detect page listening to this session, registered by the page itself. */
    public liveness.DetectListener detectListener;
    /** Encoders found on the device, and the report type of the request data. */
    public ReportData reportData = new ReportData();
    public SessionConfig sessionConfig = new SessionConfig();
    /**
     * Reset to 0 by startDetection and incremented on each failed licence request, which bounds
     * the retries against livenessConfig.retryCount.
     */
    public int requestCount = 0;
    /**
     * Taken from liveness_type in the liveness config when present; used as the event type of
     * start_detect and failed_upload.
     */
    public int livenessType = 0;
    public Timer timer = new Timer();
    /**
     * Seconds before a pending mode-2 or mode-5 licence request reports NETWORK_TIME_OUT;
     * requestLicense resets it from the edition's config, and 30 becomes a 30000 ms delay.
     */
    public int timeoutSeconds = 30;

    /**
     * Strips one level of escaping from the object's serialized form: \" becomes a quote, \n a
     * newline and \t a tab, so {"a":"x\"y"} comes out as {"a":"x"y"}. A null object gives null;
     * any Throwable during conversion gives "".
     */
    public static String unescapeJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        try {
            return jSONObject.toString().replace("\\\"", "\"").replace("\\n", "\n").replace("\\t", "\t");
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Callback target of a failed licence request. The private edition goes straight to
     * handleLicenseError. The public edition calls requestLicense again while the incremented
     * counter stays below retryCount; with retryCount 2, the first failure gives count 1 and a
     * retry, and the second gives count 2 and the error path. That makes two attempts in all.
     */
    public static void onLicenseFailure(LivenessSession session, int code, byte[] body) {
        try {
            if (Edition.isPrivateEdition) {
                session.handleLicenseError(code, body);
            } else {
                // Retries the license request until the configured retry count is reached
                int count = ++session.requestCount;
                LivenessConfig cfg = session.livenessConfig;
                // A retryCount of zero or less is rewritten on the config object itself, so the
                // default of 2 also holds for later calls with the same config.
                if (cfg.retryCount <= 0) {
                    cfg.retryCount = 2;
                }
                if (count < cfg.retryCount) {
                    session.requestLicense();
                } else {
                    session.handleLicenseError(code, body);
                }
            }
        } catch (Throwable th) {
            // When error handling itself throws, the private edition gets the counted retry that
            // its normal path skips; the public edition, or a private run out of retries, ends
            // with 1005 and the throwable's description.
            if (Edition.isPrivateEdition) {
                int count = ++session.requestCount;
                LivenessConfig cfg = session.livenessConfig;
                if (cfg.retryCount <= 0) {
                    cfg.retryCount = 2;
                }
                if (count < cfg.retryCount) {
                    session.requestLicense();
                    return;
                }
            }
            session.onInitFinished(1005, String.format("{%s}", DetectUtils.describeThrowable(th)));
        }
    }

    /**
     * Reached once the mode-3 host list is used up. For a 400 response, the body's "error" field
     * maps biz_token to BIZ_TOKEN_DENIED, bundle_id or auth_msg to INVALID_BUNDLE_ID, and any
     * other value to 1002 request_data_error.
     */
    public static void onGrantAccessFailure(LivenessSession session, int code, byte[] body, int status) {
        if (code == 400) {
            try {
                // A body that is not JSON throws here and ends in the catch with code 1005.
                String optString = new JSONObject(new String(body)).optString("error", "");
                ExitReason exitReason;
                if ("BAD_ARGUMENTS: biz_token".equals(optString)) {
                    exitReason = ExitReason.BIZ_TOKEN_DENIED;
                } else {
                    if (!"BAD_ARGUMENTS: bundle_id".equals(optString) && !"BAD_ARGUMENTS: auth_msg".equals(optString)) {
                        session.onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "request_data_error"));
                        return;
                    }
                    exitReason = ExitReason.INVALID_BUNDLE_ID;
                }
                session.reportError(exitReason);
            } catch (Throwable th) {
                session.onInitFinished(1005, String.format("{%s}", DetectUtils.describeThrowable(th)));
            }
        } else {
            // status is grantAccess's licenseExpired flag. A 0 means the stored licence still has
            // time left, so onGetLicenseResult starts detection with the cached licence even
            // though the request failed; otherwise -1001 reports NETWORK_TIME_OUT and every other
            // code INTERNAL_ERROR.
            session.onGetLicenseResult(status, code < 0 && code == -1001 ? ExitReason.NETWORK_TIME_OUT : ExitReason.INTERNAL_ERROR);
        }
    }

    /**
     * Logs the success event, then passes the response's "result" field and the request's own key
     * to applyLicenseResult. A missing field becomes "" and is reported there as
     * response_result_is_null; a body that is not JSON gives 1005.
     */
    public static void onLicenseSuccess(LivenessSession session, String response, String key) {
        SdkConfig.sdkTag = "liveness-sdk";
        DataPointStore.addDataPoint(SdkConfig.EventFactory.instance.createEvent("success_get_license_and_config", session.bizToken, 4));
        try {
            session.applyLicenseResult(new JSONObject(response).optString("result"), key);
        } catch (Throwable th) {
            session.onInitFinished(1005, String.format("{%s}", DetectUtils.describeThrowable(th)));
        }
    }

    /**
     * Holder-class idiom: the instance is created when SingletonHolder is first initialized, and
     * the JVM's class-initialization locking makes the creation thread-safe.
     */
    public static LivenessSession getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Maps a native licence status code to the text placed inside AUTHENTICATION_FAIL{...}; for
     * example, 101 yields AUTHENTICATION_FAIL{expire}. Unlisted codes give "".
     */
    public final String describeErrorCode(int i) {
        return i == 1 ? "illegal_param"
                : i == 2 ? "illegal_handle"
                : i == 3 ? "illegal_index"
                : i == 101 ? "expire"
                : i == 102 ? "bundleid_error"
                : i == 103 ? "license_error"
                : i == 104 ? "model_error" : i == -1 ? "algo_error" : i == 201 ? "opengl_context_error" : "";
    }

    /**
     * Builds the encoded request and sends it by the route that config and edition select. The
     * results come back through onLicenseSuccess or onLicenseFailure, and onLicenseFailure may
     * call this method again for a retry.
     */
    public final void requestLicense() {
        // The preference file is chosen by edition before anything here reads preferences, and the
        // edition is mirrored into DetectUtils.privateEdition.
        SharedPrefsUtils.prefsName = (DetectUtils.privateEdition = Edition.isPrivateEdition) ? "facelive_data_pe" : "facelive_data";
        // 1 when the stored licence has no remaining time, otherwise 0; the value is encoded into
        // the request.
        int licenseExpired = DeviceUtils.getRemainingTime(this.context) > 0L ? 0 : 1;
        String nativeContext = FaceAuth.nativeGetContext(UUID.randomUUID().toString(), "FaceliveStill 3.0.0A");
        // A fresh key for each request; the success callbacks capture it so that each response is
        // decoded with the key of the request that produced it.
        final String requestKey = DeviceUtils.createRequestKey();
        String requestData = LivenessRequestBuilder.buildEncodedRequest(this.context, this.config, this.livenessParams, requestKey, licenseExpired, nativeContext);
        // The timeout source follows the edition: the private config's timeoutSeconds, or the
        // public config's maxDuration.
        this.timeoutSeconds = this.isPrivate ? this.livenessParams.timeoutSeconds : this.livenessConfig.maxDuration;
        LivenessConfig cfg = this.livenessConfig;
        // cfg can be null here in the private edition, because livenessConfig is assigned only for
        // public configs.
        if (cfg != null && cfg.mode == 5) {
            if (this.bridgeHandle != null) {
                cancelTimeout();
                this.timeoutTimer = new Timer();
                TimerTask timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        LivenessSession.this.cancelTimeout();
                        LivenessSession.this.reportError(ExitReason.NETWORK_TIME_OUT);
                    }
                };
                // The task cancels the timeout state and reports NETWORK_TIME_OUT unless the flow
                // ends first; for example, 30 seconds becomes 30000 ms.
                this.timer.schedule(timeoutTask, this.timeoutSeconds * 1000L);
                // Request type 1 carries the licence request over the bridge; the reply does not
                // come back through this method.
                this.bridgeHandle.send(this.bizToken, 1, requestData, new NetworkChecker() {});
            } else {
                reportError(ExitReason.ILLEGAL_PARAMETER);
            }
            return;
        }
        // With null request data no request is sent and this method reports nothing.
        if (requestData != null) {
            if (Edition.isPrivateEdition) {
                int mode = this.livenessParams.mode;
                // Private mode 1 posts JSON to the URL held in sessionId and shares the success
                // and failure handling of the public route.
                if (mode == 1) {
                    com.megvii.lv5.HttpUploader client = com.megvii.lv5.HttpUploader.getInstance();
                    Context appContext = this.context;
                    DetectionConfig params = this.livenessParams;
                    String url = params.sessionId;
                    String token = params.bizToken;
                    UploadCallback callback = new UploadCallback() {
                        @Override
                        public void onFailure(int code, byte[] body) {
                            LivenessSession.onLicenseFailure(LivenessSession.this, code, body);
                        }

                        @Override
                        public void onSuccess(String response) {
                            LivenessSession.onLicenseSuccess(LivenessSession.this, response, requestKey);
                        }
                    };
                    JSONObject jSONObject = new JSONObject();
                    try {
                        // A blank token is replaced with "default-token" so the JSON body always
                        // has a biz_token value.
                        jSONObject.put("biz_token", SharedPrefsUtils.isBlank(token) ? "default-token" : token);
                        jSONObject.put("data", requestData);
                    } catch (JSONException unused) {
                    }
                    HashMap headers = new HashMap();
                    headers.put("User-Agent", new RequestInfoBuilder(appContext).getUserAgent());
                    // The request gets a timeout of 2000 ms.
                    client.postJson(appContext, url, 2000, jSONObject, headers, callback);
                } else if (mode == 2) {
                    // Private mode 2 arms the timeout first, then hands the encoded request to the
                    // host app's configCallback to fetch the config.
                    this.timeoutTimer = new Timer();
                    TimerTask timeoutTask = new TimerTask() {
                        @Override
                        public void run() {
                            LivenessSession.this.cancelTimeout();
                            LivenessSession.this.reportError(ExitReason.NETWORK_TIME_OUT);
                        }
                    };
                    this.timeoutTimer.schedule(timeoutTask, this.timeoutSeconds * 1000L);
                    this.configCallback.requestConfig(requestData, new ConfigResultListener() {});
                } else {
                    onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "request_data_is_null"));
                }
            } else {
                com.megvii.lv5.HttpUploader client = com.megvii.lv5.HttpUploader.getInstance();
                Context appContext = this.context;
                // The public host comes from the config's token field, which startDetection
                // required to start with "http" for every mode but 5.
                String host = cfg.token;
                String token = cfg.bizToken;
                // A timeout of zero or less is written back as 10 seconds and sent in
                // milliseconds, so 10 becomes 10000.
                if (cfg.requestTimeout <= 0) {
                    cfg.requestTimeout = 10;
                }
                int requestTimeout = cfg.requestTimeout;
                UploadCallback callback = new UploadCallback() {
                    @Override
                    public void onFailure(int code, byte[] body) {
                        LivenessSession.onLicenseFailure(LivenessSession.this, code, body);
                    }

                    @Override
                    public void onSuccess(String response) {
                        LivenessSession.onLicenseSuccess(LivenessSession.this, response, requestKey);
                    }
                };
                HashMap params = new HashMap();
                // biz_token is left out of the form when the token is null; data is always sent.
                if (token != null) {
                    params.put("biz_token", token);
                }
                params.put("data", requestData);
                HashMap headers = new HashMap();
                headers.put("User-Agent", new RequestInfoBuilder(appContext).getUserAgent());
                client.post(appContext, host + "/faceid/v5/sdk/internal/get_license_and_config", requestTimeout * 1000, params, headers, callback);
            }
        }
    }

    /**
     * A status of 0 starts the detector with the current apiKey; any other status reports the
     * given exit reason.
     */
    public final void onGetLicenseResult(int status, ExitReason exitReason) {
        if (status == 0) {
            startDetector(this.apiKey);
        } else {
            onInitFinished(exitReason.code, exitReason.message);
        }
    }

    /**
     * Central outcome of init. Code 1006 is forwarded without clearing the listener, so it can be
     * followed by a final status. Code 1000 logs pass_init. Every other code logs fail_init,
     * clears running and, in the public edition except for 4200, uploads a failure delta. The
     * listener is then called once and set to null, so later outcomes are dropped until
     * startDetection installs a new listener.
     */
    public void onInitFinished(int code, String message) {
        if (code == 1006) {
            StatusListener listener = this.statusListener;
            if (listener != null) {
                listener.onStatus(this.bizToken, code, message);
            }
            return;
        }
        if (code == 1000) {
            SdkConfig.sdkTag = "liveness-sdk";
            DataPointStore.addDataPoint(SdkConfig.EventFactory.instance.createEvent("pass_init", this.bizToken, 4));
        } else {
            running = false;
            SdkConfig.sdkTag = "liveness-sdk";
            DataPointStore.addDataPoint(SdkConfig.EventFactory.instance.createEvent("fail_init:" + message, this.bizToken, 4));
            if (!this.isPrivate && code != 4200) {
                uploadFailureDelta();
            }
        }
        StatusListener listener = this.statusListener;
        if (listener != null) {
            listener.onStatus(this.bizToken, code, message);
            this.statusListener = null;
        }
    }

    /**
     * Handles a licence failure once retries are exhausted, or at once in the private edition. A
     * 400 response is mapped the same way as in onGrantAccessFailure, after logging
     * fail_get_license_and_config with the server error. Code -1001 logs and reports
     * NETWORK_TIME_OUT; every other code logs INTERNAL_ERROR and ends with 1008.
     */
    public final void handleLicenseError(int code, byte[] body) {
        if (code == 400) {
            try {
                String optString = new JSONObject(new String(body)).optString("error", "");
                SdkConfig.sdkTag = "liveness-sdk";
                DataPointStore.addDataPoint(SdkConfig.EventFactory.instance.createEvent("fail_get_license_and_config:" + optString, this.bizToken, 4));
                ExitReason exitReason;
                if ("BAD_ARGUMENTS: biz_token".equals(optString)) {
                    exitReason = ExitReason.BIZ_TOKEN_DENIED;
                } else {
                    if (!"BAD_ARGUMENTS: bundle_id".equals(optString) && !"BAD_ARGUMENTS: auth_msg".equals(optString)) {
                        onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "request_data_error"));
                        return;
                    }
                    exitReason = ExitReason.INVALID_BUNDLE_ID;
                }
                reportError(exitReason);
            } catch (Throwable th) {
                onInitFinished(1005, String.format("{%s}", DetectUtils.describeThrowable(th)));
            }
        } else {
            if (code < 0) {
                if (code == -1001) {
                    SdkConfig.sdkTag = "liveness-sdk";
                    SdkConfig eventLogger = SdkConfig.EventFactory.instance;
                    StringBuilder builder = new StringBuilder().append("fail_get_license_and_config:");
                    ExitReason exitReason = ExitReason.NETWORK_TIME_OUT;
                    DataPointStore.addDataPoint(eventLogger.createEvent(builder.append("NETWORK_TIME_OUT").toString(), this.bizToken, 4));
                    reportError(exitReason);
                    return;
                }
                SdkConfig.sdkTag = "liveness-sdk";
                DataPointStore.addDataPoint(SdkConfig.EventFactory.instance.createEvent(new StringBuilder().append("fail_get_license_and_config:")
                        .append("INTERNAL_ERROR").toString(), this.bizToken, 4));
            } else {
                SdkConfig.sdkTag = "liveness-sdk";
                DataPointStore.addDataPoint(SdkConfig.EventFactory.instance.createEvent(new StringBuilder().append("fail_get_license_and_config:")
                        .append("INTERNAL_ERROR").toString(), this.bizToken, 4));
            }
            onInitFinished(1008, "INTERNAL_ERROR");
        }
    }

    /**
     * Entry point of a session. A null callback or listener returns without any report. The method
     * runs the checks in order (arguments, busy state, native libraries, action settings, mode
     * rules, model, orientation and volume, camera, permission, network) and stops at the first
     * failure with a reported status. If all pass, it resets logging and starts the licence flow.
     */
    public void startDetection(Context context, ConfigBase configBase, LivenessCallback livenessCallback, StatusListener statusListener, ConfigCallback configCallback) {
        if (livenessCallback == null || statusListener == null) {
            return;
        }
        LivenessCallback sessionCallback = this.livenessCallback;
        this.livenessCallback = livenessCallback;
        // Callbacks are stored before the busy check, so a call rejected as REQUEST_FREQUENTLY
        // reports to the listener it passed in; the running session's callbacks are then put back.
        StatusListener sessionListener = this.statusListener;
        this.statusListener = statusListener;
        if (context == null) {
            onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "Context"));
            return;
        }
        this.context = context;
        if (configBase == null) {
            onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessPrivateConfig"));
            return;
        }
        // Checking and setting running in one synchronized block means that of two concurrent
        // starts exactly one proceeds; the other goes to onRequestFrequently.
        synchronized (lock) {
            if (running) {
                onRequestFrequently(configBase);
                this.livenessCallback = sessionCallback;
                this.statusListener = sessionListener;
                return;
            }
            running = true;
        }
        // isPrivate and the matching typed field follow the config's runtime type; a
        // LivenessConfig selects the public edition.
        if (configBase instanceof LivenessConfig) {
            this.isPrivate = false;
            this.livenessConfig = (LivenessConfig) configBase;
        } else if (configBase instanceof DetectionConfig) {
            this.isPrivate = true;
            this.livenessParams = (DetectionConfig) configBase;
        }
        this.config = configBase;
        try {
            // The two native libraries are first loaded by name; the fallback below applies only
            // to the public edition.
            NativeLibraries.loadLibrary("csgfaceEx");
            NativeLibraries.loadLibrary("finauthlivenessv5Ex");
        } catch (Throwable th) {
            if (this.isPrivate) {
                reportError(ExitReason.LOAD_LIB_FAILED);
                return;
            }
            // Falls back to the library paths given in the config
            try {
                // In the fallback, licence and appKey are treated as absolute library paths, and
                // both must be present. The one containing "csgface" is loaded first; for example,
                // a licence path containing csgface is loaded before the appKey path.
                if (TextUtils.isEmpty(this.livenessConfig.licence) || TextUtils.isEmpty(this.livenessConfig.appKey)) {
                    reportError(ExitReason.LOAD_LIB_FAILED);
                    return;
                }
                String secondLibrary;
                if (this.livenessConfig.licence.contains("csgface")) {
                    System.load(this.livenessConfig.licence);
                    secondLibrary = this.livenessConfig.appKey;
                } else {
                    System.load(this.livenessConfig.appKey);
                    secondLibrary = this.livenessConfig.licence;
                }
                System.load(secondLibrary);
            } catch (Throwable unused) {
                reportError(ExitReason.LOAD_LIB_FAILED);
                return;
            }
        }
        // The retry counter starts at zero for each accepted start.
        this.requestCount = 0;
        if (this.isPrivate) {
            DetectionSettings actionConfig = this.livenessParams.getConfig();
            com.megvii.lv5.LivenessState state = this.livenessParams.state;
            // In Initiative_Flash state, given flash items must pass validateConfigItems, and a
            // non-zero flashCount must equal their number; a missing or zero count is set to that
            // number. With no items, a missing or zero count becomes 1. For example, items {1,2,3}
            // with a null count give count 3, and the same items with count 2 fail with
            // configItem.
            if (state == com.megvii.lv5.LivenessState.Initiative_Flash) {
                Integer flashCount = actionConfig.flashCount;
                int[] flashItems = actionConfig.flashItems;
                if (flashItems != null && flashItems.length > 0) {
                    if (!DeviceUtils.validateConfigItems(flashItems)) {
                        onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                        return;
                    }
                    if (flashCount != null && flashCount.intValue() != 0) {
                        if (flashCount.intValue() != flashItems.length) {
                            onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                            return;
                        }
                    } else {
                        actionConfig.setFlashCount(flashItems.length);
                    }
                } else if (flashCount == null || flashCount.intValue() == 0) {
                    actionConfig.setFlashCount(1);
                }
            } else if (state == com.megvii.lv5.LivenessState.Active) {
                Integer activeCount = actionConfig.activeCount;
                int[] activeItems = actionConfig.activeItems;
                if (activeItems != null && activeItems.length > 0) {
                    if (!DeviceUtils.validateConfigItems(activeItems)) {
                        onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                        return;
                    }
                    if (activeCount != null && activeCount.intValue() != 0) {
                        if (activeCount.intValue() != activeItems.length) {
                            onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configItem"));
                            return;
                        }
                    } else {
                        actionConfig.setActiveCount(activeItems.length);
                    }
                } else if (activeCount == null || activeCount.intValue() == 0) {
                    actionConfig.setActiveCount(3);
                }
            }
            DetectionConfig params = this.livenessParams;
            int mode = params.mode;
            // Private mode 1 needs sessionId because it is the request URL, and mode 2 needs
            // configCallback to fetch the config; every other mode is rejected.
            if (mode == 1) {
                if (TextUtils.isEmpty(params.sessionId)) {
                    onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessPrivateConfig:url"));
                    return;
                }
            } else {
                if (mode != 2) {
                    onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessPrivateConfig:mode"));
                    return;
                }
                if (configCallback == null) {
                    onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "getConfigCallback"));
                    return;
                }
            }
        } else {
            // The public edition needs a bizToken, an http host unless mode 5 uses the bridge, and
            // a mode of 0, 3 or 5; mode 3 also needs sign, which grantAccess decodes as a
            // ready-made licence result.
            if (TextUtils.isEmpty(this.livenessConfig.bizToken)) {
                onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:bizToken"));
                return;
            }
            if (this.livenessConfig.mode != 5 && (TextUtils.isEmpty(this.livenessConfig.token) || !this.livenessConfig.token.startsWith("http"))) {
                onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:host"));
                return;
            }
            int mode = this.livenessConfig.mode;
            if (mode != 0 && mode != 3 && mode != 5) {
                onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:mode"));
                return;
            }
            if (mode == 3 && TextUtils.isEmpty(this.livenessConfig.sign)) {
                onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:configData"));
                return;
            }
        }
        // A given modelPath is loaded directly. Otherwise the raw resource facelivemodel is read
        // in 1024-byte chunks, and a failed read passes a null model for loadModel to judge.
        if (!TextUtils.isEmpty(this.config.modelPath)) {
            if (!DeviceUtils.loadModel(this.context, this.config.modelPath, null)) {
                onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:modelPath"));
                return;
            }
        } else {
            Context appContext = this.context;
            int identifier = ResourceResolver.getInstance(context).context.getResources().getIdentifier("facelivemodel", "raw", ResourceResolver.packageName);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            InputStream inputStream = null;
            byte[] model;
            try {
                inputStream = appContext.getResources().openRawResource(identifier);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArrayOutputStream.close();
                model = byteArrayOutputStream.toByteArray();
            } catch (Throwable unused) {
                model = null;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
            if (!DeviceUtils.loadModel(this.context, null, model)) {
                onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "facelivemodel"));
                return;
            }
        }
        // verticalDetection must be 1, 2 or 3, and suggestVolume must fall within 0 to 100
        // inclusive.
        int verticalDetection = this.config.verticalDetection;
        if (verticalDetection <= 0 || verticalDetection >= 4) {
            onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:verticalDetection"));
            return;
        }
        int suggestVolume = this.config.suggestVolume;
        if (suggestVolume < 0 || suggestVolume > 100) {
            onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "FaceLivenessConfig:suggestVolume"));
            return;
        }
        PackageManager packageManager = this.context.getPackageManager();
        // Both the camera and the front-camera system features are required, along with
        // DeviceUtils.hasRequiredFeatures.
        if (!packageManager.hasSystemFeature("android.hardware.camera") || !packageManager.hasSystemFeature("android.hardware.camera.front") || !DeviceUtils.hasRequiredFeatures()) {
            reportError(ExitReason.DEVICE_NOT_SUPPORT);
            return;
        }
        if (this.context.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            reportError(ExitReason.NO_CAMERA_PERMISSION);
            return;
        }
        // Any network in the CONNECTED state is enough; a null array counts as offline and gives
        // NETWORK_ERROR.
        NetworkInfo[] allNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();
        boolean connected = false;
        if (allNetworkInfo != null) {
            for (NetworkInfo networkInfo : allNetworkInfo) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                    break;
                }
            }
        }
        if (!connected) {
            reportError(ExitReason.NETWORK_ERROR);
            return;
        }
        // From here on this start is accepted: the token is adopted and the data-point store is
        // emptied for the new session.
        this.bizToken = this.config.bizToken;
        DataPointStore.pointsSnapshot = "";
        synchronized (DataPointStore.class) {
            DataPointStore.dataPoints = new JSONArray();
        }
        SdkConfig.sdkTag = "liveness-sdk";
        SdkConfig eventLogger = SdkConfig.EventFactory.instance;
        Context infoContext = this.context;
        String token = this.bizToken;
        // With logIndex just set to 0, index is 1 here, so the device-info event carries index 1
        // and logIndex is left at 1.
        SdkConfig.indexReset = false;
        SdkConfig.logIndex = 0;
        Map infoMap = new RequestInfoBuilder(infoContext).buildInfoMap(token);
        SdkConfig.sdkTag = "liveness-sdk";
        int index = SdkConfig.logIndex + 1;
        Integer indexValue = index;
        ((HashMap) infoMap).put("index", indexValue);
        SdkConfig.sdkTag = "liveness-sdk";
        if (index == 0) {
            SdkConfig.indexReset = false;
        }
        SdkConfig.logIndex = index;
        DataPointStore.addDataPoint(eventLogger.createInfoEvent(infoMap));
        SdkConfig.sdkTag = "liveness-sdk";
        DataPointStore.addDataPoint(eventLogger.createEvent("start_init", this.bizToken, 4));
        SdkConfig.sdkTag = "liveness-sdk";
        DataPointStore.addDataPoint(eventLogger.createEvent("start_get_license_and_config", configBase.bizToken, 4));
        Context filesContext = this.context;
        // The native licence is kept under files/tmp_data in the app's private storage; without a
        // context the path is "".
        String absolutePath = filesContext == null ? "" : new File(filesContext.getFilesDir(), "tmp_data").getAbsolutePath();
        FaceAuth.nativeSetLicencePath(absolutePath);
        ConfigBase currentConfig = this.config;
        if (currentConfig instanceof LivenessConfig) {
            Edition.isPrivateEdition = false;
        } else if (currentConfig instanceof DetectionConfig) {
            Edition.isPrivateEdition = true;
        }
        // The edition flag is set from the config type before the native layer is told to use the
        // cloud public key: 1 for the public edition, 0 for the private one.
        FaceAuth.nativeSetCloudPubkey(!Edition.isPrivateEdition ? 1 : 0);
        // The codec probe runs on its own thread, alongside the licence request.
        new Thread(new CodecProbe(this)).start();
        // Every path except public mode 3 uses requestLicense. Mode 3 builds a host list of token
        // followed by steps and starts grantAccess on the first host that advanceToHttp accepts.
        if (this.isPrivate || this.livenessConfig.mode != 3) {
            requestLicense();
            return;
        }
        ArrayList<String> hosts = new ArrayList<>();
        hosts.add(this.livenessConfig.token);
        List<String> steps = this.livenessConfig.steps;
        if (steps != null && steps.size() > 0) {
            hosts.addAll(this.livenessConfig.steps);
        }
        if ((this.urlCursor = new UrlCursor(hosts)).advanceToHttp()) {
            grantAccess(this.livenessConfig, this.urlCursor.current());
        }
    }

    /**
     * Reports an exit reason through onInitFinished with its code and message.
     */
    public void reportError(ExitReason exitReason) {
        onInitFinished(exitReason.code, exitReason.message);
    }

    /**
     * Delivers the final detection outcome. DATA_UPLOAD_FAIL also logs failed_upload and sends a
     * failure delta. With a result callback present, the public edition first gets the extra-info
     * map, then onDetectFinish receives the "image_best" bytes, or an empty array when there is no
     * map. The callback is then cleared and running released; with no callback, running is left as
     * it is.
     */
    public void onUploadResult(ExitReason exitReason, com.megvii.lv5.DetectResultData detectResultData, byte[] bArr, HashMap hashMap) {
        if (exitReason == ExitReason.DATA_UPLOAD_FAIL) {
            SdkConfig.sdkTag = "liveness-sdk";
            DataPointStore.addDataPoint(SdkConfig.EventFactory.instance.createEvent("failed_upload", this.bizToken, this.livenessType));
            uploadFailureDelta();
        }
        DetectResultCallback detectResultCallback = this.resultCallback;
        if (detectResultCallback != null) {
            if (!this.isPrivate && hashMap != null) {
                detectResultCallback.onExtraInfo(hashMap);
            }
            if (hashMap != null) {
                byte[] imageBest = (byte[]) hashMap.get("image_best");
                this.resultCallback.onDetectFinish(exitReason.code, exitReason.message, detectResultData, bArr, imageBest);
            } else {
                this.resultCallback.onDetectFinish(exitReason.code, exitReason.message, detectResultData, bArr, "".getBytes());
            }
            this.resultCallback = null;
            running = false;
        }
    }

    /**
     * Handles a start request made while a session is running. Events go to DataPointStore.logs,
     * not the running session's data points, with fixed indexes 0, 1 and 2. The call always ends
     * with REQUEST_FREQUENTLY to the current listener, leaving the running session running.
     */
    public final void onRequestFrequently(ConfigBase configBase) {
        LivenessConfig requestConfig;
        boolean z;
        // z marks a private config; requestConfig is set only for a public one.
        if (configBase instanceof LivenessConfig) {
            requestConfig = (LivenessConfig) configBase;
            z = false;
        } else if (configBase instanceof DetectionConfig) {
            requestConfig = null;
            z = true;
        } else {
            requestConfig = null;
            z = false;
        }
        // The log buffer is rebuilt for a private request, or for a public request whose non-empty
        // bizToken differs from the running session's and whose host is non-empty. The rebuilt
        // buffer holds the info event at index 0, start_init at 1 and the REQUEST_FREQUENTLY
        // failure at 2.
        if (z || (!z && !TextUtils.isEmpty(configBase.bizToken) && !configBase.bizToken.equals(this.bizToken) && !TextUtils.isEmpty(requestConfig.token))) {
            synchronized (DataPointStore.class) {
                DataPointStore.logs = new JSONArray();
            }
            DataPointStore.cachedDataPointsJson = "";
            Map infoMap = new RequestInfoBuilder(this.context).buildInfoMap(configBase.bizToken);
            Integer indexValue = 0;
            ((HashMap) infoMap).put("index", indexValue);
            SdkConfig.sdkTag = "liveness-sdk";
            SdkConfig eventLogger = SdkConfig.EventFactory.instance;
            DataPointStore.addLog(eventLogger.createInfoEvent(infoMap));
            SdkConfig.sdkTag = "liveness-sdk";
            DataPointStore.addLog(eventLogger.createIndexedEvent("start_init", configBase.bizToken, 4, 1));
            SdkConfig.sdkTag = "liveness-sdk";
            DataPointStore.addLog(eventLogger.createIndexedEvent("fail_init:REQUEST_FREQUENTLY", configBase.bizToken, 4, 2));
        }
        // For a public request with a context, host and token, and when deltas are enabled and the
        // running session is not in mode 3, the buffered logs are packed as a delta and sent over
        // the bridge in mode 5 or uploaded over HTTP to the rejected request's host.
        if (!z) {
            Context appContext = this.context;
            if (appContext != null && requestConfig != null && requestConfig.token != null && requestConfig.bizToken != null) {
                DetectConfig detectConfig = DetectUtils.getDetectConfig(appContext);
                if (this.livenessConfig.mode != 3 && detectConfig.deltaEnabled != 0) {
                    String assembleDeltaInfo = LivenessRequestBuilder.assembleDeltaInfo(4, 3003, null, null, 0, 0.0F, null, 0, null);
                    String logsJson;
                    synchronized (DataPointStore.class) {
                        JSONArray logs = DataPointStore.logs;
                        // A non-empty buffer is also cached in cachedDataPointsJson; an empty one
                        // is sent as "[]".
                        if (logs != null && logs.length() > 0) {
                            logsJson = DataPointStore.logs.toString();
                            DataPointStore.cachedDataPointsJson = logsJson;
                        } else {
                            logsJson = new JSONArray().toString();
                        }
                    }
                    byte[] deltaWithoutVideo = FaceDelta.getDeltaWithoutVideo(this.isPrivate, logsJson, assembleDeltaInfo, "");
                    if (this.livenessConfig.mode == 5) {
                        String encodeToString = Base64.encodeToString(deltaWithoutVideo, 0);
                        BridgeHandle handle = this.bridgeHandle;
                        if (handle != null) {
                            handle.send(this.bizToken, 2, encodeToString, new DeltaUploadCallback(this));
                        }
                    } else {
                        com.megvii.lv5.HttpUploader.getInstance().uploadDelta(this.context, requestConfig.token, requestConfig.bizToken, 2, deltaWithoutVideo, null);
                    }
                }
            }
        }
        // Always reports REQUEST_FREQUENTLY, tagged with the running session's bizToken, to the
        // listener that startDetection has just installed.
        this.statusListener.onStatus(this.bizToken, ExitReason.REQUEST_FREQUENTLY.code, ExitReason.REQUEST_FREQUENTLY.message);
    }

    /**
     * Mode-3 licence flow against one host. It builds the request, wipes the current preference
     * file, switches to the public file, and applies the pre-supplied sign through
     * applyLicenseResult, which for mode 3 stores the config without touching the native licence.
     * It then posts to grant_access with a 2000 ms timeout. On failure the next http host is tried
     * by calling this method again; once the hosts run out, onGrantAccessFailure decides the
     * outcome.
     */
    public final void grantAccess(ConfigBase configBase, String host) {
        // Captured as final for the failure handler, where 0 lets detection start on the
        // still-valid cached licence.
        final int licenseExpired = DeviceUtils.getRemainingTime(this.context) > 0L ? 0 : 1;
        String nativeContext = FaceAuth.nativeGetContext(UUID.randomUUID().toString(), "FaceliveStill 3.0.0A");
        final String requestKey = DeviceUtils.createRequestKey();
        String requestData = LivenessRequestBuilder.buildEncodedRequest(this.context, configBase, this.livenessParams, requestKey, licenseExpired, nativeContext);
        if (requestData != null) {
            Context prefsContext = this.context;
            if (prefsContext != null) {
                // Every entry of the current preference file is removed before applyLicenseResult
                // writes the bundle id, config and token again.
                SharedPreferences.Editor editor = prefsContext.getSharedPreferences(SharedPrefsUtils.prefsName, 0).edit();
                editor.clear();
                editor.commit();
            }
            DetectUtils.privateEdition = false;
            SharedPrefsUtils.prefsName = "facelive_data";
            // A false result means applyLicenseResult has already reported the failure, so no
            // request is sent.
            if (!applyLicenseResult(this.livenessConfig.sign, null)) {
                return;
            }
            com.megvii.lv5.HttpUploader client = com.megvii.lv5.HttpUploader.getInstance();
            Context appContext = this.context;
            String token = configBase.bizToken;
            UploadCallback callback = new UploadCallback() {
                @Override
                public void onSuccess(String response) {
                    String licence;
                    int updateLicence;
                    try {
                        // The response's result is Base64-decoded, then decoded with this
                        // request's key into JSON holding license and is_update_license, which
                        // defaults to 1.
                        byte[] decoded = Base64.decode(new JSONObject(response).optString("result"), 0);
                        byte[] decodeParameter = FaceDelta.decodeParameter(false, requestKey, decoded);
                        JSONObject jSONObject = new JSONObject(new String(decodeParameter));
                        licence = jSONObject.optString("license");
                        updateLicence = jSONObject.optInt("is_update_license", 1);
                    } catch (JSONException unused) {
                        LivenessSession.this.onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "jsonexception_200"));
                        return;
                    }
                    // The licence is given to the native layer only when the server marks it as
                    // updated; a non-zero native status ends with 1003 and its describeErrorCode
                    // text.
                    if (updateLicence == 1) {
                        int nativeSetLicence = FaceAuth.nativeSetLicence(licence);
                        if (nativeSetLicence != 0) {
                            LivenessSession session = LivenessSession.this;
                            session.onInitFinished(1003, String.format("AUTHENTICATION_FAIL{%s}", session.describeErrorCode(nativeSetLicence)));
                            return;
                        }
                    }
                    long nativeGetExpireTime = FaceAuth.nativeGetExpireTime("FaceliveStill 3.0.0A");
                    // The native expiry is in seconds and is stored in milliseconds, so 100
                    // becomes 100000; a licence with no remaining time then fails with
                    // AUTHENTICATION_FAIL{expire}.
                    SharedPrefsUtils.put(LivenessSession.this.context, "face_liveness_expiretime", nativeGetExpireTime * 1000L);
                    if (DeviceUtils.getRemainingTime(LivenessSession.this.context) <= 0L) {
                        LivenessSession.this.onInitFinished(1003, String.format("AUTHENTICATION_FAIL{%s}", "expire"));
                        return;
                    }
                    LivenessSession session = LivenessSession.this;
                    session.startDetector(session.apiKey);
                }

                @Override
                public void onFailure(int code, byte[] body) {
                    // Tries the next host before reporting the failure
                    try {
                        // Moving to the next http host re-enters grantAccess with the same config;
                        // the same fallback runs if handling the failure throws, and only then is
                        // 1005 reported.
                        if (LivenessSession.this.urlCursor.advanceToHttp()) {
                            LivenessSession session = LivenessSession.this;
                            session.grantAccess(session.livenessConfig, session.urlCursor.current());
                        } else {
                            LivenessSession.onGrantAccessFailure(LivenessSession.this, code, body, licenseExpired);
                        }
                    } catch (Throwable th) {
                        if (LivenessSession.this.urlCursor.advanceToHttp()) {
                            LivenessSession session = LivenessSession.this;
                            session.grantAccess(session.livenessConfig, session.urlCursor.current());
                        } else {
                            LivenessSession.this.onInitFinished(1005, String.format("{%s}", DetectUtils.describeThrowable(th)));
                        }
                    }
                }
            };
            // A non-empty token is logged as *** and an empty one as it is.
            LogHelper.i("grantAccess", "bizToken = " + (TextUtils.isEmpty(token) ? token : "***"));
            LogHelper.i("grantAccess", "data = " + requestData);
            String grantUrl = host + "/faceid/v5/sdk/internal/grant_access";
            LogHelper.i("grantAccess", "URL = " + grantUrl);
            HashMap params = new HashMap();
            params.put("biz_token", token);
            params.put("data", requestData);
            HashMap headers = new HashMap();
            headers.put("User-Agent", new RequestInfoBuilder(appContext).getUserAgent());
            client.post(appContext, host + "/faceid/v5/sdk/internal/grant_access", 2000, params, headers, callback);
        } else {
            onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "request_data_is_null"));
        }
    }

    /**
     * Fills sessionConfig from the parsed licence data and the config's options. The public
     * edition also adds detectLimit (a negative value becomes 5), host and upload URL from token,
     * and the mode. Each call creates a new detector that replaces the previous one, attaches
     * bridgeHandle as its result reporter and initializes it with the context.
     */
    public final void startDetector(String key) {
        SessionConfig session = this.sessionConfig;
        session.videoKey = this.videoKey;
        session.apiKey = key;
        session.options = this.config.options;
        if (!Edition.isPrivateEdition) {
            LivenessConfig cfg = this.livenessConfig;
            int limit = cfg.detectLimit;
            session.detectLimit = limit < 0 ? 5 : limit;
            session.host = cfg.token;
            session.uploadUrl = cfg.token;
            session.mode = cfg.mode;
        }
        com.megvii.lv5.LivenessDetector livenessDetector = new com.megvii.lv5.LivenessDetector();
        this.detector = livenessDetector;
        livenessDetector.resultReporter = this.bridgeHandle;
        livenessDetector.init(this.context);
    }

    /**
     * Decodes a licence result and, unless it is deferred, activates it. Returns true when
     * detection was started, or when public modes other than 0 and 5 stop after parsing the
     * config; returns false after reporting any failure. A null or empty result gives 1002
     * response_result_is_null.
     */
    public final boolean applyLicenseResult(String result, String key) {
        String licence;
        int updateLicence;
        try {
            if (result == null || "".equals(result)) {
                onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "response_result_is_null"));
                return false;
            }
            byte[] decoded = Base64.decode(result, 0);
            if (!Edition.isPrivateEdition && this.livenessConfig.mode == 3) {
                // Mode 3 derives the decryption key from the biz token
                StringBuilder sb = new StringBuilder(this.bizToken.substring(0, 32));
                for (int i = 0; i < 32; i++) {
                    sb.setCharAt(i, "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNWPQRSTUVWXYZ".charAt((sb.charAt(i) ^ 1) % 62));
                }
                key = sb.toString();
            }
            // The decrypt call uses the edition flag together with either the request key or the
            // derived key; the JSON must hold license, and may hold bundle_id, api_key and
            // option_code.
            JSONObject jSONObject = new JSONObject(new String(FaceDelta.decodeParameter(Edition.isPrivateEdition, key, decoded)));
            licence = jSONObject.optString("license");
            // The private edition always applies the licence; the public edition follows
            // is_update_license, with a default of 1.
            updateLicence = Edition.isPrivateEdition ? 1 : jSONObject.optInt("is_update_license", 1);
            String bundleId = jSONObject.optString("bundle_id", "");
            this.apiKey = jSONObject.optString("api_key", "");
            Context appContext = this.context;
            SharedPrefsUtils.put(appContext, "face_liveness_bundle_id", bundleId);
            // The current time is stored under a key named by the bundle id itself, next to the
            // bundle id under its fixed key.
            SharedPrefsUtils.put(appContext, bundleId, System.currentTimeMillis());
            // option_code is stored as 0 when it is absent.
            SharedPrefsUtils.put(this.context, "face_liveness_option_code", jSONObject.has("option_code") ? jSONObject.optInt("option_code", 0) : 0);
            // parseLivenessConfig reports its own failures, so a false result returns without a
            // second report.
            if (!parseLivenessConfig(jSONObject)) {
                return false;
            }
            SharedPrefsUtils.put(this.context, "face_liveness_bizToken", this.bizToken);
            SdkConfig.sdkTag = "liveness-sdk";
            DataPointStore.addDataPoint(SdkConfig.EventFactory.instance.createEvent("start_detect", this.bizToken, this.livenessType));
            // Only modes 0 and 5 of the public edition apply the licence here
            if (!Edition.isPrivateEdition) {
                int mode = this.livenessConfig.mode;
                if (mode != 0 && mode != 5) {
                    return true;
                }
            }
        } catch (Throwable th) {
            onInitFinished(1005, String.format("{%s}", DetectUtils.describeThrowable(th)));
            return false;
        }
        try {
            // A non-zero native status ends with 1003 and its describeErrorCode text; then the
            // expiry is stored in milliseconds and checked before the detector starts.
            if (updateLicence == 1) {
                int nativeSetLicence = FaceAuth.nativeSetLicence(licence);
                if (nativeSetLicence != 0) {
                    onInitFinished(1003, String.format("AUTHENTICATION_FAIL{%s}", describeErrorCode(nativeSetLicence)));
                    return false;
                }
            }
            long nativeGetExpireTime = FaceAuth.nativeGetExpireTime("FaceliveStill 3.0.0A");
            SharedPrefsUtils.put(this.context, "face_liveness_expiretime", nativeGetExpireTime * 1000L);
            if (DeviceUtils.getRemainingTime(this.context) <= 0L) {
                onInitFinished(1003, String.format("AUTHENTICATION_FAIL{%s}", "expire"));
                return false;
            }
            startDetector(this.apiKey);
            return true;
        } catch (Throwable th) {
            onInitFinished(1005, String.format("{%s}", DetectUtils.describeThrowable(th)));
            return false;
        }
    }

    /**
     * Cancels and forgets the timeout timer; calling it again, or before any timer exists, does
     * nothing.
     */
    public final void cancelTimeout() {
        Timer timer = this.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            this.timeoutTimer = null;
        }
    }

    /**
     * Applies the liveness_config object from the licence response. If it is missing, the method
     * reports 1002 configData and returns false. In the private edition the server's plan must
     * match the local settings: for type 2, liveness_action_count must equal activeCount, and for
     * type 5, the length of liveness_action_queue (0 when absent) must equal flashCount. A
     * mismatch reports INCORRECT_ACTION_SEQUENCE. The flags and details are then persisted for the
     * camera and detection code.
     */
    public final boolean parseLivenessConfig(JSONObject jSONObject) throws JSONException {
        boolean has = jSONObject.has("liveness_config");
        boolean fallback = false;
        if (has) {
            JSONObject livenessJson = jSONObject.getJSONObject("liveness_config");
            livenessJson.toString();
            if (Edition.isPrivateEdition) {
                DetectionConfig params = this.livenessParams;
                int type = livenessJson.optInt("liveness_type");
                if (type == 2) {
                    int actionCount = livenessJson.optInt("liveness_action_count");
                    if (params.getConfig().activeCount.intValue() != actionCount) {
                        onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "INCORRECT_ACTION_SEQUENCE"));
                        return false;
                    }
                } else if (type == 5) {
                    JSONArray queue = livenessJson.optJSONArray("liveness_action_queue");
                    int queueLength = queue != null ? queue.length() : 0;
                    if (params.getConfig().flashCount.intValue() != queueLength) {
                        onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "INCORRECT_ACTION_SEQUENCE"));
                        return false;
                    }
                }
            }
            JSONObject riskConfig;
            // device_risk_config is persisted in encoded form and also passed to the background
            // thread below.
            if (livenessJson.has("device_risk_config")) {
                riskConfig = livenessJson.optJSONObject("device_risk_config");
                SharedPrefsUtils.put(this.context, "face_risk_config_v5", SharedPrefsUtils.encode(riskConfig.toString()).toString());
            } else {
                riskConfig = null;
            }
            final JSONObject deviceRiskConfig = riskConfig;
            // In the background, the built-in default config (public edition only) and the device
            // risk config are combined by NativeSafeDataUtil, filtered for this context, and
            // stored in SafeConfigParser.safeConfig; any Throwable is swallowed, so init goes on
            // regardless.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean privateEdition = Edition.isPrivateEdition;
                        JSONObject defaultConfig;
                        if (!privateEdition) {
                            byte[] decoded = FaceDelta.decodeParameter(false, "",
                                    Base64.decode("Cz6Q+VKmVu9eLSNoiRb+J6gBTzEG9XSsjlrYaexySVd1kC39QtPPTKLagRCvOySrmwvaPW5UAkfq\nT7fJoehzKQEMPOjGbZDkUBLflL0sEw9qiE/ekE/2C/s9RLeJHCDuLKwsRYQYCNDRT7WRk5V51O93\nYwu/k7YzQnv3DxH3h6gHTU8Crxw6h6e6WcPxeCOk8Zz8K7n4rJcVZ2b9I6ldkes+jjwn8f8REzvR\nmfAMpLx0t2iQqOrpktQk5j3Nn9cAhuEWvFJq1A8uApICCblvUNv8Ri46kgeN1VaWAQYTAvIlUVYP\nOJXDQOuqmbQj68WgdiiEznMDVNrM68H+0VjR98tUUiqO42b7TTAep6VoAb0wTRNG87TAqVp2xODZ\nWPKlhyc0ngh2230ACPkUIhzLRHLcJMo67TVDjb/YJ+lsUZ8p4pSNhEXYiO7Z3hEro3x5YCWn0dR0\nkg699+3b9CzAHj1y4gRwOjeggNSrSNCrpNKvmZAEa1erMkwuLk0esxupA1O8gVDrWNRvPh873mEY\n0xAI8eXyINd5/ZGzcqZqmvVQIPHx3MwsdCW8nUPrQiOFHmpUYdW8UeCGoq2+KmbvaANP+CkxUvvi\nyQ+VpZ4JjkTK89X/L39SRkoVdYHFJkO7NxwIxy/+vAnzPe3gYoEwFplA+y0Rx4xAxWtm8yVKv6Je\nNLtUxFk5Om1PvFNK+B1+uRyqLpxHLLqWsegknbs2XKrjpb4725PpV7F7lrfzOUXShpw30ThLPIgH\nu9gNo9vWb3TRuDcauej7/gIYLX0dxQaRPH+lCXJ15fOsvFfL9gVp21soLIZ2Uxz+I1PBFQns4SBH\nu0/hXvG/+o8dc4tqfqqkpMFGaj8ldeTw88vpv22uREmNhq5IQwSU3T+X/oqKs/ZaxuuyqVLhiDf3\nrXvSWp+aMygscH3LsjcXgdtJpookUciEtMDAF4NSXNsHhz+vC/QpYwNCP2qHWyhhIiRRCw9hxwo3\nhnTCvocZJMdcnpqVbyrDev8bDaQVNGNGggB01tgIk+HV5zmnMqZ8xhqDzs8zmnqFWE3af51wwabH\ngVUX/E4e91yuHDs1L952aNcXzz6XZXiPEcwmwXfk3p0xziXHjgQ1rQzmLzNmr1b0rYPHW1+lik4Q\nBIr07o7LhAmdxoSlgB74NY+YyDaCyIwkgCvz0aSrlz674lSZMNdyxmb9c3rdDGnCmdFwXzK9JgyN\nW4gpiWtz500fpF0f1eVxSVBLTVKl2qDU9TjsQ3lk5W/M6asloY8EulJfGi3LNgCFVh8RpQgOydHj\nspdPKnIVZqRMLz9Z0omvNnP4eDMK+MEUoLuoU8Zq0eMWwA+Dm0rQlAdNhLoZ4nI+6zc3l5Azru0f\nWjSUQJAywrVFTjFoX1QXd2EUBwYtWbMS+/ZAEIrWkcmkJO3BzNf9qvzYvLstRTxtZAKrN/+YpUmP\n8w4rkVHaJAKW+XlypX+iyN3mt25d8gWSTJkoQN/78laJqjZeZfeWUiSbc1NltJfitdifl0+sAz3z\n7MZXwJazJ6H+eQJmCCryZ4x3G965jVLvVW0qQ1lpZvEs/U+04IEH/o+sCZEn1uE1xM6cJg5lDH/a\nUOlj39Z2pUopQ37M4jheypoLtwQ4QQF0Dv+MvFH4a5LUGZVzD7K573rhzGm+pM1VWg49cEbhGlVN\neUi3dcTAtYLvaNf5Y7MxCge5Bz6BSpCqE8LCWKSaYcpr7GTstk9G1tFJoyyQrp1zz6CV9/MO9Ppq\nOxReHIr3pCKO4K9rQCA2p4s8Rcg5sy4IH5et2fXKfAlr7y1kqng4Y86d6ZtI74GOz72yV9c9OwOL\nf1tCbivbCjJ5Am2QqXidGi2X+l51LOGtsUM0YrE8Dy9JxxvIHH5AUXWUVDpjYiEq6MzmglCY5dXz\nOX3q7DpH/TwPl5AtQVsefcmt0fF8/6okDbQQV65aj0/lZAKD1wIPm81vBtlnekmW9dW90bsVdnn3\nzwywyWq2iwVNGBVzxkpDhJaGSolg/7i6T8FFsn1V+7FcZ32cZ3UPVAentwehH0LeHuPjHrnKfCwl\nIVf3mMt8JKrlhZUY6HyNyULam4RFzZmQZA9sxQHAi+maRzGXSfSi29sfRp5D0unir3mfGTPTAGsM\ndDJP9FADG711VHMyEGCt9JiYqcj2ZMxQA1FwOK0BdNJgSszvkIPbTac4NgVJilVtIsplSd68PMsX\nyaJmenkCS1YVigUjvfvQ1nVMoIXlQ7mBgvpCLh9Ht1bfrKeXriauqcNNFMNoN/Ury5PA7W+11+qp\n9nhc0uh3piHbO4hLl4GKZfGLVBUpuLU2FBzd8dB1RZWyo+9zzJ/02BNzKwpp8EnlB1xkZz+9yw6r\n+ra32dwrW2Eg91544HBmOo26VU8ROyBQbxolBKOitf0IU5SmXRAiR8a7cwW9ERb6pHQ+h4Z4ve6Y\nJUbqg+xVzDondDfunqmb27s0nUBaREIH3+UAZsecIixZ23UJ1TRAwfwCjiGae+USEWFd+Lyq/CGH\nyL4ph/cljdOTDU+NX9g0OPO1ODZdcSn++YAutD/2/QlAcE2sYWDCtKtOTVFLMmPNENgM1RXLJQsq\nDzRZ9PVqSmrFxocDrFgb9CBODmn9bbivQKpsPOFnJbc4NJZG6F5zX8279WoTKXIbLwuXKh4fQdhS\nv3q+yy/VTl/53cT7JzhERRgy0JQbS72OMAoFp60Be6cdiEaIKQyrIJX6VZHDL4MENjROWmsFIGQF\nlagjU9AV3sng6V68A+Z/dcpzxNUPpKdNVoG5GIMIOX2KSX7LNoe7rGt5o8CtG4PFLq9lN/NCWrgB\nXqphoLwqDj6nSXa2Qh8+hmK1qPBFZHaXaZmsKOCu9HjH61Ass9PJqp6ySkyg6CbG8dHLvUAXpouW\nExSkD4CbzlXuKzwA1KaYUcrKkuv/3kQmLL5oDUZCo3E00ruzx1aTN0Y7i1HLpSBo2dZkioOKg/ei\nzNWeB3vdcV/259qbYgnrdY/vuZEFJTUYcoikdE9o+Ne5r7NKiOGxP9XEw31PCKZQdVY3YTV2RtlC\n9qzy3f2zm1AbGV7n/Imbc3WqSMox6htXBILUBwjux1RHy7NtaVy4dCrvH2qXUUs+/7rqtPivCXj/\nXKgEvV07xUPZ8VJFUhTteEEUmjUqAV36uFdkBWxk4rCbOXkyh1UFQVl9m4CXG+5JyycjlxLxoHpT\nV9HAGrTOuzUN3nIVaZvFSvFJrxYMWEuNQddI4rRVGHkRat3Is7bL/ADAI7pSheF2DoOBooAg4R3S\n3DKNH20Ds+T1hHjmBQC+x/CJMHckDJaSi1IGD4RwP5XUiSGHxQypnE0eWJovRIsWj/ZfTB+x/n3B\nCg6YJ8WSyzzNxHGKYWEPHk4/a+54GSeZnQvpRtqNzgrgw+727Xx0JfseUwTTE0YUCAvWW+x5Jebk\n162KS0iMjpj1JypgtAQti8E6F8Sbcl3VnJgi0jQ7e0QBol4pk6Gjg7IlJrXTB4lrRXtIt2oHng+3\nGtp3Uyh1MXrRuKRO/Xi46Ou6dCYH/LHSt+Q0a6PIBlymZQeqJH6SVSJc5sjIl8jGjSVtHAj89dUt\n4aNpX/zM9sIlaiv9Dsb7Wl3JGxu6H5yXs1VVGeg30lNm+uryt6VqBleU+c2v6UH81nDTj3S3RtWN\n8MrgZ3jV7M/pZm5W8TD/Zz4WdIEGVz/bQbD7/b5kt/dtjuDghqgHQp6YvD+e94QjWMsoTjIi0q8b\nPsfu3j179YAXeUhgoCSDVM1yHs/QfGoK/TUrrcMZVusk08FjOqA2f02LRsslbO3IZLjXvJsLy5Yw\n4spUj1veJLWV+JO4AkucXRqDyQIZTp8pKuKyYS5zeb29YJKG2qpp+6JVPXmJESUPMb27E7QHH15C\nKep4/Gf8Hp+9Eda272OqX+aZdINxWVxh/zlD7u4WQDzohbNxziFWRZoEK5om+u9kvueHmXhZ+2wz\n2qszql95e+hOoB21Vu4XIQEuN3VYdYUqFpAUbANYwk674AdBBdriDuxlbDK3zQimdI3vjo83Kpl8\ngYhbXE8hXQwd0jVmScl4gr1gjVPXaedNHnq4H7Vzr4nP/6STes9eh6DGxk3t4877DR0W7ywI2OoW\n821mnbv67sZfsCEIPr2Qdet1WKnVv9mhJ+FuSF2CEl9CHS3Jh/toRaKAQjLurIJArm8zrKsmTcjZ\naA84KVL+0ZhVj1+9HdzoIoz4doome/zinDiaeKo6OsFLDrQLaCiiFAekYSiDp7MhXGxvbsCl7Eyl\nWwDFapGk1an0QhAjo7WKcPYDeYRgNcg+wgVCcaaQdRVlIuTNZ54Edw==\n"
                                    .getBytes(), 0));
                            defaultConfig = new JSONObject(new String(decoded));
                        } else {
                            defaultConfig = null;
                        }
                        String defaultJson = LivenessSession.unescapeJson(defaultConfig);
                        String riskJson = LivenessSession.unescapeJson(deviceRiskConfig);
                        SafeConfigBean decodeNative = NativeSafeDataUtil.decodeNative(defaultConfig == null ? null : defaultJson,
                                deviceRiskConfig != null ? riskJson : null, false);
                        // Any exec entry named CHECK_USB_CONNECT sets NativeSafeDataUtil.loaded.
                        for (SafeConfigBean.ExecBean execBean : decodeNative.getExec()) {
                            if ("CHECK_USB_CONNECT".equals(execBean.getName())) {
                                NativeSafeDataUtil.loaded = true;
                            }
                        }
                        SafeConfigParser.safeConfig = SafeConfigParser.filter(LivenessSession.this.context, decodeNative);
                    } catch (Throwable unused) {
                    }
                }
            }).start();
            // livenessType keeps its earlier value when the server omits liveness_type.
            if (livenessJson.has("liveness_type")) {
                this.livenessType = livenessJson.optInt("liveness_type");
            }
            // Each camera flag is stored as true only when its value is exactly 1, and as false
            // when it is absent; the matching detail object is stored as a string, or as "" when
            // absent.
            if (livenessJson.has("new_whitebalance_open")) {
                int whiteBalanceOpen = livenessJson.optInt("new_whitebalance_open", 0);
                SharedPrefsUtils.put(this.context, "white_balance_status", whiteBalanceOpen == 1);
            } else {
                SharedPrefsUtils.put(this.context, "white_balance_status", Boolean.FALSE);
            }
            SharedPrefsUtils.put(this.context, "white_balance_info", livenessJson.has("white_balance") ? livenessJson.optJSONObject("white_balance").toString() : "");
            if (livenessJson.has("new_exposure_open")) {
                int exposureOpen = livenessJson.optInt("new_exposure_open", 0);
                SharedPrefsUtils.put(this.context, "exposure_status", exposureOpen == 1);
            } else {
                SharedPrefsUtils.put(this.context, "exposure_status", Boolean.FALSE);
            }
            SharedPrefsUtils.put(this.context, "exposure_info", livenessJson.has("exposure") ? livenessJson.optJSONObject("exposure").toString() : "");
            if (livenessJson.has("native_camera_open")) {
                SharedPrefsUtils.put(this.context, "native_camera_open", livenessJson.optInt("native_camera_open", 0) == 1 ? true : fallback);
            } else {
                SharedPrefsUtils.put(this.context, "native_camera_open", Boolean.FALSE);
            }
            // Defaults to "" when absent; startDetector later copies it into sessionConfig.
            this.videoKey = livenessJson.optString("encrypt_liveness_video_key", "");
            Thread.currentThread().getId();
            // The whole liveness config is persisted as a string for later readers in the same
            // process.
            SharedPrefsUtils.put(this.context, "face_liveness_config", livenessJson.toString());
            return true;
        }
        onInitFinished(1002, String.format("ILLEGAL_PARAMETER:{%s}", "configData"));
        return false;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Reads the callback while holding this object's monitor.
     */
    public DetectResultCallback getResultListener() {
        synchronized (this) {
            Thread.currentThread().getName();
            return this.resultCallback;
        }
    }

    /**
     * Sends the collected data points to the server after a failure. It runs only when a public
     * config with a host and a session token exists, the mode is not 3, and deltaEnabled is
     * non-zero. The delta is packed without video; mode 5 sends it Base64-encoded over the bridge
     * as type 2, and other modes upload it over HTTP as type 2.
     */
    public final void uploadFailureDelta() {
        Context appContext = this.context;
        if (appContext != null) {
            LivenessConfig cfg = this.livenessConfig;
            if (cfg != null && cfg.token != null && this.bizToken != null) {
                DetectConfig detectConfig = DetectUtils.getDetectConfig(appContext);
                if (this.livenessConfig.mode != 3 && detectConfig.deltaEnabled != 0) {
                    String assembleDeltaInfo = LivenessRequestBuilder.assembleDeltaInfo(4, 3003, null, null, 0, 0.0F, null, 0, null);
                    String dataPointsJson = DataPointStore.getDataPointsJson();
                    byte[] deltaWithoutVideo = FaceDelta.getDeltaWithoutVideo(this.isPrivate, dataPointsJson, assembleDeltaInfo, "");
                    if (this.livenessConfig.mode == 5) {
                        String encodeToString = Base64.encodeToString(deltaWithoutVideo, 0);
                        BridgeHandle handle = this.bridgeHandle;
                        if (handle != null) {
                            handle.send(this.bizToken, 2, encodeToString, new NetworkChecker() {});
                        }
                        return;
                    }
                    com.megvii.lv5.HttpUploader.getInstance().uploadDelta(this.context, this.livenessConfig.token, this.bizToken, 2, deltaWithoutVideo, null);
                }
            }
        }
    }

    /**
     * Declared abstract so it is never instantiated; it exists only to hold the lazily initialized
     * instance.
     */
    public abstract static class SingletonHolder {
        public static final LivenessSession INSTANCE = new LivenessSession();
    }
}
