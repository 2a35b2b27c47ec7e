/*
 * Bridges the shared LivenessSession singleton and its LivenessDetector for two moments of a flow.
 * deliverResult stops and releases detection and maps the DetectResult to an ExitReason. In some
 * configurations it packs the collected data points and sends them, then always closes the session
 * through onUploadResult. startPreview attaches the detector to the camera on a SurfaceTexture
 * and, when flowCountInit is 2, restarts md2 recording. It resets the detector if it has started
 * before, sets the frame rotation and starts one detect thread. A failed start closes the session
 * with FACE_INIT_FAIL.
 */
package app.liveness;

import android.graphics.SurfaceTexture;
import android.util.Base64;

import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.megvii.lv5.ExitReason;
import com.megvii.lv5.FrameRecorderTask;
import com.megvii.lv5.HttpUploader;
import com.megvii.lv5.LivenessDetector;
import com.megvii.lv5.RecorderMode;

import liveness.VideoRecorder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 预览帧处理 - 管理相机预览帧的生命周期
 */
public class PreviewFrameHandler {

    public static abstract class InstanceHolder {
        public static final PreviewFrameHandler instance = new PreviewFrameHandler();
    }

    public void deliverResult(com.megvii.lv5.DetectResult detectResult) {
        LivenessSession liveness = LivenessSession.SingletonHolder.INSTANCE;
        LivenessDetector detector = liveness.detector;
        // Detection is stopped and its resources released before anything is reported, so no more
        // frames arrive while the result is built.
        detector.stopDetection();
        detector.releaseResources();
        // USER_CANCEL is the default for any result not listed below, including null.
        ExitReason baseKZ = ExitReason.USER_CANCEL;
        if (detectResult == com.megvii.lv5.DetectResult.TYPE_GO_TO_BACKGROUND) {
            baseKZ = ExitReason.GO_TO_BACKGROUND;
        } else if (detectResult == com.megvii.lv5.DetectResult.TYPE_NO_AUDIO_RECORD_PERMISSION) {
            baseKZ = ExitReason.NO_AUDIO_RECORD_PERMISSION;
        } else if (detectResult == com.megvii.lv5.DetectResult.TYPE_SCREEN_RECORD_AUTHORIZATION_FAIL) {
            baseKZ = ExitReason.SCRN_AUTHORIZATION_FAIL;
        } else if (detectResult == com.megvii.lv5.DetectResult.TYPE_NOT_SUPPORT_SCREEN_RECORD) {
            baseKZ = ExitReason.MOBILE_PHONE_NOT_SUPPORT_SCRN;
        } else if (detectResult == com.megvii.lv5.DetectResult.DEVICE_NOT_SUPPORT) {
            baseKZ = ExitReason.DEVICE_NOT_SUPPORT;
        } else if (detectResult == com.megvii.lv5.DetectResult.TYPE_HALF_EXPAND) {
            baseKZ = ExitReason.CAMERA_NOT_SUPPORT;
        }
        // A packet is sent only outside SDK mode, for livenessType 1, and when
        // sessionConfig.status is not 3. It holds the serialized data points and delta info and no
        // video.
        if (!detector.isSdkMode && detector.config.livenessType == 1 && detector.sessionConfig.status != 3) {
            String deltaInfo = LivenessRequestBuilder.assembleDeltaInfo(4, 3003, null, null, 0, 0.0f, null, 0, null);
            String dataPointsJson = DataPointStore.getDataPointsJson();
            byte[] deltaVideo = FaceDelta.getDeltaWithoutVideo(detector.isSdkMode, dataPointsJson, deltaInfo, "");
            SessionConfig safeConfig = detector.sessionConfig;
            // Status 5 sends the packet as Base64 (flag 0 is Base64.DEFAULT) through the
            // resultReporter bridge, and sends nothing if that bridge is null. Any other status
            // posts the raw bytes to sessionConfig.host.
            if (safeConfig.status == 5) {
                if (detector.resultReporter != null) {
                    String base64Data = Base64.encodeToString(deltaVideo, 0);
                    BridgeHandle uploader = detector.resultReporter;
                    String token = detector.bizToken;
                    CallbackAdapter callback = new CallbackAdapter(detector);
                    uploader.send(token, 2, base64Data, callback);
                }
            } else {
                HttpUploader.getInstance().uploadDelta(detector.context, safeConfig.host, detector.bizToken, 2, deltaVideo, null);
            }
        }
        // The session ends with the mapped reason and an empty byte array whether or not a packet
        // was sent.
        liveness.onUploadResult(baseKZ, null, "".getBytes(), null);
    }

    /**
     * Starts the camera preview and detection on the given texture. Does nothing without a pending callback. A null texture ends the session with
     * FACE_INIT_FAIL.
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        LivenessSession liveness = LivenessSession.SingletonHolder.INSTANCE;
        // Without a pending result callback, nothing is attached and no result is reported.
        if (liveness.resultCallback == null) {
            return;
        }
        if (surfaceTexture == null) {
            liveness.onUploadResult(ExitReason.FACE_INIT_FAIL, null, null, new HashMap());
            return;
        }
        LivenessDetector manager = liveness.detector;
        manager.surfaceTexture = surfaceTexture;
        // The listener is held only weakly, so the detector does not keep it alive.
        manager.previewCallbackRef = new WeakReference<>(liveness.getResultListener());
        // The frame listener is set before the preview texture, so the detector is registered by
        // the time frames can arrive.
        manager.camera.backend.setFrameListener(manager);
        manager.camera.backend.setPreviewTexture(manager.surfaceTexture);
        // Any running md2 recorder is stopped first, and the new one records every frame. An
        // IOException from prepare or start is swallowed, and the finally block always releases
        // md2Lock.
        if (manager.flowCountInit == 2) {
            try {
                manager.md2Lock.lock();
                if (manager.md2Recorder != null) {
                    manager.stopMd2Recording();
                }
                VideoRecorder recorder = new VideoRecorder(manager.context, manager.bizToken + "md2");
                manager.md2Recorder = recorder;
                recorder.mode = RecorderMode.AllFrames;
                // The FrameRecorderTask is built only when recording is enabled, and no reference
                // to it is kept here.
                if (manager.recordingEnabled) {
                    new FrameRecorderTask(recorder, manager.new MirrorRecordListener(), manager.previewWidth, manager.previewHeight);
                }
                manager.md2Recorder.prepare();
                manager.md2Recorder.start();
            } catch (IOException e) {
            } finally {
                manager.md2Lock.unlock();
            }
        }
        LivenessDetector detector = liveness.detector;
        try {
            // startCount is 0 only on the first start, so every later start resets the detector
            // before counting itself.
            if (detector.startCount > 0) {
                detector.resetSession();
            }
            detector.startCount++;
            System.currentTimeMillis();
            detector.startTime = System.currentTimeMillis();
            detector.camera.backend.setStateCallback(detector);
            // Front cameras subtract 180, e.g. 270 becomes 90.
            detector.rotation = CameraConfig.displayOrientation;
            // A back camera uses displayOrientation unchanged.
            if (detector.camera.backend.frontCamera) {
                detector.rotation -= 180;
            }
            // The frame queue is cleared of stale frames under engineLock. A detect thread is
            // created only if none exists, so repeated starts reuse the running one.
            synchronized (detector.engineLock) {
                detector.frameQueue.clear();
                if (detector.detectThread == null) {
                    detector.detectThread = detector.new DetectThread();
                    LivenessDetector.DetectThread thread = detector.detectThread;
                    thread.running = true;
                    thread.start();
                }
            }
        } catch (Throwable e) {
            // Any failure while starting, including runtime errors, ends the session as
            // FACE_INIT_FAIL.
            liveness.onUploadResult(ExitReason.FACE_INIT_FAIL, null, null, new HashMap());
        }
    }
}
