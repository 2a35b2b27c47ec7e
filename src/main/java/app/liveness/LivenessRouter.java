package app.liveness;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

import liveness.detect.LivenessCallback;
import liveness.detect.LivenessConfig;

/**
 * Entry of the main app into the liveness SDK: turns the app's LivenessConfig into the SDK's
 * start config, keeps the app's callback (CallbackSession reports to it) and opens the loading
 * page, which starts the session. The app's config carries the SDK values under other names (see
 * DrareliaMegLiveDetectConfig): sessionId is the biz token, license the host, tag the language,
 * outputPath the model path, videoPath the config data, frames the further hosts, rotation the
 * mode, threshold the suggested volume and retryCount the vertical detection.
 */
public class LivenessRouter implements MarkerInterface {
    public LivenessCallback callback;

    public static abstract class RouterHolder {
        public static final LivenessRouter instance = new LivenessRouter();
    }

    public void start(Context context, LivenessConfig config, LivenessCallback callback) {
        if (context == null || config == null || TextUtils.isEmpty(config.getSessionId())) {
            if (callback != null) {
                callback.onError(1002, "ILLEGAL_PARAMETER:{FaceLivenessConfig:bizToken}");
            }
            return;
        }
        this.callback = callback;
        app.liveness.LivenessConfig sdkConfig = toSdkConfig(config);
        CallbackSession session = CallbackSession.InstanceHolder.instance;
        session.context = context.getApplicationContext();
        session.session = this;
        session.livenessConfig = sdkConfig;
        SdkSession.InstanceHolder.instance.stateMachine = this;
        CameraConfig.useFrontCamera = !config.changeFlags.useFrontCameraChanged || config.isUseFrontCamera();
        LoadingActivity.useSession = false;
        LoadingActivity.livenessConfig = sdkConfig;
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static app.liveness.LivenessConfig toSdkConfig(LivenessConfig config) {
        app.liveness.LivenessConfig sdkConfig = new app.liveness.LivenessConfig();
        sdkConfig.bizToken = config.getSessionId();
        sdkConfig.token = config.getLicense();
        sdkConfig.language = config.getTag();
        sdkConfig.modelPath = config.getOutputPath();
        sdkConfig.sign = config.getVideoPath();
        sdkConfig.steps = config.getFrames();
        sdkConfig.mode = config.getRotation();
        sdkConfig.suggestVolume = config.getThreshold();
        sdkConfig.verticalDetection = config.getRetryCount();
        if (config.timeout > 0) {
            sdkConfig.maxDuration = config.timeout;
        }
        return sdkConfig;
    }

    /**
     * Sends a delta through the host bridge of the running session, if it has one.
     */
    public void uploadDelta(String bizToken, int type, String data, NetworkChecker callback) {
        BridgeHandle handle = LivenessSession.getInstance().bridgeHandle;
        if (handle != null) {
            handle.send(bizToken, type, data, callback);
        }
    }
}
