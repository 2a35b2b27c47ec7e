package app.liveness;

import android.graphics.SurfaceTexture;
import android.util.Base64;

import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.megvii.lv5.ExitReason;
import com.megvii.lv5.FrameAligner;
import com.megvii.lv5.LivenessDetector;
import com.megvii.lv5.RecordMode;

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

    /**
     * Stops detection, maps the detect result to an exit reason, optionally sends a video-free
     * delta, then reports the exit. Unlisted results map to USER_CANCEL.
     */
    public void abort(com.megvii.lv5.DetectResult detectResult) {
        LivenessSession liveness = LivenessSession.SingletonHolder.INSTANCE;
        LivenessDetector detector = liveness.detectTask;
        detector.stopDetection();
        detector.releaseResources();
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
        // The delta is sent only outside SDK mode, with liveness mode 1 and a status other than 3.
        if (!detector.isSdkMode && detector.config.livenessMode == 1 && detector.safeConfig.status != 3) {
            String deltaInfo = LivenessRequestBuilder.assembleDeltaInfo(4, 3003, null, null, 0, 0.0f, null, 0, null);
            String dataPointsJson = DataPointStore.getDataPointsJson();
            byte[] deltaVideo = FaceDelta.getDeltaWithoutVideo(detector.isSdkMode, dataPointsJson, deltaInfo, "");
            SessionConfig safeConfig = detector.safeConfig;
            // Status 5 uploads through the uploader and is skipped when none is set. Any other
            // status uses sendDelta with the stored error message.
            if (safeConfig.status == 5) {
                if (detector.uploader != null) {
                    // Flag 0 is Base64.DEFAULT, which inserts line breaks into the output.
                    String base64Data = Base64.encodeToString(deltaVideo, 0);
                    Uploader uploader = detector.uploader;
                    String token = detector.bizToken;
                    CallbackAdapter callback = new CallbackAdapter(detector);
                    ((HttpUploader) uploader).upload(token, 2, base64Data, callback);
                }
            } else {
                detector.sendDelta(safeConfig.errorMessage, 2, deltaVideo, 4);
            }
        }
        // The exit is always reported with an empty byte array, whether or not a delta was sent.
        liveness.onUploadResult(baseKZ, null, "".getBytes(), null);
    }

    /**
     * Does nothing without a pending callback. A null texture ends the session with
     * FACE_INIT_FAIL.
     */
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        LivenessSession liveness = LivenessSession.SingletonHolder.INSTANCE;
        if (liveness.pendingCallback == null) {
            return;
        }
        if (surfaceTexture == null) {
            liveness.onUploadResult(ExitReason.FACE_INIT_FAIL, null, null, new HashMap());
            return;
        }
        LivenessDetector manager = liveness.detectTask;
        manager.surfaceTexture = surfaceTexture;
        // A weak reference, so the detector does not keep the listener reachable.
        manager.previewCallbackRef = new WeakReference<>(liveness.getResultListener());
        manager.cameraController.backend.setFrameListener(manager);
        manager.cameraController.backend.setPreviewTexture(manager.surfaceTexture);
        // Mode 2 replaces any earlier md2 recorder while holding recordLock.
        if (manager.detectMode == 2) {
            try {
                manager.recordLock.lock();
                if (manager.md2Recorder != null) {
                    manager.stopMd2Recording();
                }
                VideoRecorder recorder = new VideoRecorder(manager.context, manager.bizToken + "md2");
                manager.md2Recorder = recorder;
                recorder.mode = RecordMode.AllFrames;
                if (manager.recordingEnabled) {
                    new FrameAligner(recorder, manager.new FrameCallback(), manager.previewWidth, manager.previewHeight);
                }
                manager.md2Recorder.start();
                manager.md2Recorder.finish();
                manager.recordLock.unlock();
            } catch (IOException e) {
                manager.recordLock.unlock();
            }
        }
        LivenessDetector detector = liveness.detectTask;
        try {
            // Every start after the first resets the previous detection state.
            if (detector.startCount > 0) {
                detector.resetDetection();
            }
            detector.startCount++;
            System.currentTimeMillis();
            detector.startTime = System.currentTimeMillis();
            detector.cameraController.backend.setCameraListener(detector);
            // PreviewState keeps the unadjusted rotation. Flipped cameras subtract 180, e.g. 270
            // becomes 90.
            detector.rotation = PreviewState.rotation = detector.cameraController.getRotation();
            if (detector.cameraController.flipped) {
                detector.rotation -= 180;
            }
            // The frame source is chosen under detectLock, so it cannot interleave with other
            // holders of that lock.
            synchronized (detector.detectLock) {
                detector.frameHandler.reset();
                if (detector.cameraController.backend.getCameraType() == com.megvii.lv5.CameraProvider.CameraType.A_CAMERA) {
                    // frames are delivered through the camera handle on the frame handler's thread
                    detector.nativeFrames = true;
                    FrameHandler frameHandler = detector.frameHandler;
                    long cameraHandle = detector.cameraController.backend.getCameraHandle();
                    int rotation = detector.rotation;
                    frameHandler.handler.post(new NativeFrameTask(frameHandler, cameraHandle, rotation, detector));
                } else {
                    // A detect thread is created only when none exists.
                    if (detector.detectThread == null) {
                        detector.detectThread = detector.new DetectThread();
                    }
                    detector.frameHandler.resume();
                    LivenessDetector.DetectThread thread = detector.detectThread;
                    thread.running = true;
                    thread.start();
                }
            }
        } catch (Throwable e) {
        }
    }
}
