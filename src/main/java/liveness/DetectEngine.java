package liveness;

import android.os.Handler;
import android.os.HandlerThread;

import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.evvemex.csg.lv5.lib.jni.FaceLiveDetector;
import com.evvemex.csg.lv5.lib.result.LivenessDetectResult;
import com.megvii.lv5.ColorMode;
import com.megvii.lv5.LiveType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Java side of the native liveness detector. Every native call locks DetectEngine.class and
 * checks the handle first: a handle of 0 means there is no native detector. Stopping and
 * releasing run on workHandler's thread.
 */
public class DetectEngine {
    public volatile long handle;
    /** Face rectangle (left, top, right, bottom) reported while there is no native detector. */
    public int[] defaultFaceRect = new int[]{0, 0, 0, 0};
    public final HandlerThread workThread;
    public final Handler workHandler;

    public DetectEngine() {
        workThread = new HandlerThread("DetectEngine");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Creates the native detector with the session's settings; false when it could not be made.
     */
    public boolean initDetector(LiveType liveType, double evDelay, double cacheCount, int actionRounds,
                                int firstOption, int rounds, int[] actions, boolean hdImage, byte[] rectModel,
                                byte[] landmarkModel, byte[] actionModel, String appId, String deviceInfo,
                                int mirrorMode, int steps, long framesPerColor, int extraFlashFrames, int option2,
                                int option3, int option4, int option5, int option6, String extra, int option7,
                                boolean noColorHint, int option8, int option9, boolean skipMoveEvents, int option10,
                                float nearThreshold, int option11, int option12, boolean sdkMode,
                                int speedActionCount, int option13, int option14, int option15, String packageName) {
        if (rectModel == null || landmarkModel == null || actionModel == null) {
            return false;
        }
        JSONObject config = new JSONObject();
        try {
            config.put("ev_delay", evDelay).put("cache_count", cacheCount).put("action_rounds", actionRounds)
                    .put("first_option", firstOption).put("rounds", rounds).put("hd_image", hdImage)
                    .put("app_id", appId).put("device_info", deviceInfo).put("mirror_mode", mirrorMode)
                    .put("steps", steps).put("frames_per_color", framesPerColor)
                    .put("extra_flash_frames", extraFlashFrames).put("option2", option2).put("option3", option3)
                    .put("option4", option4).put("option5", option5).put("option6", option6).put("extra", extra)
                    .put("option7", option7).put("no_color_hint", noColorHint).put("option8", option8)
                    .put("option9", option9).put("skip_move_events", skipMoveEvents).put("option10", option10)
                    .put("near_threshold", nearThreshold).put("option11", option11).put("option12", option12)
                    .put("sdk_mode", sdkMode).put("speed_action_count", speedActionCount)
                    .put("option13", option13).put("option14", option14).put("option15", option15)
                    .put("package_name", packageName);
        } catch (JSONException e) {
            return false;
        }
        synchronized (DetectEngine.class) {
            handle = FaceLiveDetector.getInstance().nativeCreateHandle(liveType.ordinal(), actions, rectModel,
                    landmarkModel, actionModel, config.toString());
            return handle != 0L;
        }
    }

    /**
     * Thresholds of a detect stage with the mirror check flag.
     */
    public void applyThresholds(float t0, float t1, float t2, float t3, float t4, float t5, float t6, float t7,
                                float t8, float t9, float t10, float t11, float t12, float t13, float t14, float t15,
                                float t16, float t17, float t18, float common, int gravityMode, boolean greySensor,
                                float motionThreshold, boolean mirrorCheck, float t19, float t20, float t21,
                                float t22) {
        setThresholds(new float[]{t0, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16, t17,
                t18, common, t19, t20, t21, t22}, gravityMode, greySensor, motionThreshold, mirrorCheck);
    }

    /**
     * Thresholds of a detect stage without the mirror check.
     */
    public void applyBasicThresholds(float t0, float t1, float t2, float t3, float t4, float t5, float t6, float t7,
                                     float t8, float t9, float t10, float t11, float t12, float t13, float t14,
                                     float t15, float t16, float t17, float t18, float common, int gravityMode,
                                     boolean greySensor, float motionThreshold) {
        setThresholds(new float[]{t0, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16, t17,
                t18, common}, gravityMode, greySensor, motionThreshold, false);
    }

    public final void setThresholds(float[] thresholds, int gravityMode, boolean greySensor, float motionThreshold,
                                    boolean mirrorCheck) {
        synchronized (DetectEngine.class) {
            if (handle != 0L) {
                FaceLiveDetector.getInstance().nativeSetThresholds(handle, thresholds, gravityMode, greySensor,
                        motionThreshold, mirrorCheck);
            }
        }
    }

    public final void setOption(String name, int value) {
        synchronized (DetectEngine.class) {
            if (handle != 0L) {
                FaceLiveDetector.getInstance().nativeSetOption(handle, name, value);
            }
        }
    }

    public void setQuickFlash(boolean quickFlash) {
        setOption("quick_flash", quickFlash ? 1 : 0);
    }

    public void setColorMode(ColorMode colorMode) {
        setOption("color_mode", colorMode == null ? 0 : colorMode.ordinal());
    }

    public void setFinalCheckThreshold(int threshold) {
        setOption("final_check_threshold", threshold);
    }

    public void setColorCheckEnabled(boolean enabled) {
        setOption("color_check", enabled ? 1 : 0);
    }

    public void setActionSequence(int[] actions) {
        synchronized (DetectEngine.class) {
            if (handle != 0L && actions != null) {
                FaceLiveDetector.getInstance().nativeSetActionSequence(handle, actions);
            }
        }
    }

    public void setBestActionImage(byte[] image, int index, int width, int height, int bestIndex) {
        synchronized (DetectEngine.class) {
            if (handle != 0L) {
                FaceLiveDetector.getInstance().nativeSetBestActionImage(handle, image, index, width, height, bestIndex);
            }
        }
    }

    /**
     * Runs one frame through the detector. Without a native detector the result reports nothing
     * detected.
     */
    public LivenessDetectResult detect(byte[] nv21, int width, int height, int rotation, boolean sendProgress,
                                       float ev, boolean debug, boolean requestAgain) {
        synchronized (DetectEngine.class) {
            if (handle == 0L) {
                return new LivenessDetectResult();
            }
            return FaceLiveDetector.getInstance().nativeDetect(handle, nv21, width, height, rotation, ev, requestAgain);
        }
    }

    public byte[] getBestImage() {
        synchronized (DetectEngine.class) {
            return handle == 0L ? null : FaceLiveDetector.getInstance().nativeGetBestImage(handle);
        }
    }

    public byte[] getFarMirrorImage() {
        synchronized (DetectEngine.class) {
            return handle == 0L ? null : FaceLiveDetector.getInstance().nativeGetFarMirrorImage(handle);
        }
    }

    public byte[][] getActionImages() {
        synchronized (DetectEngine.class) {
            return handle == 0L ? new byte[0][] : FaceLiveDetector.getInstance().nativeGetActionImages(handle);
        }
    }

    public String getLivenessQualityInfo() {
        return qualityInfo(0);
    }

    public String getMirrorQualityInfo() {
        return qualityInfo(1);
    }

    public final String qualityInfo(int kind) {
        synchronized (DetectEngine.class) {
            return handle == 0L ? "" : FaceLiveDetector.getInstance().nativeGetQualityInfo(handle, kind);
        }
    }

    /**
     * Seals the detect info, data points, videos and stills into the result delta through the
     * native packer.
     */
    public byte[] packResult(boolean sdkMode, String detectInfo, boolean passed, boolean videoValid, String report,
                             String extra, byte[] mainVideo, byte[] wbVideo, byte[] extraVideo, byte[] moveVideo,
                             byte[] hdImage, String cameraInfo, String cameraData) throws JSONException {
        JSONObject request = new JSONObject()
                .put("detect_info", detectInfo)
                .put("passed", passed)
                .put("video_valid", videoValid)
                .put("data_points", report)
                .put("extra", extra)
                .put("camera_info", cameraInfo)
                .put("camera_data", cameraData)
                .put("main_video", base64(mainVideo))
                .put("wb_video", base64(wbVideo))
                .put("extra_video", base64(extraVideo))
                .put("move_video", base64(moveVideo))
                .put("hd_image", base64(hdImage));
        return FaceDelta.encodeDelta(sdkMode, request.toString().getBytes());
    }

    public static String base64(byte[] data) {
        return data == null ? "" : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public void stop() {
        synchronized (DetectEngine.class) {
            if (handle != 0L) {
                FaceLiveDetector.getInstance().nativeStop(handle);
            }
        }
    }

    public void release() {
        synchronized (DetectEngine.class) {
            if (handle != 0L) {
                FaceLiveDetector.getInstance().nativeRelease(handle);
                handle = 0L;
            }
        }
        workThread.quitSafely();
    }
}
