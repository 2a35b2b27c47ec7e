/*
 * Runs one face liveness session from camera preview to final report. init loads the detect
 * config, creates and tunes the native DetectEngine and opens the camera; onPreviewFrame queues
 * frames, and DetectThread passes each one to the engine and hands the result to
 * handleDetectResult. That method and handleStepResult branch on the engine's step code: they
 * switch threshold sets, start and stop the video recorders and log data points. Each recorder's
 * listener sets a done flag under stateLock and calls tryFinish, which packs the files once every
 * required flag is set and calls finishDetection. finishDetection packs the result and then
 * uploads it or reports it through LivenessSession; releaseResources tears the session down.
 */
package com.megvii.lv5;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.evvemex.csg.lv5.lib.jni.FaceDataCache;
import com.evvemex.csg.lv5.lib.jni.FaceDelta;
import com.evvemex.csg.lv5.lib.jni.FaceLiveDetector;
import com.evvemex.csg.lv5.lib.result.LivenessDetectResult;
import com.evvemex.csg.lv5.sdk.detect.IDetectStatusCallback;
import com.evvemex.csg.lv5.sdk.safe.NativeSafeDataUtil;
import com.evvemex.csg.lv5.sdk.safe.SafeConfigBean;
import com.evvemex.csg.lv5.sdk.screen.service.MediaProjectionService;

import app.liveness.ActivityUiHelper;
import app.liveness.DataPointStore;
import app.liveness.DetectConfig;
import liveness.DetectEngine;
import app.liveness.BridgeHandle;
import app.liveness.NetworkChecker;
import liveness.ScreenRecordListener;
import app.liveness.DetectResultCallback;
import app.liveness.DetectUtils;
import app.liveness.DeviceFlags;
import app.liveness.CameraConfig;
import liveness.EngineReleaseTask;
import liveness.EngineStopTask;
import liveness.FileItem;
import app.liveness.LivenessCallback;
import app.liveness.LivenessRequestBuilder;
import app.liveness.LivenessResult;
import app.liveness.LivenessSession;
import app.liveness.LogHelper;
import app.liveness.PreviewSession;
import app.liveness.RecorderErrorListener;
import app.liveness.ReflectiveDeviceBridge;
import app.liveness.SafeConfigParser;
import liveness.ScreenDefaults;
import liveness.ScreenRecordSize;
import liveness.ScreenRecorderHolder;
import app.liveness.SdkConfig;
import app.liveness.SensorCtrlBridge;
import app.liveness.SessionConfig;
import app.liveness.SharedPrefsUtils;
import app.liveness.StatusListener;
import app.liveness.TimedFrame;
import app.liveness.TimingStats;
import liveness.UploadCallback;
import liveness.UploadTimeoutTask;
import liveness.VideoRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in init as the camera listener, so preview frames, engine results and camera
 * open or error callbacks all arrive here. handler, camera, frameQueue, dataQueue and tracker are
 * not declared in this class and come from PreviewSession.
 */
public class LivenessDetector extends PreviewSession implements BaseCameraController.PreviewFrameListener,
        BaseCameraController.InitCallback, BaseCameraController.CameraStateCallback,
        BaseCameraController.ResultCallback, BaseCameraController.SurfaceCallback, IDetectStatusCallback {

    /**
     * Crop limits passed to the white balance or exposure check on step 17. init reads them from
     * the white balance settings or from the exposure settings, whichever stage is enabled.
     */
    public int checkWidthLimit;
    public int checkHeightLimit;
    public Timer timer;
    /**
     * Number of colours in the current sequence, or config.defaultStepCount when the row is empty.
     * buildFaceRanges sets it, and nextFaceRangeColor stops advancing at its last index.
     */
    public int stepCount;
    public LivenessResult livenessResult;
    /**
     * Host callback for raw preview frames. It is held weakly, and onPreviewFrame skips it once
     * the referent has been collected.
     */
    public WeakReference<DetectResultCallback> previewCallbackRef;
    public SensorCtrlBridge sensorHelper;
    /**
     * Read once in init. When false, the all-frames, jd and screen recorders do not start, and
     * useAllFrames and flowCountInit are forced off.
     */
    public boolean videoRecordSupported;
    /**
     * Images keyed by name, such as image_best or image_blink, that finishSession hands to
     * LivenessSession.onUploadResult.
     */
    public HashMap<String, byte[]> imageMap;
    /** The host's bridge of mode 5, given by the session. */
    public BridgeHandle resultReporter;
    public SurfaceTexture surfaceTexture;
    /**
     * Worker that pulls frames from frameQueue. stopDetection stops it, and the thread clears this
     * reference itself when its loop stops running.
     */
    public DetectThread detectThread;
    /**
     * Display rotation in degrees. Frames are turned by (360 - rotation) % 360 before they are
     * encoded or saved, so 90 gives 270 and 0 stays 0.
     */
    public volatile int rotation;
    /**
     * Each VideoRecorder field below is created by its start method. Its stop method copies
     * outputPath into the matching video path field and then sets the recorder back to null.
     */
    public VideoRecorder flashRecorder;
    public int previewWidth;
    public VideoRecorder whiteBalanceRecorder;
    public int previewHeight;
    public VideoRecorder allFramesRecorder;
    public VideoRecorder jdRecorder;
    public VideoRecorder moveRecorder;
    public Context context;
    public VideoRecorder md1Recorder;
    /**
     * shouldRequestAgain compares the clock with this value. For retryLimitA 2, the orientation
     * check applies only within 2000 ms of it.
     */
    public long startTime;
    public VideoRecorder md2Recorder;
    /**
     * Copied from DeviceFlags.sdkMode. It changes which done flags tryFinish requires and how
     * finishDetection delivers the payload.
     */
    public boolean isSdkMode;
    /**
     * Absolute path of .tempfiles under the app's files dir. init and resetSession empty it;
     * images and the files to pack are written here.
     */
    public String cacheDir;
    /**
     * frameSequenceLen * stepCount + extraFlashFrames, recomputed by buildFaceRanges. It decides
     * which flash frames are saved as stills and how flash progress is scaled.
     */
    public int totalFlashFrames;
    public String bizToken;
    /**
     * Next row of faceRangeTable that buildFaceRanges will use.
     */
    public int faceRangeIndex;
    public DetectConfig config;
    /**
     * Colour row in use. nextFaceRangeColor turns its "0x" prefixed entries into "#" colours.
     */
    public String[] currentFaceRange;
    /**
     * Copied from config.mirrorCheckEnabled and attached to every quality fail data point.
     */
    public boolean sessionKey;
    /**
     * Liveness type taken from config.livenessType. The code branches on 2, 3, 5 and 7, which
     * tryFinish names active, flash, initiative_flash and distance_flash when it packs files.
     */
    public int flowMode;
    /**
     * Failed face quality info from the latest engine result, attached to fail data points.
     */
    public String failedQualityInfo;
    /**
     * Copied from config.fileMode and possibly changed to 3 in speed action mode. It decides
     * isNearMirrorMode and isRecordingAllowed.
     */
    public int recordMode;
    public VideoRecorder actionRecorder;
    /**
     * Passed to initDetector. It comes from speedMirrorMode in speed action mode and from
     * mirrorMode otherwise.
     */
    public int mirrorMode;
    /**
     * Rows of colour strings from config.colorSequences. buildFaceRanges cycles through them.
     */
    public String[][] faceRangeTable;
    /**
     * Frames shown per colour. progressCounter wraps at this value on step 14, and it goes to
     * initDetector.
     */
    public int frameSequenceLen;
    public String sdkTag;
    public boolean whiteBalanceEnabled;
    public boolean exposureEnabled;
    public SessionConfig sessionConfig;
    /**
     * Value of passedFrames from which step 17 starts checking each frame. It defaults to 10.
     */
    public int frameCountLimit;
    /**
     * Frame count at which step 17 passes without waiting for a successful check.
     */
    public int wbFrameLimit;
    /**
     * Held while the engine release task is posted in releaseResources.
     */
    public Object engineLock = new Object();
    /**
     * Orientation retry mode read by shouldRequestAgain: 1 always asks the device bridge, 2 asks
     * only within two seconds of startTime. init sets it to 3 for flow mode 7. It is also used as
     * an index into RetryPolicy values.
     */
    public int retryLimitA = 2;
    /**
     * How many times each upload path retries after a negative code or a 500.
     */
    public int maxRetries = 3;
    /**
     * Retry count of onCredit. It is kept apart from uploadRetryCount, so the white balance upload
     * and the main upload each get their own retries.
     */
    public int uploadCounter = 0;
    /**
     * Retry count of uploadData.
     */
    public int uploadRetryCount = 0;
    /**
     * Copied from config.videoSource and possibly reset to 0. Source 0 packs the all-frames,
     * flash, action or jd video; 1 packs the md1 video and 2 the md2 video. It also picks the done
     * flag tryFinish waits on.
     */
    public int flowCountInit = 0;
    /**
     * False until processPreviewFrame handles its first frame, which appends the FRAME_STACK
     * property once per init.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * finishIfReady reports success only when both detectionDone and flowFinished are true.
     * finishSent makes its report happen only once.
     */
    public boolean detectionDone = false;
    public boolean flowFinished = false;
    public boolean finishSent = false;
    /**
     * Stage flags read by tryFinish. init presets the ones the flow does not use, resetFlags
     * clears them, and recorder listeners, RecordCallback and handleHdImage set the others.
     */
    public AtomicBoolean wbDone = new AtomicBoolean(false);
    public AtomicBoolean hdDone = new AtomicBoolean(false);
    public AtomicBoolean moveDone = new AtomicBoolean(false);
    public AtomicBoolean screenDone = new AtomicBoolean(false);
    public AtomicBoolean jdDone = new AtomicBoolean(false);
    public String currentFaceRangeName = null;
    public String lastColor = null;
    /**
     * Step code from the latest engine result; -1 before any result.
     */
    public volatile int currentDetect = -1;
    /**
     * Step of the previous result. handleStepResult compares it with currentDetect to detect a
     * step change, so inside that method it names the step being left.
     */
    public volatile int lastStepCode = -1;
    /**
     * Step of the latest result, set before handleStepResult runs. DetectThread reads it to skip
     * the enter_mirror point after step 4.
     */
    public volatile int lastResultCode = -1;
    /**
     * Last quality code that produced a data point, so the same code is logged only once in a row.
     */
    public volatile int lastQualityCode = -1;
    /**
     * Detect result of the final step. 0 is a pass everywhere it is read: packing, getResultData
     * and finishDetection.
     */
    public volatile int lastDetect = -1;
    /**
     * When true, the next step-14 frame is fed to the flash recorder, and the flag is also passed
     * to engine.detect.
     */
    public boolean sendProgress = false;
    /**
     * Last EV reading from onEvChanged, given to the engine with every detect call and to the
     * detect info.
     */
    public float lastEv = 0.0F;
    /**
     * Set when step 4 begins and cleared when the next mirror-step quality fail is logged.
     */
    public boolean flowFinishedFlag = false;
    /**
     * Frames seen on step 17, and whether the white balance or exposure check has passed.
     */
    public int passedFrames = 0;
    public boolean passedResult = false;
    /**
     * Files packed by DetectUtils.packFiles in tryFinish: stills, far, near and best images and
     * one video. Steps 1 and 4 and resetSession clear the list.
     */
    public List<FileItem> fileItems = new ArrayList<>();
    public List<FileItem> actionFileItems = new ArrayList<>();
    /**
     * Step-14 frames since the last colour change. It wraps to 0 at frameSequenceLen.
     */
    public long progressCounter = 0L;
    public String currentColor = "";
    /**
     * Index into currentFaceRange of the next colour. firstProgress makes the first step-14 frame
     * fetch a colour.
     */
    public int colorIndex = 0;
    public boolean firstProgress = true;
    /**
     * Engine flag from the latest result. feedJdFrame writes frames only while it is true.
     */
    public boolean doActionVideoRecord = false;
    /**
     * Passed to FaceDataCache with each cached action frame and to initDetector as a cache size.
     */
    public int actionRecordCount = 10;
    /**
     * Action and index last entered in action tracking; -1 when none.
     */
    public int selectedAction = -1;
    public int actionIndex = -1;
    /**
     * Ids returned by FaceDataCache.copyActionData for each finished action. They go into the
     * detect info and are dropped when the video check fails.
     */
    public List<Integer> actionCopyIds = new ArrayList<>();
    /**
     * Result of computeDelay. When positive, screen and all-frames recording start on step 6
     * instead of step 7.
     */
    public double evDelay = 0.0;
    /**
     * From config.actionVideoMode. Value 1 means no jd recording and, in mode 2, the action video
     * is packed; other values use the jd recorder.
     */
    public int flashMode = 1;
    /**
     * When true, startAllFramesRecording does nothing and startMd1Recording may run. init decides
     * it from flowMode, actionVideoMode and flowCountInit.
     */
    public boolean useAllFrames = false;
    /**
     * Checked by stopDetection only on the legacy camera API.
     */
    public boolean flashTimerActive = false;
    /**
     * Move recording is enabled only when moveRecordMode is 1 and moveCacheSize is above 0; see
     * isMoveRecordEnabled.
     */
    public int moveRecordMode = 0;
    public int moveCacheSize = 0;
    /**
     * Whether the action and flash recorders are used. init always sets both in SDK mode.
     */
    public boolean useActionRecord = true;
    public boolean useFlashRecord = true;
    /**
     * Number of md1 starts. From the second start, the previous md1 recorder is stopped first.
     */
    public AtomicInteger md1Counter = new AtomicInteger(0);
    /**
     * When true, tryFinish validates the chosen video before packing it and fails the flow with
     * result 6 if it is invalid.
     */
    public boolean checkLocalVideo;
    /**
     * Set from config.speedActionEnabled. It selects the top speed live type and changes mirror
     * mode, record mode, action recording and image counts.
     */
    public boolean isNearMirrorSdk;
    /**
     * Passed to LivenessRequestBuilder.assembleDeltaInfo as the action fail count.
     */
    public int actionFailCount;
    /**
     * Frames written to the current md1 recorder, reset on each md1 start.
     */
    public long md1FrameCount;
    /**
     * Set by DetectThread while a frame is in the engine; the worker only takes a new frame when
     * it is false.
     */
    public volatile boolean frameProcessing;
    /**
     * Last best action index from the engine, and the image cached for it. tryFinish hands the
     * image back to the engine.
     */
    public int bestImageIndex;
    public byte[] bestImageBytes;
    /**
     * Frames fed by feedFlashFrame since the last restart. It picks which frames are saved as
     * flash stills.
     */
    public int flashFrameCount;
    /**
     * Guards the stage flags and tryFinish. Every listener sets its flag and calls tryFinish while
     * holding it.
     */
    public Object stateLock;
    public Object auxLock;
    /**
     * When false, recorders still prepare and start but no FrameRecorderTask ties a listener to
     * them, so their done flags are not set through a listener.
     */
    public boolean recordingEnabled;
    /**
     * Output paths filled by the stop methods. They start empty, which the packing and reading
     * code treats as "no video".
     */
    public String flashVideoPath;
    public String wbVideoPath;
    public String reservedVideoPath;
    public String jdVideoPath;
    public String actionVideoPath;
    public String moveVideoPath;
    public String allFramesVideoPath;
    public String md1VideoPath;
    public String md2VideoPath;
    /**
     * Further stage flags, like the ones above, with md1Done and md2Done used only for video
     * sources 1 and 2.
     */
    public AtomicBoolean flashDone;
    public AtomicBoolean batchDone;
    public AtomicBoolean allFramesDone;
    public AtomicBoolean md1Done;
    public AtomicBoolean md2Done;
    /**
     * Serialise md1 and md2 frame writes with the stop methods, so a recorder is never set to null
     * while a frame is written to it.
     */
    public Lock md1Lock;
    public Lock md2Lock;
    /**
     * Listeners attached through FrameRecorderTask to each recorder. The constructor builds them.
     */
    public final RealtimeEvlDispatcher.Listener flashListener;
    public final RealtimeEvlDispatcher.Listener whiteBalanceListener;
    public final RealtimeEvlDispatcher.Listener jdListener;
    public final RealtimeEvlDispatcher.Listener batchListener;
    public final RealtimeEvlDispatcher.Listener moveListener;
    public final RealtimeEvlDispatcher.Listener allFramesListener;
    /**
     * Set by tryFinish once every required flag is true. After that, tryFinish returns without
     * doing anything.
     */
    public volatile boolean finished;
    /** How often the preview was started; every start after the first resets the session. */
    public int startCount;

    /**
     * Completion callback of the white balance upload started by onCredit. It sets detectionDone,
     * the condition finishIfReady needs besides flowFinished, and lets finishIfReady decide.
     * Locking the detector keeps it from interleaving with finishOnce, which takes the same
     * monitor.
     */
    public static void onVerifyResult(LivenessDetector detector, int detectResult, boolean success) {
        synchronized (detector) {
            detector.detectionDone = true;
            detector.finishIfReady(success);
            return;
        }
    }

    /**
     * Loads the liveness threshold set into the engine, used when steps 5 and 7 begin and on step
     * 14 outside mode 7. The argument order is shared with the flash and base sets, so moving a
     * config field to another position changes what the engine receives. The literal 0.5 and 0.99
     * values sit in the same slots in all three sets.
     */
    public final void applyParamsA() {
        DetectEngine engine = handler;
        DetectConfig cfg = config;
        engine.applyThresholds(0.5F, cfg.livenessThreshold1, cfg.livenessThreshold2, cfg.livenessThreshold3, 0.5F,
                cfg.livenessThreshold4, cfg.livenessThreshold5, cfg.livenessThreshold6, cfg.livenessThreshold7,
                cfg.livenessThreshold8, cfg.livenessThreshold9, cfg.livenessThreshold10, cfg.livenessThreshold11,
                cfg.livenessThreshold12, cfg.livenessThreshold13, cfg.livenessThreshold14, 0.99F,
                cfg.livenessThreshold15, cfg.livenessThreshold16, cfg.commonThreshold, cfg.gravityMode,
                cfg.greySensorEnabled, cfg.motionSensorThreshold, cfg.livenessThreshold17, cfg.livenessThreshold18,
                cfg.livenessThreshold19, cfg.livenessThreshold20, cfg.livenessThreshold21);
    }

    /**
     * Loads the distance threshold set. init uses it for flow mode 7, and handleStepResult
     * reapplies it each time step 1 begins, so a restart from a later step returns the engine to
     * these values.
     */
    public final void applyFlashParams() {
        DetectEngine engine = handler;
        DetectConfig cfg = config;
        engine.applyThresholds(0.5F, cfg.distanceThreshold1, cfg.distanceThreshold2, cfg.distanceThreshold3, 0.5F,
                cfg.distanceThreshold4, cfg.distanceThreshold5, cfg.distanceThreshold6, cfg.distanceThreshold7,
                cfg.distanceThreshold8, cfg.distanceThreshold9, cfg.distanceThreshold10, cfg.distanceThreshold11,
                cfg.distanceThreshold12, cfg.distanceThreshold13, cfg.distanceThreshold14, 0.99F,
                cfg.distanceThreshold15, cfg.distanceThreshold16, cfg.distanceThreshold17, cfg.gravityMode,
                cfg.greySensorEnabled, cfg.motionSensorThreshold, cfg.distanceThreshold18, cfg.distanceThreshold19,
                cfg.distanceThreshold20, cfg.distanceThreshold21, cfg.distanceThreshold22);
    }

    /**
     * Loads the mirror threshold set, used by init outside mode 7 and again when step 4 begins
     * outside mode 7. Unlike the other two sets, it passes mirrorCheckEnabled in the slot after
     * motionSensorThreshold, followed by only four more thresholds.
     */
    public final void applyBaseParams() {
        int gravity = config.gravityMode;
        boolean greySensor = config.greySensorEnabled;
        DetectConfig baseConfig = config;
        float motionSensor = baseConfig.motionSensorThreshold;
        DetectEngine engine = handler;
        DetectConfig cfg = config;
        engine.applyThresholds(0.5F, cfg.mirrorThreshold1, cfg.mirrorThreshold2, cfg.mirrorThreshold3, 0.5F,
                cfg.mirrorThreshold4, cfg.mirrorThreshold5, cfg.mirrorThreshold6, cfg.mirrorThreshold7,
                cfg.mirrorThreshold8, cfg.mirrorThreshold9, cfg.mirrorThreshold10, cfg.mirrorThreshold11,
                cfg.mirrorThreshold12, cfg.mirrorThreshold13, cfg.mirrorThreshold14, 0.99F, cfg.mirrorThreshold15,
                cfg.mirrorThreshold16, cfg.commonThreshold, cfg.gravityMode, cfg.greySensorEnabled,
                cfg.motionSensorThreshold, cfg.mirrorCheckEnabled, cfg.mirrorThreshold17, cfg.mirrorThreshold18,
                cfg.mirrorThreshold19, cfg.mirrorThreshold20);
    }

    /**
     * Starts the all-frames recorder when recording is allowed and supported and useAllFrames is
     * off. In every other case it sets allFramesDone, so tryFinish does not wait for a video that
     * is never made. It holds stateLock, as stopAllFramesRecording does, so a start and a stop
     * cannot overlap.
     */
    public final void startAllFramesRecording() {
        synchronized (stateLock) {
            if (isRecordingAllowed() && videoRecordSupported && !useAllFrames) {
                try {
                    VideoRecorder recorder = new VideoRecorder(context, bizToken + "all");
                    allFramesRecorder = recorder;
                    recorder.mode = RecorderMode.AllFrames;
                    // The task is created and not kept. It is the only place allFramesListener is
                    // tied to this recorder.
                    if (recordingEnabled) {
                        new FrameRecorderTask(recorder, allFramesListener, previewWidth, previewHeight);
                    }
                    // prepare has to run before start. An exception from either is swallowed, and
                    // the method returns without setting allFramesDone.
                    allFramesRecorder.prepare();
                    allFramesRecorder.start();
                } catch (Exception ex) {
                }
                return;
            }
            allFramesDone.set(true);
            return;
        }
    }

    /**
     * Starts the jd recorder only when flashMode is not 1 and recording is allowed and supported.
     * It is capped at config.jdMaxFrames and fed by feedJdFrame from every preview frame while the
     * engine asks for action video. When it does not start, jdDone is set at once.
     */
    public final void startJdRecording() {
        if (flashMode != 1 && isRecordingAllowed() && videoRecordSupported) {
            LogHelper.i("FlashDetect", "startJDRecording...");
            try {
                VideoRecorder recorder = new VideoRecorder(context, bizToken + "all");
                jdRecorder = recorder;
                recorder.mode = RecorderMode.AllFrames;
                recorder.maxFrames = config.jdMaxFrames;
                if (recordingEnabled) {
                    new FrameRecorderTask(recorder, jdListener, previewWidth, previewHeight);
                }
                jdRecorder.prepare();
                jdRecorder.start();
            } catch (Exception ex) {
            }
            return;
        }
        synchronized (jdDone) {
            jdDone.set(true);
            return;
        }
    }

    /**
     * Starts the action recorder on steps 5 and 7 when action recording is on; its batchListener
     * sets batchDone later. With action recording off, batchDone is set here instead. Pairing
     * stateLock with stopActionRecording keeps start and stop apart.
     */
    public final void startBatchRecording() {
        synchronized (stateLock) {
            if (useActionRecord) {
                try {
                    VideoRecorder recorder = new VideoRecorder(context, bizToken + "ac");
                    actionRecorder = recorder;
                    recorder.mode = RecorderMode.Batch;
                    if (recordingEnabled) {
                        new FrameRecorderTask(recorder, batchListener, previewWidth, previewHeight);
                    }
                    actionRecorder.prepare();
                    actionRecorder.start();
                } catch (Exception ex) {
                }
                return;
            }
            batchDone.set(true);
        }
    }

    /**
     * Stops the detection worker and the md1 and md2 recorders; called on step 16 once the engine
     * has its final result. The running flag ends the loop, and the interrupt wakes the thread if
     * it is blocked in frameQueue.take(). The stop task is posted to the engine's work handler, so
     * it runs after work already queued there. Throwables are swallowed so the caller can still
     * finish the flow.
     */
    public void stopDetection() {
        stopMd1Recording();
        stopMd2Recording();
        try {
            DetectThread thread = detectThread;
            if (thread != null) {
                thread.running = false;
                DetectEngine engine = handler;
                engine.workHandler.post(new EngineStopTask(engine));
                thread.interrupt();
                detectThread = null;
            }
            // On the legacy camera API a flash timer may also be active. It gets its own stop
            // task, posted only once because the flag is cleared first.
            if (camera.backend.getCameraApi() == BaseCameraController.CameraApi.A_CAMERA && flashTimerActive) {
                flashTimerActive = false;
                DetectEngine engine = handler;
                engine.workHandler.post(new EngineStopTask(engine));
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Refreshes bestImageBytes in flow mode 5 when the engine's best action index changes. The
     * index is read under the DetectEngine class lock and is -1 when the native handle is 0. The
     * cached step is index % 10, so 23 selects step 3, while -1 gives -1 and leaves the bytes
     * unchanged.
     */
    public void updateBestImage() {
        DetectEngine engine = handler;
        if (engine != null && flowMode == 5) {
            Thread.currentThread().getId();
            int index;
            synchronized (DetectEngine.class) {
                if (engine.handle == 0L) {
                    index = -1;
                } else {
                    Thread.currentThread().getId();
                    index = FaceLiveDetector.getInstance().getBestImageActionIndex(engine.handle);
                }
            }
            if (bestImageIndex != index) {
                bestImageIndex = index;
                int step = index % 10;
                if (step >= 0) {
                    bestImageBytes = FaceDataCache.getActionStepImageBest(step, 4);
                }
            }
            return;
        }
    }

    /**
     * Prepares a session in this order: clear the temp directory, load DetectConfig, derive the
     * flow settings, create and initialise the DetectEngine with its models and tune it, preset
     * the done flags the flow does not use, and open the camera. If initDetector returns false or
     * anything throws, resources are released, FACE_INIT_FAIL goes to LivenessSession and the
     * status listener is told.
     */
    @Override
    public void init(Context context) {
        try {
            super.init(context);
            this.context = context;
            initialized.set(false);
            imageMap = new HashMap<>();
            File filesDir = context.getFilesDir();
            // Files from an earlier session under .tempfiles are removed before the directory is
            // recreated, so this session's images and videos start from an empty folder.
            File tempDir = new File(filesDir, ".tempfiles");
            if (tempDir.exists()) {
                DetectUtils.deleteRecursive(tempDir);
            }
            tempDir.mkdirs();
            // resetFlags has to run before the presets below, which mark the stages this flow
            // skips as already done.
            resetFlags();
            isSdkMode = DeviceFlags.sdkMode;
            sessionConfig = LivenessSession.SingletonHolder.INSTANCE.sessionConfig;
            cacheDir = tempDir.getAbsolutePath();
            // From here on, camera callbacks, including preview frames and camera open, come back
            // to this detector.
            camera.listener = this;
            bizToken = DetectUtils.getBizToken(context);
            Thread.currentThread().getId();
            DetectConfig loaded = DetectUtils.loadConfig(context);
            config = loaded;
            flowCountInit = loaded.videoSource;
            boolean speedAction = isNearMirrorSdk = loaded.speedActionEnabled;
            boolean sdkMode = isSdkMode;
            // Action video is always recorded in SDK mode; otherwise only when the config enables
            // it and speed action is off. Flash video is always recorded in SDK mode; otherwise
            // only when flashVideoEnabled is set.
            useActionRecord = sdkMode || loaded.actionVideoEnabled && !speedAction;
            useFlashRecord = sdkMode || loaded.flashVideoEnabled;
            int moveMode = loaded.moveRecordMode;
            moveRecordMode = moveMode;
            int cacheSize = moveCacheSize = loaded.moveCacheSize;
            // The condition reduces to moveMode == 0, in which case no move video is made and
            // moveDone is preset. With mode 1 and a cache size of 0, the flag is left for step 2,
            // where isMoveRecordEnabled is false and moveDone is set.
            if ((moveMode != 1 || cacheSize <= 0) && moveMode == 0) {
                synchronized (stateLock) {
                    moveDone.set(true);
                }
            }
            DetectConfig cfg = config;
            sessionKey = cfg.mirrorCheckEnabled;
            retryLimitA = cfg.mirrorRetryMode;
            // flowMode comes from livenessType. Mode 7 sets retryLimitA to 3, which
            // shouldRequestAgain does not check, so the orientation query is skipped.
            if ((this.flowMode = cfg.livenessType) == 7) {
                retryLimitA = 3;
            }
            maxRetries = cfg.maxUploadRetries;
            actionRecordCount = cfg.actionCacheSize;
            int fileMode = cfg.fileMode;
            recordMode = fileMode;
            // In speed action mode with flowCountInit 0, a fileMode of 1 or 2 becomes recordMode
            // 3. That keeps isNearMirrorMode true but makes isRecordingAllowed false, so only
            // images are packed. batchDone is preset because no action batch video is awaited.
            if (isNearMirrorSdk) {
                this.mirrorMode = cfg.speedMirrorMode;
                if (flowCountInit == 0 && (fileMode == 1 || fileMode == 2)) {
                    recordMode = 3;
                }
                batchDone.set(true);
            } else {
                this.mirrorMode = cfg.mirrorMode;
            }
            DetectConfig rangeConfig = config;
            this.faceRangeTable = rangeConfig.colorSequences;
            frameSequenceLen = rangeConfig.framesPerColor;
            sdkTag = "liveness-sdk";
            // Picks the first colour row and sets stepCount and totalFlashFrames, which
            // initDetector receives below.
            buildFaceRanges();
            whiteBalanceEnabled = DetectUtils.isWhiteBalanceEnabled(context);
            this.exposureEnabled = DetectUtils.isExposureEnabled(context);
            int frameStart;
            // For exposure, the start frame is element 1 of frame_sequence in the saved
            // exposure_info JSON, so an array of [5, 12] gives 12. An empty string, a missing key,
            // a too-short array or bad JSON all leave the default 10.
            if (whiteBalanceEnabled) {
                frameStart = DetectUtils.getWhiteBalanceFrameStart(context);
            } else {
                String exposureJson = (String) SharedPrefsUtils.get(context, "exposure_info", "");
                boolean empty = TextUtils.isEmpty(exposureJson);
                frameStart = 10;
                if (!empty) {
                    try {
                        frameStart = new JSONObject(exposureJson).getJSONArray("frame_sequence").optInt(1, 10);
                    } catch (JSONException ex) {
                    }
                }
            }
            frameCountLimit = frameStart;
            this.wbFrameLimit = whiteBalanceEnabled ? DetectUtils.getWhiteBalanceFrameLimit(context)
                    : DetectUtils.getExposureFrameLimit(context);
            checkWidthLimit = whiteBalanceEnabled ? DetectUtils.getWhiteBalanceCheckWidth(context)
                    : DetectUtils.getExposureCheckWidth(context);
            checkHeightLimit = whiteBalanceEnabled ? DetectUtils.getWhiteBalanceCheckHeight(context)
                    : DetectUtils.getExposureCheckHeight(context);
            // evDelay is nonzero only for evDelayMode 2 with at most one action round; see
            // computeDelay.
            this.evDelay = computeDelay();
            videoRecordSupported = SharedPrefsUtils.isVideoRecordSupported(context);
            checkLocalVideo = config.checkLocalVideo;
            int[] actions = getActionSequence();
            // Mode 5 passes one round to the engine whatever actionRoundCount says.
            int actionRounds = this.flowMode == 5 ? 1 : config.actionRoundCount;
            TimingStats.INSTANCE.reset();
            // TimingStats is reset so the detect time statistics cover this session only. The live
            // type is the LiveType value at index flowMode, or the top speed type in speed action
            // mode, so flowMode has to be a valid index.
            DetectEngine engine = handler = new DetectEngine();
            LiveType liveType = isNearMirrorSdk ? LiveType.FaceliveLivenessLiveTypeTopSpeed
                    : LiveType.values()[this.flowMode];
            double delay = this.evDelay;
            double cacheCount = actionRecordCount;
            DetectConfig engineConfig = config;
            int firstOption = engineConfig.engineOption1;
            int rounds = engineConfig.actionRounds;
            boolean hdImage = engineConfig.hdImageEnabled;
            byte[] rectModel = DetectUtils.loadModel(context, ModelType.RECT);
            byte[] landmarkModel = DetectUtils.loadModel(context, ModelType.LMK);
            byte[] actionModel = DetectUtils.loadModel(context, ModelType.ACTION);
            String appId = sessionConfig.apiKey;
            String deviceInfo = DetectUtils.getDeviceInfo(context);
            int mirror = this.mirrorMode;
            int steps = stepCount;
            long framesPerColor = frameSequenceLen;
            DetectConfig options = config;
            // initDetector receives every model and setting at once, with colorHintEnabled
            // negated. On false the session ends here, so no camera is opened.
            if (!engine.initDetector(liveType, delay, cacheCount, actionRounds, firstOption, rounds, actions, hdImage,
                    rectModel, landmarkModel, actionModel, appId, deviceInfo, mirror, steps, framesPerColor,
                    options.extraFlashFrames, options.engineOption2, options.engineOption3, options.engineOption4,
                    options.engineOption5, options.engineOption6, "", options.engineOption7,
                    !options.colorHintEnabled, options.engineOption8, options.engineOption9, options.skipMoveEvents,
                    options.engineOption10, options.nearThreshold11, options.engineOption11, options.engineOption12,
                    isSdkMode, options.speedActionCount, options.engineOption13, options.engineOption14,
                    options.engineOption15, this.context.getPackageName())) {
                releaseResources();
                LivenessSession.SingletonHolder.INSTANCE.onUploadResult(ExitReason.FACE_INIT_FAIL, getResultData(), "".getBytes(), null);
                notifyInitFailed();
                return;
            }
            int mode = this.flowMode;
            // Quick flash applies only to flow modes 3 and 7.
            boolean quickFlash = (mode == 3 || mode == 7) && config.quickFlashEnabled;
            handler.setQuickFlash(quickFlash);
            ColorMode colorMode = config.colorMode;
            handler.setColorMode(colorMode);
            int finalCheckThreshold = config.finalCheckThreshold;
            handler.setFinalCheckThreshold(finalCheckThreshold);
            // With neither white balance nor exposure enabled, there is no white balance upload to
            // wait for, so detectionDone and wbDone are set now. Otherwise the engine's colour
            // check is switched on; step 17 switches it off again.
            if (!whiteBalanceEnabled && !this.exposureEnabled) {
                detectionDone = true;
                synchronized (stateLock) {
                    wbDone.set(true);
                }
            } else {
                handler.setColorCheckEnabled(true);
            }
            if (!config.hdImageEnabled) {
                synchronized (stateLock) {
                    hdDone.set(true);
                }
            }
            // Chooses between the all-frames recorder and the md1 or md2 recorders. In mode 2, an
            // actionVideoMode of 2 forces source 0 with useAllFrames off; otherwise a nonzero
            // source turns useAllFrames on. Example: mode 3 with videoSource 1 sets useAllFrames,
            // so startAllFramesRecording skips and startMd1Recording runs. Without video support
            // both values are reset.
            int videoMode = flashMode = config.actionVideoMode;
            boolean allFrames;
            if (this.flowMode == 2) {
                if (videoMode == 2) {
                    allFrames = false;
                    flowCountInit = 0;
                    useAllFrames = allFrames;
                } else if (flowCountInit != 0) {
                    allFrames = true;
                    useAllFrames = allFrames;
                }
            } else if (flowCountInit != 0) {
                allFrames = true;
                useAllFrames = allFrames;
            }
            if (!videoRecordSupported) {
                useAllFrames = false;
                flowCountInit = 0;
            }
            // jd video exists only in mode 2 with a flashMode other than 1, so every other case
            // presets jdDone.
            if (flashMode == 1 || this.flowMode != 2) {
                synchronized (stateLock) {
                    jdDone.set(true);
                }
            }
            // Block settings and a threshold set reach the engine before the camera opens further
            // down, so the first frames are already judged with them.
            applyLivenessConfig();
            if (this.flowMode == 7) {
                applyFlashParams();
            } else {
                applyBaseParams();
            }
            // Width and height are swapped relative to the camera frame, so a 640 by 480 frame
            // gives previewWidth 480 and previewHeight 640. rotatePreview keeps the camera's own
            // orientation. These sizes go to every FrameRecorderTask.
            CameraController2 holder = camera;
            previewWidth = holder.backend.frameHeight;
            previewHeight = holder.backend.frameWidth;
            DetectConfig previewConfig = config;
            if (previewConfig.rotatePreview) {
                CameraController2 rotated = camera;
                previewHeight = rotated.backend.frameHeight;
                previewWidth = rotated.backend.frameWidth;
            }
            setBadImageTypes(previewConfig.badImageStage);
            // Stages a flow never records are marked done up front. Mode 2 has no all-frames, move
            // or flash wait; mode 5 has no move wait; mode 3 has no all-frames, move or batch
            // wait; mode 7 has no batch wait.
            int flow = this.flowMode;
            if (flow == 2) {
                synchronized (stateLock) {
                    allFramesDone.set(true);
                    moveDone.set(true);
                    flashDone.set(true);
                }
            } else if (flow == 5) {
                synchronized (stateLock) {
                    moveDone.set(true);
                }
            } else if (flow == 3) {
                synchronized (stateLock) {
                    allFramesDone.set(true);
                    moveDone.set(true);
                    batchDone.set(true);
                }
            } else if (flow == 7) {
                synchronized (stateLock) {
                    batchDone.set(true);
                }
            }
            // The camera opens only after the engine, config and flags are set up. A failure to
            // open only makes startLivenessSession return false.
            livenessResult = buildLivenessResult(config);
            startLivenessSession();
            DetectConfig sensorConfig = config;
            boolean touchCollect = sensorConfig.touchCollectEnabled;
            boolean sensorCollect = sensorConfig.sensorCollectEnabled;
            // Sensor and touch collection share one bridge. It starts here; finishDetection reads
            // its data, and restarts on steps 1 and 4 clear it.
            if (touchCollect || sensorCollect) {
                int interval = sensorConfig.sensorInterval;
                (sensorHelper = new SensorCtrlBridge(this.context)).init(false, sensorCollect || touchCollect, interval);
                sensorHelper.startCollecting();
            }
            if (NativeSafeDataUtil.loaded) {
                ActivityUiHelper.startSafeMonitor(this.context);
            }
        } catch (Throwable t) {
            releaseResources();
            LivenessSession.SingletonHolder.INSTANCE.onUploadResult(ExitReason.FACE_INIT_FAIL, getResultData(), "".getBytes(), null);
            notifyInitFailed();
        }
    }

    /**
     * Stops the screen recording owned by the MediaProjectionService, under the same conditions
     * startScreenRecording checks. The service is reached through a weak reference, and nothing
     * happens once it is gone. RecordCallback receives the end and sets screenDone.
     */
    public void stopScreenRecording() {
        if (isMd2Enabled() && videoRecordSupported && isRecordingAllowed()) {
            ScreenRecorderHolder holder = ScreenRecorderHolder.Holder.INSTANCE;
            Reference serviceRef = holder.serviceRef;
            if (serviceRef != null && serviceRef.get() != null) {
                ((MediaProjectionService) holder.serviceRef.get()).stopRecording();
            }
        }
    }

    /**
     * Action list for initDetector and the detect info. Mode 2 uses config.actions; mode 5 uses
     * one flashActionType or, in SDK mode, the whole flashActions list; other modes use none.
     */
    public final int[] getActionSequence() {
        int mode = this.flowMode;
        int[] actions;
        if (mode == 2) {
            actions = config.actions;
        } else if (mode == 5) {
            actions = new int[1];
            DetectConfig cfg = config;
            actions[0] = cfg.flashActionType;
            if (isSdkMode) {
                actions = cfg.flashActions;
            }
        } else {
            actions = null;
        }
        return actions;
    }

    /**
     * Returns the EV delay in seconds. Only evDelayMode 2 gives a value, and only when
     * actionRounds is 1 or less; a positive session evDelayMillis replaces the config seconds.
     * Example: 3500 ms with one round gives 3, since integer division drops the rest, while two
     * rounds give 0.
     */
    public final int computeDelay() {
        int delayMillis = sessionConfig.evDelayMillis;
        DetectConfig cfg = config;
        int delaySeconds = cfg.evDelaySeconds;
        int delayMode = cfg.evDelayMode;
        int result = 0;
        if (delayMode != 0 && delayMode != 1 && delayMode == 2) {
            if (delayMillis > 0) {
                delaySeconds = delayMillis / 1000;
            }
            if (config.actionRounds <= 1) {
                result = delaySeconds;
            }
        }
        return result;
    }

    /**
     * Cycles through the colour table when it has more than one row, then derives the frame
     * totals. The index wraps when it reaches the last row, so with three rows successive calls
     * pick rows 0, 1, 0, 1. With 4 colours, 5 frames per colour and 2 extra frames,
     * totalFlashFrames is 5 * 4 + 2 = 22.
     */
    public final void buildFaceRanges() {
        String[][] table = this.faceRangeTable;
        if (table != null && table.length > 1) {
            if (faceRangeIndex == table.length - 1) {
                faceRangeIndex = 0;
            }
            int index = faceRangeIndex;
            this.currentFaceRange = table[index];
            faceRangeIndex = index + 1;
        }
        String[] range = this.currentFaceRange;
        stepCount = range != null && range.length != 0 ? range.length : config.defaultStepCount;
        int steps = stepCount;
        totalFlashFrames = frameSequenceLen * steps + config.extraFlashFrames;
    }

    /**
     * Waits up to about two seconds for the white balance video, logs whether it became valid and
     * returns its bytes, deleting the file after reading. An empty path, a file that never
     * validates or an unreadable file gives an empty array rather than null.
     */
    public final byte[] readWhiteBalanceVideo() {
        boolean empty = TextUtils.isEmpty(wbVideoPath);
        byte[] data = null;
        File file;
        if (!empty) {
            SdkConfig.project = sdkTag;
            SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
            DataPointStore.addDataPoint(eventFactory.createEvent("whitebalance_exposure_video_detect", bizToken, flowMode));
            if (waitForFile(wbVideoPath)) {
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(eventFactory.createEvent("whitebalance_exposure_video_detect_pass", bizToken, flowMode));
                file = new File(wbVideoPath);
            } else {
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(eventFactory.createEvent("whitebalance_exposure_video_detect_fail", bizToken, flowMode));
                file = null;
            }
        } else {
            file = null;
        }
        if (file != null) {
            data = DetectUtils.readFile(file);
            file.delete();
        }
        return data == null ? "".getBytes() : data;
    }

    /**
     * Completes the recording phase once every stage the setup needs is done. It runs under
     * stateLock, and after finished is set, later calls return at once. Recorder listeners,
     * handleHdImage, RecordCallback and stopAllRecordings all call it, so it is often reached
     * before every flag is set and simply returns then.
     */
    public final void tryFinish() {
        synchronized (stateLock) {
            if (!finished) {
                screenDone.get();
                hdDone.get();
                flashDone.get();
                allFramesDone.get();
                jdDone.get();
                moveDone.get();
                batchDone.get();
                wbDone.get();
                md1Done.get();
                md2Done.get();
                // In SDK mode wbDone is always required, and source 0 needs allFramesDone, source
                // 1 md1Done and source 2 md2Done. Outside SDK mode allFramesDone is always
                // required, and wbDone only for session mode 3. A flowCountInit outside 0 to 2
                // leaves finished false.
                if (isSdkMode) {
                    int source = flowCountInit;
                    if (source == 0) {
                        finished = screenDone.get() && hdDone.get() && flashDone.get() && allFramesDone.get()
                                && jdDone.get() && moveDone.get() && batchDone.get() && wbDone.get();
                    } else if (source == 1) {
                        finished = screenDone.get() && hdDone.get() && flashDone.get() && jdDone.get()
                                && moveDone.get() && batchDone.get() && wbDone.get() && md1Done.get();
                    } else if (source == 2) {
                        finished = screenDone.get() && hdDone.get() && flashDone.get() && jdDone.get()
                                && moveDone.get() && batchDone.get() && wbDone.get() && md2Done.get();
                    }
                } else {
                    int source = flowCountInit;
                    if (source == 0) {
                        finished = screenDone.get() && hdDone.get() && flashDone.get() && allFramesDone.get()
                                && jdDone.get() && moveDone.get() && batchDone.get();
                    } else if (source == 1) {
                        finished = screenDone.get() && hdDone.get() && flashDone.get() && allFramesDone.get()
                                && jdDone.get() && moveDone.get() && batchDone.get() && md1Done.get();
                    } else if (source == 2) {
                        finished = screenDone.get() && hdDone.get() && flashDone.get() && allFramesDone.get()
                                && jdDone.get() && moveDone.get() && batchDone.get() && md2Done.get();
                    }
                    if (sessionConfig.mode == 3) {
                        finished = finished && wbDone.get();
                    }
                }
                // Packing and finishDetection happen here only for a pass (lastDetect 0). Failures
                // reach finishDetection from step 16 in handleStepResult instead.
                if (finished && getEngine() != null && handler != null && lastDetect == 0) {
                    byte[] best = bestImageBytes;
                    // The best action image cached by updateBestImage goes back to the engine
                    // before the images are read.
                    if (best != null && best.length > 0) {
                        handler.setBestActionImage(best, 0, previewWidth, previewHeight, bestImageIndex);
                    }
                    // Files are packed only when the session has a videoKey, which packFiles also
                    // receives. Without one, finishDetection runs with no package path set on the
                    // tracker.
                    if (!TextUtils.isEmpty(sessionConfig.videoKey)) {
                        if (isNearMirrorMode()) {
                            DetectEngine engine = handler;
                            byte[] farImage = null;
                            byte[] bestImage;
                            if (engine == null) {
                                bestImage = null;
                            } else {
                                bestImage = engine.getBestImage();
                            }
                            DetectEngine farEngine = handler;
                            if (farEngine != null) {
                                farImage = farEngine.getFarMirrorImage();
                            }
                            // The package needs a fixed number of images. Mode 2 expects one per
                            // action, or speedActionCount - 1 in speed mode, where the engine's
                            // action images are first saved as ac_0, ac_1 and so on. Mode 5
                            // expects the rounds plus 3, and every other mode 3.
                            int mode = this.flowMode;
                            int needed;
                            if (mode == 2) {
                                if (isNearMirrorSdk) {
                                    needed = config.speedActionCount - 1;
                                    byte[][] images = handler.getActionImages();
                                    for (int i = 0; i < images.length; i++) {
                                        saveImageFile(images[i], bizToken + "ac_" + i);
                                    }
                                } else {
                                    needed = config.actions.length;
                                }
                            } else if (mode == 3 || mode != 5) {
                                needed = 3;
                            } else {
                                needed = (isSdkMode ? config.actionRounds : 1) + 3;
                            }
                            // Missing entries repeat the first item. Example: 3 needed and 1 saved
                            // adds two more entries pointing at that image; an empty list stays
                            // empty.
                            int size = this.fileItems.size();
                            if (size < needed && size > 0) {
                                int missing = needed - size;
                                for (int i = 0; i < missing; i++) {
                                    List<FileItem> items = this.fileItems;
                                    items.add(items.get(0));
                                }
                            }
                            // Mode 7 adds the far and near mirror images ahead of the best image.
                            // All three are written to cacheDir under the biz token.
                            if (this.flowMode == 7) {
                                String farPath = cacheDir + "/" + bizToken + "far";
                                DetectUtils.writeFile(farImage, farPath);
                                FileItem farItem = new FileItem(farPath, "image", "", false);
                                this.fileItems.add(farItem);
                                String nearPath = cacheDir + "/" + bizToken + "near";
                                DetectUtils.writeFile(bestImage, nearPath);
                                FileItem nearItem = new FileItem(nearPath, "image", "", false);
                                this.fileItems.add(nearItem);
                            }
                            String bestPath = cacheDir + "/" + bizToken + "be";
                            DetectUtils.writeFile(bestImage, bestPath);
                            FileItem bestItem = new FileItem(bestPath, "image", "", false);
                            this.fileItems.add(bestItem);
                        }
                        // The packed video defaults to the flash video. With source 0, mode 2 uses
                        // the action video when flashMode is 1 and the jd video otherwise, and
                        // modes 5 and 7 use the all-frames video. Sources 1 and 2 use the md1 or
                        // md2 video when that path is not empty.
                        if (isRecordingAllowed() && videoRecordSupported) {
                            String videoPath = this.flashVideoPath;
                            int source = flowCountInit;
                            if (source == 0) {
                                int mode = this.flowMode;
                                if (mode == 2) {
                                    if (flashMode == 1) {
                                        videoPath = this.actionVideoPath;
                                    } else {
                                        videoPath = jdVideoPath;
                                    }
                                } else if (mode == 5 || mode == 7) {
                                    videoPath = allFramesVideoPath;
                                }
                            }
                            if (source == 1 && !TextUtils.isEmpty(md1VideoPath)) {
                                videoPath = md1VideoPath;
                            }
                            if (flowCountInit == 2 && !TextUtils.isEmpty(md2VideoPath)) {
                                videoPath = md2VideoPath;
                            }
                            try {
                                // With checkLocalVideo on, an invalid video ends the flow as
                                // result 6. finished is already true, so tryFinish does not pack
                                // or finish a second time.
                                if (checkLocalVideo && !SharedPrefsUtils.isVideoValid(videoPath)) {
                                    SdkConfig.project = sdkTag;
                                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("local_video_detect_fail", bizToken, this.flowMode));
                                    finishDetection(6);
                                    return;
                                }
                                this.fileItems.add(new FileItem(videoPath, "video", "", false));
                            } catch (Exception ex) {
                            }
                        }
                        // The package is written as liveness_file.face in livenessFile under the
                        // app's files dir, labelled with the flow mode's liveness name. Its path
                        // goes to tracker.filePath for the result data.
                        File filesDir = context.getFilesDir();
                        File outputDir = new File(filesDir, "livenessFile");
                        long startMillis = System.currentTimeMillis();
                        String livenessName = "";
                        int mode = this.flowMode;
                        if (mode == 2) {
                            livenessName = "active";
                        } else if (mode == 3) {
                            livenessName = "flash";
                        } else if (mode == 5) {
                            livenessName = "initiative_flash";
                        } else if (mode == 7) {
                            livenessName = "distance_flash";
                        }
                        List<FileItem> items = this.fileItems;
                        if (items != null && items.size() > 0) {
                            File packed = DetectUtils.packFiles(livenessName, this.fileItems, outputDir.getAbsolutePath(),
                                    "liveness_file.face", sessionConfig.videoKey);
                            if (packed != null) {
                                String absolutePath = packed.getAbsolutePath();
                                tracker.filePath = absolutePath;
                                // After packing, the loose image files are deleted, then the
                                // all-frames video and, in flashMode 2, the jd video.
                                for (FileItem item : this.fileItems) {
                                    if ("image".equals(item.type)) {
                                        File imageFile = new File(item.path);
                                        if (imageFile.exists()) {
                                            imageFile.delete();
                                        }
                                    }
                                }
                                DetectUtils.deleteRecursive(new File(allFramesVideoPath));
                                if (flashMode == 2 && !TextUtils.isEmpty(jdVideoPath)) {
                                    new File(jdVideoPath).delete();
                                }
                                LogHelper.i("RecordFinish",
                                        "\u52a0\u5bc6\u8017\u65f6\uff1a" + (System.currentTimeMillis() - startMillis));
                            }
                        }
                    }
                    // This runs while stateLock is still held, so listeners calling tryFinish wait
                    // until finishDetection returns.
                    finishDetection(lastDetect);
                }
                return;
            }
        }
    }

    /**
     * recordMode 1 or 3 with a videoKey: frame images are saved and packed.
     */
    public final boolean isNearMirrorMode() {
        int mode = this.recordMode;
        return (mode == 1 || mode == 3) && !TextUtils.isEmpty(sessionConfig.videoKey);
    }

    /**
     * recordMode 1 or 2 with a videoKey: video recorders may run and a video is packed. Mode 1
     * satisfies both this check and isNearMirrorMode.
     */
    public final boolean isRecordingAllowed() {
        int mode = this.recordMode;
        return (mode == 1 || mode == 2) && !TextUtils.isEmpty(sessionConfig.videoKey);
    }

    /**
     * Screen recording is off for screenRecordMode 0. Mode 2 needs projection data from
     * ScreenRecorderHolder unless getEngine() returns null, and any other mode is on.
     */
    public final boolean isMd2Enabled() {
        int screenMode = config.screenRecordMode;
        return screenMode != 0
                && (screenMode != 2 || getEngine() == null || ScreenRecorderHolder.Holder.INSTANCE.projectionData != null);
    }

    /**
     * Session mode 3 outside SDK mode. Images are collected into imageMap and returned to the host
     * by finishSession.
     */
    public final boolean isNearMirrorFlow() {
        return sessionConfig.mode == 3 && !DeviceFlags.sdkMode;
    }

    /**
     * Reports FACE_INIT_FAIL with code 1014 to the session's status listener and clears it, so a
     * later failure in the same session reports nothing more. LivenessSession.running is cleared
     * only when a listener was set.
     */
    public void notifyInitFailed() {
        LivenessSession session = LivenessSession.SingletonHolder.INSTANCE;
        StatusListener callback = session.statusListener;
        if (callback != null) {
            callback.onStatus(session.bizToken, 1014, "FACE_INIT_FAIL");
            session.statusListener = null;
            LivenessSession.running = false;
        }
    }

    /**
     * Hands the LivenessResult built in init to the host's callback and clears it, so a later
     * camera opening does not report again.
     */
    public void notifyLivenessReady() {
        LivenessSession session = LivenessSession.SingletonHolder.INSTANCE;
        LivenessResult result = livenessResult;
        LivenessCallback callback = session.livenessCallback;
        if (callback != null) {
            callback.onResult(session.bizToken, result);
            session.livenessCallback = null;
        }
    }

    /**
     * Opens the camera chosen by cameraIndex with the application context, passing the backend the
     * listener that init pointed at this detector. An exception makes it return false, with no
     * other report from here.
     */
    public boolean startLivenessSession() {
        try {
            CameraController2 holder = camera;
            holder.backend.open(holder.cameraIndex, holder.contextRef.get().getApplicationContext(),
                    holder.listener);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Starts the md1 recorder, used only when useAllFrames is on and flowCountInit is 1; it is
     * called when steps 1 and 4 begin. From the second start, the previous recorder is stopped
     * first so its path is kept. md1Lock keeps feedMd1Frame away while the recorder is replaced.
     */
    public final void startMd1Recording() {
        md1Counter.get();
        if (useAllFrames && flowCountInit == 1) {
            if (md1Counter.incrementAndGet() > 1) {
                stopMd1Recording();
            }
            try {
                md1Lock.lock();
                VideoRecorder recorder = new VideoRecorder(context, bizToken + "md1");
                md1Recorder = recorder;
                md1FrameCount = 0L;
                recorder.mode = RecorderMode.AllFrames;
                if (recordingEnabled) {
                    new FrameRecorderTask(recorder, new ActionRecordListener(), previewWidth, previewHeight);
                }
                md1Recorder.prepare();
                md1Recorder.start();
            } catch (IOException ex) {
            } finally {
                md1Lock.unlock();
            }
        }
    }

    /**
     * Tears the session down: upload timer, reflective device bridge, native engine, sensor
     * collection, safe monitor, the jd, flash, screen and white balance recorders, and the camera,
     * ending with onDetectFinished. Failures are swallowed. finishSession, finishIfReady and the
     * init failure path call it just before reporting to LivenessSession.
     */
    public void releaseResources() {
        try {
            Timer uploadTimer = timer;
            if (uploadTimer != null) {
                uploadTimer.cancel();
            }
            // releaseSenso is called as a static method found by reflection on the bridge's
            // implementation class. Without the class or the method, nothing is called.
            Class senseClass = ReflectiveDeviceBridge.getInstance().implClass;
            if (senseClass != null) {
                try {
                    senseClass.getMethod("releaseSenso", (Class[]) null).invoke(null, (Object[]) null);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                }
            }
            // The release runs on the engine's work handler, queued behind any stop task
            // stopDetection posted, rather than on this thread.
            synchronized (engineLock) {
                DetectEngine engine = handler;
                if (engine != null) {
                    engine.workHandler.post(new EngineReleaseTask(engine));
                }
            }
            SensorCtrlBridge bridge = sensorHelper;
            if (bridge != null) {
                bridge.stopCollecting();
            }
            if (NativeSafeDataUtil.loaded) {
                ActivityUiHelper.stopSafeMonitor(context);
            }
            stopJdRecording();
            stopFlashRecording();
            stopScreenRecording();
            stopWbRecording();
            try {
                camera.backend.release();
            } catch (Exception ex) {
            }
            onDetectFinished(lastDetect);
        } catch (Throwable t) {
        }
    }

    /**
     * Prepares a restart of the session. It reshuffles the actions, clears the image lists and the
     * step and action state, resets the colour progress and empties cacheDir except for the md2
     * video. Mode 2 shuffles config.actions together with the HD setting, mode 5 with more than
     * one SDK round shuffles flashActions, and other modes pass null.
     */
    public void resetSession() {
        int mode = this.flowMode;
        boolean hdImage;
        int[] actions;
        if (mode == 2) {
            DetectConfig cfg = config;
            hdImage = cfg.hdImageEnabled;
            actions = cfg.actions;
        } else if (mode == 5 && (isSdkMode ? config.actionRounds : 1) > 1) {
            actions = config.flashActions;
            hdImage = false;
        } else {
            hdImage = false;
            actions = null;
        }
        ActivityUiHelper.shuffleActions(actions, hdImage);
        fileItems.clear();
        actionFileItems.clear();
        bestImageIndex = -1;
        currentDetect = -1;
        lastStepCode = -1;
        selectedAction = -1;
        actionIndex = -1;
        if (actions != null) {
            config.flashActions = actions;
            handler.setActionSequence(actions);
        }
        resetProgress();
        // Each child of cacheDir whose absolute path differs from md2VideoPath is deleted, so an
        // md2 video stored there survives. The folder itself is removed only when this leaves it
        // empty, and mkdir recreates it afterwards.
        File dir = new File(cacheDir);
        if (dir.exists()) {
            ArrayList<String> keepPaths = new ArrayList<>();
            keepPaths.add(md2VideoPath);
            if (dir.exists()) {
                if (!dir.isFile()) {
                    for (File child : dir.listFiles()) {
                        for (int i = 0; i < keepPaths.size(); i++) {
                            if (!keepPaths.get(i).equals(child.getAbsolutePath())) {
                                DetectUtils.deleteRecursive(child);
                            }
                        }
                    }
                    if (dir.listFiles().length == 0) {
                        dir.delete();
                    }
                } else {
                    dir.delete();
                }
            }
        }
        dir.mkdir();
    }

    /**
     * Sends the action block settings to the engine, for modes 2 and 5 only and only when the
     * native handle is not 0. The fifteen config flags fill the positions around a literal false.
     */
    public final void applyLivenessConfig() {
        int mode = this.flowMode;
        if (mode == 2 || mode == 5) {
            DetectEngine engine = handler;
            DetectConfig cfg = config;
            int blockThreshold = cfg.actionBlockThreshold;
            boolean block1 = cfg.blockOption1;
            boolean block2 = cfg.blockOption2;
            boolean block3 = cfg.blockOption3;
            boolean block4 = cfg.blockOption4;
            boolean block5 = cfg.blockOption5;
            boolean block6 = cfg.blockOption6;
            boolean block7 = cfg.blockOption7;
            boolean block8 = cfg.blockOption8;
            boolean block9 = cfg.blockOption9;
            boolean block10 = cfg.blockOption10;
            boolean block11 = cfg.blockOption11;
            boolean block12 = cfg.blockOption12;
            boolean block13 = cfg.blockOption13;
            boolean block14 = cfg.blockOption14;
            boolean block15 = cfg.blockOption15;
            Thread.currentThread().getId();
            synchronized (DetectEngine.class) {
                if (engine.handle != 0L) {
                    Thread.currentThread().getId();
                    FaceLiveDetector.getInstance()
                            .nativeSetActionBlockConfig(engine.handle, blockThreshold, block1, block2, block3, block4,
                                    block5, block6, block7, block8, block9, block10, block11, block12, block13,
                                    block14, false, block15);
                }
            }
        }
    }

    /**
     * Uploads the white balance result packed by whiteBalanceListener. The check flag is -1 for a
     * failed detection, else 1 or 0 from the credit_is_check preference. A success or a
     * non-retryable failure ends the wait through onVerifyResult. A negative code or a 500 is
     * retried while uploadCounter, read before its increment, is below maxRetries, so maxRetries 3
     * gives three retries.
     */
    public void onCredit(String uploadUrl, int uploadType, byte[] data, int detectResult) {
        int length = data.length;
        int creditCheck = ((Boolean) SharedPrefsUtils.get(context, "credit_is_check", Boolean.FALSE)).booleanValue() ? 1 : 0;
        int checkFlag = detectResult != 0 ? -1 : creditCheck;
        System.currentTimeMillis();
        HttpUploader.getInstance().upload(context, uploadUrl, bizToken, uploadType, data, checkFlag,
                sessionConfig.uploadTimeout, new UploadCallback() {
            @Override
            public void onSuccess(String response) {
                System.currentTimeMillis();
                LivenessDetector.onVerifyResult(LivenessDetector.this, detectResult, true);
            }

            @Override
            public void onFailure(int code, byte[] body) {
                new String(body);
                if (code >= 0 && code != 500) {
                    LivenessDetector.onVerifyResult(LivenessDetector.this, detectResult, false);
                } else {
                    LivenessDetector detector = LivenessDetector.this;
                    if (detector.uploadCounter++ < detector.maxRetries) {
                        detector.onCredit(uploadUrl, uploadType, data, detectResult);
                    } else {
                        LivenessDetector.onVerifyResult(detector, detectResult, false);
                    }
                }
            }
        });
    }

    /**
     * Writes one preview frame into the md2 recorder under md2Lock. The frame is rotated upright
     * and passed to FaceDataCache under the encoder's lock, but only while the encoder is running
     * and not stopped. notifyAll wakes any thread waiting on that lock, and frameCount tracks
     * frames passed on.
     */
    public final void feedMd2Frame(TimedFrame frame) {
        md2Lock.lock();
        VideoRecorder recorder = this.md2Recorder;
        if (recorder != null) {
            byte[] rotated = SharedPrefsUtils.rotateNv21(frame.data, getWidth(), getHeight(), (360 - rotation) % 360);
            long timestamp = frame.timestamp;
            RealtimeEvlDispatcher encoder = recorder.encoder;
            if (encoder != null) {
                synchronized (encoder.lock) {
                    System.currentTimeMillis();
                    if (encoder.running && !encoder.stopped) {
                        FaceDataCache.setNV21Data(encoder.source.ordinal(), 0, timestamp, rotated);
                        encoder.frameCount++;
                        encoder.lock.notifyAll();
                    }
                }
            }
        }
        md2Lock.unlock();
    }

    /**
     * Builds the final payload and delivers it. A failure first logs a data point named by its
     * code: 1 time out, 4 user cancel, 5, 6 and 8 video problems, anything else action fail. A
     * pass checks the recorded video and reads the videos, white balance video and HD image into
     * packResult. Any exception along the way leaves an empty payload.
     */
    public void finishDetection(int detectResult) {
        // uploadType is 1 for a pass and 2 for a failure; uploadData retries only type 1.
        int uploadType = detectResult != 0 ? 2 : 1;
        if (detectResult != 0) {
            if (detectResult == 1) {
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("fail_detect:time_out", bizToken, this.flowMode));
            } else if (detectResult == 5) {
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("fail_detect:scrn_video_generate_fail", bizToken, this.flowMode));
            } else if (detectResult == 6) {
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("fail_detect:local_video_detect_fail", bizToken, this.flowMode));
            } else if (detectResult == 8) {
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("fail_detect:scrn_video_save_fail", bizToken, this.flowMode));
            } else if (detectResult == 4) {
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("fail_detect:user_cancel", bizToken, this.flowMode));
            } else {
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("fail_detect:action_fail", bizToken, this.flowMode));
            }
        }
        byte[] result;
        // The labelled blocks send every exception to the empty result below. break packed skips
        // that assignment after packResult succeeds.
        packed: {
            failed: {
                byte[] flashVideo;
                byte[] actionVideo;
                Exception error;
                boolean videoValid;
                File flashFile;
                File actionFile;
                File moveFile;
                int resultCode;
                byte[] moveVideo;
                usbChecked: {
                    boolean usbConnected;
                    usbQueried: {
                        Context appContext;
                        Class monitorClass;
                        Throwable failure;
                        try {
                            flashVideo = "".getBytes();
                            actionVideo = "".getBytes();
                            moveVideo = "".getBytes();
                            if (detectResult == 0) {
                                SdkConfig.project = sdkTag;
                                SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                                DataPointStore.addDataPoint(eventFactory.createEvent("video_detect", bizToken, this.flowMode));
                                // The video checked is the action video in mode 2 and the flash
                                // video otherwise. Speed action mode skips the check and counts
                                // the video as invalid, and a failed detection reads no video
                                // files.
                                String videoPath = this.flowMode == 2 ? this.actionVideoPath : this.flashVideoPath;
                                if (!isNearMirrorSdk) {
                                    videoValid = waitForFile(videoPath);
                                } else {
                                    videoValid = false;
                                }
                                flashFile = !TextUtils.isEmpty(this.flashVideoPath) ? new File(this.flashVideoPath) : null;
                                actionFile = !TextUtils.isEmpty(this.actionVideoPath) ? new File(this.actionVideoPath) : null;
                                moveFile = !TextUtils.isEmpty(this.moveVideoPath) ? new File(this.moveVideoPath) : null;
                                String token;
                                int mode;
                                String eventName;
                                if (videoValid) {
                                    SdkConfig.project = sdkTag;
                                    token = bizToken;
                                    mode = this.flowMode;
                                    eventName = "video_detect_pass";
                                } else {
                                    SdkConfig.project = sdkTag;
                                    token = bizToken;
                                    mode = this.flowMode;
                                    eventName = "video_detect_fail";
                                }
                                DataPointStore.addDataPoint(eventFactory.createEvent(eventName, token, mode));
                            } else {
                                flashFile = null;
                                actionFile = null;
                                moveFile = null;
                                videoValid = false;
                            }
                            // Without a valid video, the action copy ids are left out of the
                            // detect info.
                            if (!videoValid) {
                                actionCopyIds.clear();
                            }
                            // resultCode is 0 for a pass, 3002 for result 1 and 3003 for anything
                            // else.
                            resultCode = detectResult == 0 ? 0 : detectResult == 1 ? 3002 : 3003;
                            // The USB check runs only when the native safe library is loaded. It
                            // stops the safe monitor, loads UsbMonitorCtrl by name and calls its
                            // static isUsbConnected. A missing class or a failing call leaves
                            // usbConnected false.
                            if (!NativeSafeDataUtil.loaded) {
                                break usbChecked;
                            }
                            ActivityUiHelper.stopSafeMonitor(this.context);
                            appContext = this.context;
                            usbConnected = false;
                            try {
                                monitorClass = Class.forName("com.neutralbase.safex.UsbMonitorCtrl");
                            } catch (Throwable t) {
                                failure = t;
                                break usbQueried;
                            }
                        } catch (Exception ex) {
                            error = ex;
                            break failed;
                        }
                        try {
                            usbConnected = (Boolean) monitorClass.getMethod("isUsbConnected", Context.class).invoke(null, appContext);
                        } catch (Throwable t) {
                            failure = t;
                        }
                    }
                    try {
                        // A connected USB adds a CHECK_USB_CONNECT exec entry with detail "1" to
                        // the shared SafeConfigParser.safeConfig. Nothing is added when that
                        // config is null.
                        if (usbConnected) {
                            SafeConfigBean safeConfig = SafeConfigParser.safeConfig;
                            if (safeConfig != null) {
                                List<SafeConfigBean.ExecBean> exec = safeConfig.getExec();
                                SafeConfigBean.ExecBean bean = new SafeConfigBean.ExecBean();
                                bean.setName("CHECK_USB_CONNECT");
                                ArrayList<String> detail = new ArrayList<>();
                                detail.add("1");
                                bean.setDetail(detail);
                                exec.add(bean);
                            }
                        }
                    } catch (Exception ex) {
                        error = ex;
                        break failed;
                    }
                }
                try {
                    // Sensor events are read through the bridge's reflective method, using an
                    // empty list when the method is missing or throws, and collection stops
                    // afterwards.
                    List<Object> sensorEvents = new ArrayList<>();
                    SensorCtrlBridge bridge = sensorHelper;
                    if (bridge != null) {
                        List collected;
                        try {
                            Method getEvents = bridge.getDataMethod;
                            collected = getEvents == null ? new ArrayList<>() : (List) getEvents.invoke(bridge.sensorCtrl, bridge.context);
                        } catch (Throwable t) {
                            collected = new ArrayList<>();
                        }
                        sensorEvents.addAll(collected);
                        sensorHelper.stopCollecting();
                    }
                    String detectInfo = LivenessRequestBuilder.assembleDeltaInfo(detectResult, resultCode, getActionSequence(),
                            actionCopyIds, actionFailCount, lastEv, currentFaceRange, faceRangeIndex, sensorEvents);
                    // Each video file is read and then deleted; a file that cannot be read gives
                    // an empty array.
                    if (flashFile != null) {
                        byte[] content = DetectUtils.readFile(flashFile);
                        flashVideo = content == null ? "".getBytes() : content;
                        flashFile.delete();
                    }
                    if (actionFile != null) {
                        byte[] content = DetectUtils.readFile(actionFile);
                        actionVideo = content == null ? "".getBytes() : content;
                        actionFile.delete();
                    }
                    if (moveFile != null) {
                        byte[] content = DetectUtils.readFile(moveFile);
                        moveVideo = content == null ? "".getBytes() : content;
                        moveFile.delete();
                    }
                    byte[] wbVideo = "".getBytes();
                    int sessionMode;
                    // The white balance video joins this payload in SDK mode and in session modes
                    // 3 and 5. In session mode 0, whiteBalanceListener sends it separately through
                    // onCredit.
                    if (isSdkMode || (sessionMode = this.sessionConfig.mode) == 3 || sessionMode == 5) {
                        wbVideo = readWhiteBalanceVideo();
                    }
                    String report;
                    // Data point report: a pass without white balance or exposure logs pass_detect
                    // and dumps the store. A pass with them in non-SDK mode reuses
                    // DataPointStore.lastReport. Every other case dumps.
                    if (detectResult == 0) {
                        if (!whiteBalanceEnabled && !exposureEnabled) {
                            SdkConfig.project = sdkTag;
                            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("pass_detect", bizToken, this.flowMode));
                            report = DataPointStore.dump();
                        } else if (!isSdkMode) {
                            report = DataPointStore.lastReport;
                        } else {
                            report = DataPointStore.dump();
                        }
                    } else {
                        report = DataPointStore.dump();
                    }
                    byte[] hdImage;
                    // The HD image queued by handleHdImage is taken only when HD is on and an
                    // image is waiting, so take does not block here.
                    if (config.hdImageEnabled && dataQueue.size() > 0) {
                        byte[] rawImage = dataQueue.take();
                        hdImage = DetectUtils.processHdImage(this.context, rawImage, config.hdImageQuality);
                    } else {
                        hdImage = null;
                    }
                    byte[] hdData = hdImage == null ? "".getBytes() : hdImage;
                    int mode = this.flowMode;
                    // Mode 2 sends the action video as the main video. Other modes send the flash
                    // video as main and the action video as extra.
                    byte[] mainVideo = mode == 2 ? actionVideo : flashVideo;
                    byte[] extraVideo = mode == 2 ? "".getBytes() : actionVideo;
                    DetectEngine engine = handler;
                    boolean sdkMode = isSdkMode;
                    boolean passed = detectResult == 0;
                    CameraController2 holder = camera;
                    result = engine.packResult(sdkMode, detectInfo, passed, videoValid, report, "", mainVideo, wbVideo,
                            extraVideo, moveVideo, hdData, holder.reportInfo, holder.reportData);
                    break packed;
                } catch (Exception ex) {
                    error = ex;
                }
            }
            result = "".getBytes();
        }
        // Outside SDK mode, session mode 0 uploads the payload. A failure is also sent base64
        // encoded to the bridge in session mode 5, and then the session ends at once with an empty
        // payload.
        if (!isSdkMode) {
            SessionConfig session = this.sessionConfig;
            if (session.mode == 0) {
                uploadData(session.uploadUrl, uploadType, result, detectResult);
            }
            if (detectResult != 0) {
                String encoded = Base64.encodeToString(result, 0);
                if (this.sessionConfig.mode == 5) {
                    BridgeHandle reporter = resultReporter;
                    if (reporter != null) {
                        String token = bizToken;
                        reporter.send(token, 2, encoded, new NetworkChecker() {});
                    }
                }
                finishSession(detectResult, "".getBytes());
            } else {
                SessionConfig finishConfig = this.sessionConfig;
                int sessionMode = finishConfig.mode;
                // A pass in session mode 0 waits for uploadData, with a timer that runs
                // UploadTimeoutTask after ((maxUploadRetries + 1) * uploadTimeout + 10) * 1000 ms.
                // Example: 3 retries and a timeout of 10 give 50000 ms. finishOnce cancels it.
                if (sessionMode == 0) {
                    long delay = ((long) (config.maxUploadRetries + 1) * finishConfig.uploadTimeout + 10L) * 1000L;
                    timer = new Timer();
                    UploadTimeoutTask task = new UploadTimeoutTask(this);
                    timer.schedule(task, delay);
                } else if (sessionMode == 5) {
                    resultReporter.getClass();
                    resultReporter.send(bizToken, 2, Base64.encodeToString(result, 0), new NetworkChecker() {});
                    releaseResources();
                    LivenessSession.SingletonHolder.INSTANCE.onUploadResult(ExitReason.LIVENESS_FINISH, getResultData(), "".getBytes(), null);
                } else {
                    finishSession(detectResult, result);
                }
            }
        } else {
            // In SDK mode the payload goes straight to finishSession, and only for a pass.
            finishSession(detectResult, detectResult != 0 ? "".getBytes() : result);
        }
    }

    /**
     * Feeds one frame to the flash recorder and saves three stills for the package: frame 1, frame
     * totalFlashFrames / 2 and the last frame. With 22 frames those are frames 1, 11 and 22.
     * flashFrameCount counts even when no recorder runs, and steps 1 and 4 reset it.
     */
    public final void feedFlashFrame(byte[] data) {
        if (data == null) {
            return;
        }
        VideoRecorder recorder = flashRecorder;
        if (recorder != null) {
            byte[] rotated = SharedPrefsUtils.rotateNv21(data, getWidth(), getHeight(), (360 - rotation) % 360);
            // Timestamps here are microseconds from System.nanoTime, while the md1, md2 and jd
            // feeds use the frame's own timestamp.
            long timestamp = System.nanoTime() / 1000L;
            RealtimeEvlDispatcher encoder = recorder.encoder;
            if (encoder != null) {
                synchronized (encoder.lock) {
                    System.currentTimeMillis();
                    if (encoder.running && !encoder.stopped) {
                        FaceDataCache.setNV21Data(encoder.source.ordinal(), 0, timestamp, rotated);
                        encoder.frameCount++;
                        encoder.lock.notifyAll();
                    }
                }
            }
        }
        int count = flashFrameCount + 1;
        flashFrameCount = count;
        if (count == 1) {
            saveFrameImage(data, getWidth(), getHeight(), bizToken + "1", -1, "image_flash1");
        } else {
            int total = totalFlashFrames;
            if (count == total / 2) {
                saveFrameImage(data, getWidth(), getHeight(), bizToken + "2", -1, "image_flash2");
            } else if (count == total) {
                saveFrameImage(data, getWidth(), getHeight(), bizToken + "3", -1, "image_flash3");
            }
        }
    }

    /**
     * Stores an upright move frame only while move recording is enabled, in FaceDataCache slot 4
     * with moveCacheSize. When leaving step 3, step 4 marks the copied action data on the move
     * recorder before stopping it.
     */
    public final void feedMoveFrame(byte[] data) {
        if (!isMoveRecordEnabled()) {
            return;
        }
        if (moveRecorder != null) {
            byte[] rotated = SharedPrefsUtils.rotateNv21(data, getWidth(), getHeight(), (360 - rotation) % 360);
            long timestamp = System.nanoTime() / 1000L;
            FaceDataCache.setNV21Data(4, moveCacheSize, timestamp, rotated);
        }
    }

    /**
     * Parses config.badImageTypes as a JSON array of ints and gives it to the engine for the given
     * stage, so "[1,3]" becomes {1, 3}. Empty text, bad JSON, an empty array or a native handle of
     * 0 send nothing.
     */
    public final void setBadImageTypes(int stage) {
        DetectConfig cfg = config;
        int[] badTypes;
        if (!TextUtils.isEmpty(cfg.badImageTypes)) {
            try {
                JSONArray array = new JSONArray(cfg.badImageTypes);
                badTypes = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    badTypes[i] = array.optInt(i);
                }
            } catch (JSONException ex) {
                badTypes = null;
            }
        } else {
            badTypes = null;
        }
        if (badTypes != null && badTypes.length > 0) {
            DetectEngine engine = handler;
            Thread.currentThread().getId();
            synchronized (DetectEngine.class) {
                if (engine.handle != 0L) {
                    Thread.currentThread().getId();
                    FaceLiveDetector.getInstance().setBadImageTypeArray(engine.handle, stage, badTypes);
                }
            }
        }
    }

    /**
     * Feeds the jd recorder only while the last engine result asked for action video. Throwables
     * are swallowed so a bad frame cannot stop processPreviewFrame.
     */
    public final void feedJdFrame(TimedFrame frame) {
        try {
            VideoRecorder recorder = jdRecorder;
            if (recorder != null && doActionVideoRecord) {
                byte[] rotated = SharedPrefsUtils.rotateNv21(frame.data, getWidth(), getHeight(), (360 - rotation) % 360);
                long timestamp = frame.timestamp;
                RealtimeEvlDispatcher encoder = recorder.encoder;
                if (encoder != null) {
                    synchronized (encoder.lock) {
                        System.currentTimeMillis();
                        if (encoder.running && !encoder.stopped) {
                            FaceDataCache.setNV21Data(encoder.source.ordinal(), 0, timestamp, rotated);
                            encoder.frameCount++;
                            encoder.lock.notifyAll();
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Starts the MediaProjectionService's screen recording when md2 capture, video support and
     * recording allow it; otherwise it sets screenDone so tryFinish does not wait. Recording
     * starts only if the service is prepared and not already recording, so the calls from several
     * steps start it once. RecordCallback is attached on every call.
     */
    public final void startScreenRecording() {
        if (isMd2Enabled() && videoRecordSupported && isRecordingAllowed()) {
            ScreenRecorderHolder holder = ScreenRecorderHolder.Holder.INSTANCE;
            ScreenRecordListener listener = new RecordCallback();
            Reference serviceRef = holder.serviceRef;
            if (serviceRef != null && serviceRef.get() != null) {
                MediaProjectionService service = (MediaProjectionService) holder.serviceRef.get();
                boolean recording = service.recordingActive;
                service.listener = listener;
                if (service.prepared && !recording) {
                    DisplayMetrics metrics = service.displayMetrics;
                    int widthPixels = metrics.widthPixels;
                    int densityDpi = metrics.densityDpi;
                    int videoHeight = DetectUtils.loadConfig(service.getApplicationContext()).screenRecordHeight;
                    int videoWidth;
                    // Height comes from the config, capped at ScreenRecordSize.height, and width
                    // keeps the ScreenRecordSize aspect. With limits of height 1280 and width 720,
                    // a configured 640 gives 640 / (1280 / 720) = 360. A height of 0 or one above
                    // the cap uses the full size, and an odd width is raised by one.
                    if (videoHeight != 0) {
                        int maxHeight = ScreenRecordSize.height;
                        if (videoHeight <= maxHeight) {
                            videoWidth = (int) (videoHeight / (maxHeight * 1.0F / ScreenRecordSize.width));
                        } else {
                            videoWidth = ScreenRecordSize.width;
                            videoHeight = ScreenRecordSize.height;
                        }
                    } else {
                        videoWidth = ScreenRecordSize.width;
                        videoHeight = ScreenRecordSize.height;
                    }
                    int evenWidth = videoWidth % 2 != 0 ? videoWidth + 1 : videoWidth;
                    int defaultValue = ScreenDefaults.value;
                    File filesDir = service.getFilesDir();
                    File tempDir = new File(filesDir, ".tempfiles");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    // The output is named from the biz token, or the current time when there is
                    // none, plus "sc" in .tempfiles, replacing an older file. An unwritable folder
                    // leaves outputFile null.
                    String token = DetectUtils.getBizToken(service);
                    String fileName = TextUtils.isEmpty(token) ? "" + System.currentTimeMillis() : token;
                    File outputFile = new File(tempDir, fileName + "sc");
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    service.outputFile = !tempDir.canWrite() ? null : outputFile;
                    // The setup order follows MediaRecorder's rules: sources, then output format,
                    // then encoders. The sources are the surface and, only with audio permission,
                    // the microphone; then MPEG-4, AMR-NB audio and H.264 video at 30 fps. The bit
                    // rate is evenWidth * 5 * videoHeight, so 360 by 640 gives 1,152,000 bits per
                    // second.
                    boolean withAudio = ActivityUiHelper.hasAudioPermission(service);
                    (service.mediaRecorder = new MediaRecorder()).setVideoSource(2);
                    if (withAudio) {
                        service.mediaRecorder.setAudioSource(1);
                    }
                    service.mediaRecorder.setOutputFormat(2);
                    if (withAudio) {
                        service.mediaRecorder.setAudioEncoder(1);
                    }
                    service.mediaRecorder.setOutputFile(service.outputFile.getAbsolutePath());
                    service.mediaRecorder.setVideoEncoder(2);
                    service.mediaRecorder.setVideoSize(evenWidth, videoHeight);
                    service.mediaRecorder.setVideoFrameRate(30);
                    service.mediaRecorder.setVideoEncodingBitRate(evenWidth * 5 * videoHeight);
                    service.mediaRecorder.setOnErrorListener(new RecorderErrorListener(service));
                    // A failed prepare releases the recorder and sets screenDone, so the flow
                    // finishes without a screen video.
                    try {
                        service.mediaRecorder.prepare();
                    } catch (Exception ex) {
                        service.mediaRecorder.release();
                        synchronized (stateLock) {
                            screenDone.set(true);
                        }
                        return;
                    }
                    // The virtual display is created once, with flag 16
                    // (VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR), and on later starts it is pointed at the
                    // new recorder's surface.
                    VirtualDisplay display = service.virtualDisplay;
                    if (display == null) {
                        service.virtualDisplay = service.mediaProjection.createVirtualDisplay("MediaRecorder", evenWidth,
                                videoHeight, densityDpi, 16, service.mediaRecorder.getSurface(), null, null);
                    } else {
                        display.setSurface(service.mediaRecorder.getSurface());
                    }
                    service.mediaRecorder.start();
                    service.recordingActive = true;
                }
            }
            return;
        }
        synchronized (stateLock) {
            screenDone.set(true);
            return;
        }
    }

    /**
     * Acts only when the engine's step changes, that is when currentDetect differs from the
     * previous frame's step. Each step code has its own branch that switches threshold sets,
     * starts and stops recorders, saves action images and logs leave and enter data points.
     * handleDetectResult updates lastStepCode after this returns, so here it names the step being
     * left.
     */
    public void handleStepResult(LivenessDetectResult result, TimedFrame frame) {
        if (currentDetect != lastStepCode) {
            lastDetect = result.getDetectResult();
            // The host hears of every step change before the branch runs, and the sensor bridge
            // gets the new step through reflection.
            getEngine().onStepChanged(currentDetect);
            int qualityResult = result.getQualityResult();
            SensorCtrlBridge bridge = sensorHelper;
            if (bridge != null) {
                int step = currentDetect;
                try {
                    Method onStep = bridge.setCurStepMethod;
                    if (onStep != null) {
                        onStep.invoke(bridge.sensorCtrl, bridge.context, step);
                    }
                } catch (Throwable t) {
                }
            }
            // The final pass or fail data point is logged on entering step 17, on step 16 when no
            // white balance or exposure stage follows, or on step 16 for a failure. Passes log a
            // per-mode point and then pass_liveness with the quality info; failures in mode 2 log
            // the failed action.
            if (currentDetect == 17 || !whiteBalanceEnabled && !exposureEnabled && currentDetect == 16
                    || lastDetect != 0 && currentDetect == 16) {
                if (lastDetect == 0) {
                    int mode = this.flowMode;
                    if (mode == 2) {
                        if (isNearMirrorSdk) {
                            SdkConfig.project = sdkTag;
                            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("pass_speedaction", bizToken, mode));
                        } else {
                            SdkConfig.project = sdkTag;
                            int action = this.selectedAction;
                            String token = bizToken;
                            JSONObject event;
                            try {
                                event = new JSONObject();
                                event.put("event_id", UUID.randomUUID().toString());
                                event.put("type", "track");
                                event.put("project", SdkConfig.project);
                                event.put("time", System.currentTimeMillis());
                                event.put("event", SdkConfig.actionEventName("pass", action));
                                JSONObject properties = new JSONObject();
                                properties.put("biz_token", token);
                                properties.put("liveness", 2);
                                properties.put("try_times", 0);
                                // index is a session-wide counter shared by every data point built
                                // through SdkConfig.
                                properties.put("index", ++SdkConfig.eventIndex);
                                event.put("properties", properties);
                                SdkConfig.lastEvent = "pass";
                            } catch (JSONException ex) {
                                event = null;
                            }
                            DataPointStore.addDataPoint(event);
                        }
                    } else if (mode == 3) {
                        SdkConfig.project = sdkTag;
                        DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("pass_flash_liveness", bizToken, mode));
                    }
                    SdkConfig.project = sdkTag;
                    String token = bizToken;
                    int liveness = this.flowMode;
                    String qualityInfo = handler.getLivenessQualityInfo();
                    JSONObject event;
                    built: {
                        failedEvent: {
                            // When SdkConfig.disabled is set or the JSON fails, a null event goes
                            // to addDataPoint.
                            if (!SdkConfig.disabled) {
                                try {
                                    event = new JSONObject();
                                    event.put("type", "track");
                                    event.put("project", SdkConfig.project);
                                    event.put("event_id", UUID.randomUUID().toString());
                                } catch (JSONException ex) {
                                    break failedEvent;
                                }
                                try {
                                    event.put("time", System.currentTimeMillis());
                                    event.put("event", "pass_liveness");
                                    JSONObject properties = new JSONObject();
                                    properties.put("liveness", liveness);
                                    properties.put("biz_token", token);
                                    properties.put("try_times", 0);
                                    properties.put("index", ++SdkConfig.eventIndex);
                                    properties.put("image_quality_param", new JSONObject(qualityInfo));
                                    event.put("properties", properties);
                                    SdkConfig.lastEvent = "pass_liveness";
                                    break built;
                                } catch (JSONException ex) {
                                }
                            }
                        }
                        event = null;
                    }
                    DataPointStore.addDataPoint(event);
                } else if (this.flowMode == 2) {
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.actionFailEvent("fail", this.selectedAction, bizToken,
                            result.getActionFailType(), lastDetect));
                }
                // The store is flushed right after the final pass or fail point.
                DataPointStore.flush();
            }
            // Step 1 restarts at the far stage with the distance thresholds. Coming from another
            // step, it stops the running recordings and clears colour progress and sensor data.
            // md1 recording then starts afresh, and the fail point logged depends on the step
            // left: 4, 2 or 3, or 14.
            if (currentDetect == 1) {
                applyFlashParams();
                if (lastStepCode != -1) {
                    stopAllFramesRecording();
                    stopScreenRecording();
                    stopMoveRecording();
                    stopFlashRecording();
                    resetProgress();
                    SensorCtrlBridge sensor = sensorHelper;
                    if (sensor != null) {
                        sensor.clearCollectedData();
                    }
                }
                startMd1Recording();
                if (lastStepCode == 4) {
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.qualityFailEvent("fail_near_mirror", bizToken, this.flowMode,
                            qualityResult, UUID.randomUUID().toString(), failedQualityInfo, sessionKey));
                } else if (lastStepCode != 2 && lastStepCode != 3) {
                    if (lastStepCode == 14) {
                        SdkConfig.project = sdkTag;
                        DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.qualityFailEvent("fail_liveness", bizToken, this.flowMode,
                                qualityResult, UUID.randomUUID().toString(), failedQualityInfo, sessionKey));
                    }
                } else {
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("fail_face_move:face_loss", bizToken, this.flowMode));
                }
                if (!SdkConfig.lastEvent.equals("enter_far_mirror") && lastResultCode != currentDetect) {
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_far_mirror", bizToken, this.flowMode));
                }
                flashFrameCount = 0;
                fileItems.clear();
                actionFileItems.clear();
            } else if (currentDetect == 4) {
                flowFinishedFlag = true;
                this.selectedAction = -1;
                actionIndex = -1;
                bestImageIndex = -1;
                if (this.flowMode == 7) {
                    DetectEngine engine = handler;
                    DetectConfig cfg = config;
                    engine.applyBasicThresholds(0.5F, cfg.nearThreshold1, cfg.nearThreshold2, cfg.nearThreshold3, 0.5F,
                            cfg.nearThreshold4, cfg.nearThreshold5, cfg.nearThreshold6, cfg.nearThreshold7,
                            cfg.nearThreshold8, cfg.nearThreshold9, cfg.nearThreshold10, cfg.nearThreshold11,
                            cfg.nearThreshold12, cfg.nearThreshold13, cfg.nearThreshold14, 0.99F, cfg.nearThreshold15,
                            cfg.nearThreshold16, cfg.nearThreshold17, cfg.gravityMode, cfg.greySensorEnabled,
                            cfg.motionSensorThreshold);
                } else {
                    applyBaseParams();
                    startMd1Recording();
                }
                if (lastStepCode != -1 && this.flowMode == 5) {
                    int[] actions = config.flashActions;
                    if (actions != null && actions.length > 1) {
                        ActivityUiHelper.shuffleActions(actions, false);
                        config.flashActions = actions;
                        handler.setActionSequence(actions);
                    }
                }
                // Coming from step 3, the last move frame is cached, its action data is marked on
                // the move recorder and move recording stops. Coming from any other earlier step,
                // the liveness recorders stop and sensor data is cleared.
                if (lastStepCode == 3) {
                    feedMoveFrame(frame.data);
                    if (this.moveRecorder != null) {
                        int copyActionData = FaceDataCache.copyActionData();
                        this.moveRecorder.markActionData(copyActionData);
                    }
                    stopMoveRecording();
                    SdkConfig.project = sdkTag;
                    SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                    DataPointStore.addDataPoint(eventFactory.createEvent("pass_face_move", bizToken, this.flowMode));
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(eventFactory.createEvent("enter_near_mirror", bizToken, this.flowMode));
                } else if (lastStepCode != -1) {
                    stopFlashRecording();
                    stopScreenRecording();
                    stopActionRecording();
                    if (this.flowMode == 5) {
                        stopAllFramesRecording();
                    }
                    stopJdRecording();
                    SensorCtrlBridge sensor = sensorHelper;
                    if (sensor != null) {
                        sensor.clearCollectedData();
                    }
                }
                // Fail points for the step left: 12 logs fail_ev, 14 or 19 logs fail_liveness, and
                // 7 logs the failed action.
                if (lastStepCode == 12) {
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.qualityFailEvent("fail_ev", bizToken, this.flowMode,
                            qualityResult, UUID.randomUUID().toString(), failedQualityInfo, sessionKey));
                }
                if (lastStepCode != 14 && lastStepCode != 19) {
                    if (lastStepCode == 7) {
                        SdkConfig.project = sdkTag;
                        DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.actionFailEvent("fail", this.selectedAction, bizToken,
                                result.getActionFailType(), lastDetect));
                    }
                } else {
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.qualityFailEvent("fail_liveness", bizToken, this.flowMode,
                            qualityResult, UUID.randomUUID().toString(), failedQualityInfo, sessionKey));
                }
                if (!SdkConfig.lastEvent.equals("enter_mirror") && lastResultCode != currentDetect) {
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_mirror", bizToken, this.flowMode));
                }
                // Colour progress, the flash still count and the image lists start over for the
                // next attempt.
                resetProgress();
                flashFrameCount = 0;
                fileItems.clear();
                actionFileItems.clear();
            } else if (currentDetect == 2) {
                SdkConfig.project = sdkTag;
                SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                DataPointStore.addDataPoint(eventFactory.createEvent("pass_far_mirror", bizToken, this.flowMode));
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(eventFactory.createEvent("enter_face_move", bizToken, this.flowMode));
                startAllFramesRecording();
                startScreenRecording();
                if (!isMoveRecordEnabled()) {
                    moveDone.set(true);
                } else {
                    LogHelper.i("FaceDetecterImpl", "==startMoveRecording...");
                    try {
                        VideoRecorder recorder = new VideoRecorder(context, bizToken + "mo");
                        this.moveRecorder = recorder;
                        recorder.mode = RecorderMode.Batch;
                        if (recordingEnabled) {
                            new FrameRecorderTask(recorder, moveListener, previewWidth, previewHeight);
                        }
                        this.moveRecorder.prepare();
                        this.moveRecorder.start();
                    } catch (Exception ex) {
                    }
                }
            } else if (currentDetect == 6) {
                if (evDelay > 0.0) {
                    startScreenRecording();
                    startAllFramesRecording();
                }
                SdkConfig.project = sdkTag;
                SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                DataPointStore.addDataPoint(eventFactory.qualityEvent("pass_mirror", bizToken, this.flowMode, handler.getMirrorQualityInfo()));
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(eventFactory.createEvent("enter_hint", bizToken, this.flowMode));
            } else if (currentDetect == 7) {
                if (lastStepCode == 4) {
                    SdkConfig.project = sdkTag;
                    String token = bizToken;
                    int mode = this.flowMode;
                    String qualityInfo = handler.getMirrorQualityInfo();
                    JSONObject event;
                    if (!SdkConfig.disabled) {
                        try {
                            event = new JSONObject();
                            event.put("type", "track");
                            event.put("project", SdkConfig.project);
                            event.put("event_id", UUID.randomUUID().toString());
                            event.put("time", System.currentTimeMillis());
                            event.put("event", "pass_mirror");
                            JSONObject properties = new JSONObject();
                            properties.put("liveness", mode);
                            properties.put("biz_token", token);
                            properties.put("try_times", 0);
                            properties.put("index", ++SdkConfig.eventIndex);
                            properties.put("image_quality_param", new JSONObject(qualityInfo));
                            event.put("properties", properties);
                            SdkConfig.lastEvent = "pass_mirror";
                        } catch (JSONException ex) {
                            event = null;
                        }
                    } else {
                        event = null;
                    }
                    DataPointStore.addDataPoint(event);
                } else if (lastStepCode == 6) {
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("pass_hint", bizToken, this.flowMode));
                }
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_liveness", bizToken, this.flowMode));
                applyParamsA();
                startBatchRecording();
                if (evDelay == 0.0) {
                    startScreenRecording();
                    startAllFramesRecording();
                }
            } else if (currentDetect != 9) {
                // Step 10 enters the buffer stage with its own threshold set, which has 0.37 where
                // the other sets have their second 0.5. Leaving step 7 or 9 closes the last
                // action: its pass point, stills, best image and action data are saved, and action
                // recording stops.
                if (currentDetect == 10) {
                    DetectEngine engine = handler;
                    DetectConfig cfg = config;
                    engine.applyBasicThresholds(0.5F, cfg.bufferThreshold1, cfg.bufferThreshold2, cfg.bufferThreshold3,
                            0.37F, cfg.bufferThreshold4, cfg.bufferThreshold5, cfg.bufferThreshold6, cfg.bufferThreshold7,
                            cfg.bufferThreshold8, cfg.bufferThreshold9, cfg.bufferThreshold10, cfg.bufferThreshold11,
                            cfg.bufferThreshold12, cfg.bufferThreshold13, cfg.bufferThreshold14, 0.99F,
                            cfg.bufferThreshold15, cfg.bufferThreshold16, cfg.commonThreshold, cfg.gravityMode,
                            cfg.greySensorEnabled, cfg.motionSensorThreshold);
                    if (lastStepCode != 7 && lastStepCode != 9) {
                        if (lastStepCode == 12) {
                            SdkConfig.project = sdkTag;
                            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.bufferFailEvent("fail_ev", bizToken, this.flowMode,
                                    qualityResult, UUID.randomUUID().toString(), failedQualityInfo));
                        }
                    } else {
                        SdkConfig.project = sdkTag;
                        int action = this.selectedAction;
                        String token = bizToken;
                        JSONObject event;
                        try {
                            event = new JSONObject();
                            event.put("event_id", UUID.randomUUID().toString());
                            event.put("type", "track");
                            event.put("project", SdkConfig.project);
                            event.put("time", System.currentTimeMillis());
                            event.put("event", SdkConfig.actionEventName("pass", action));
                            JSONObject properties = new JSONObject();
                            properties.put("biz_token", token);
                            properties.put("liveness", 2);
                            properties.put("try_times", 0);
                            properties.put("index", ++SdkConfig.eventIndex);
                            event.put("properties", properties);
                            SdkConfig.lastEvent = "pass";
                        } catch (JSONException ex) {
                            event = null;
                        }
                        DataPointStore.addDataPoint(event);
                        saveActionImage(frame);
                        saveFrameImage(frame.data, getWidth(), getHeight(), bizToken + "ac" + actionIndex, this.selectedAction, "");
                        updateBestImage();
                        int copyActionData = FaceDataCache.copyActionData();
                        VideoRecorder recorder = this.actionRecorder;
                        if (recorder != null) {
                            recorder.markActionData(copyActionData);
                        }
                        actionCopyIds.add(Integer.valueOf(copyActionData));
                        stopActionRecording();
                    }
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_buffer", bizToken, this.flowMode));
                } else if (currentDetect == 17) {
                    lastDetect = result.getDetectResult();
                    if (lastDetect == 0) {
                        if (this.flowMode == 2) {
                            saveActionImage(frame);
                            saveFrameImage(frame.data, getWidth(), getHeight(), bizToken + actionIndex, this.selectedAction, "");
                            if (this.actionRecorder != null) {
                                int copyActionData = FaceDataCache.copyActionData();
                                this.actionRecorder.markActionData(copyActionData);
                                actionCopyIds.add(Integer.valueOf(copyActionData));
                            }
                        } else {
                            feedFlashFrame(frame.data);
                            feedAllFramesFrame(frame.data);
                        }
                        stopAllRecordings();
                        if (config.hdImageEnabled) {
                            SdkConfig.project = sdkTag;
                            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_hd_image", bizToken, this.flowMode));
                            camera.backend.takeHdImage(this);
                        } else {
                            if (whiteBalanceEnabled) {
                                SdkConfig.project = sdkTag;
                                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_whitebalance", bizToken, this.flowMode));
                            } else if (exposureEnabled) {
                                SdkConfig.project = sdkTag;
                                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_exposure", bizToken, this.flowMode));
                            }
                            startWbRecording();
                        }
                    } else {
                        handler.setColorCheckEnabled(false);
                        detectionDone = true;
                        Object lock = stateLock;
                        synchronized (lock) {
                            wbDone.set(true);
                            hdDone.set(true);
                        }
                    }
                } else if (currentDetect == 5) {
                    SdkConfig.project = sdkTag;
                    SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                    DataPointStore.addDataPoint(eventFactory.qualityEvent("pass_mirror", bizToken, this.flowMode, handler.getMirrorQualityInfo()));
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(eventFactory.createEvent("enter_liveness", bizToken, this.flowMode));
                    FaceDataCache.clearNV21CacheSize(4);
                    actionCopyIds.clear();
                    applyParamsA();
                    startJdRecording();
                    startBatchRecording();
                    startScreenRecording();
                } else if (currentDetect == 19) {
                    SdkConfig.project = sdkTag;
                    SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                    DataPointStore.addDataPoint(eventFactory.qualityEvent("pass_mirror", bizToken, this.flowMode, handler.getMirrorQualityInfo()));
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(eventFactory.createEvent("enter_liveness", bizToken, this.flowMode));
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(eventFactory.createEvent("enter_speedaction", bizToken, this.flowMode));
                    startScreenRecording();
                } else if (currentDetect == 8) {
                    if (this.flowMode == 2) {
                        SdkConfig.project = sdkTag;
                        DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.actionFailEvent("fail", this.selectedAction, bizToken,
                                result.getActionFailType(), lastDetect));
                    }
                    getEngine().onActionFailed(result.getActionFailType(), result.getCurrentActionIndex());
                } else if (currentDetect == 12) {
                    int mode = this.flowMode;
                    if (mode == 3 || mode == 5 || mode == 7) {
                        String eventName = mode == 3 ? "pass_mirror" : mode == 5 ? "pass_buffer" : "pass_near_mirror";
                        SdkConfig.project = sdkTag;
                        String token = bizToken;
                        String qualityInfo = handler.getMirrorQualityInfo();
                        JSONObject event;
                        if (!SdkConfig.disabled) {
                            try {
                                event = new JSONObject();
                                event.put("type", "track");
                                event.put("project", SdkConfig.project);
                                event.put("event_id", UUID.randomUUID().toString());
                                event.put("time", System.currentTimeMillis());
                                event.put("event", eventName);
                                JSONObject properties = new JSONObject();
                                properties.put("liveness", mode);
                                properties.put("biz_token", token);
                                properties.put("try_times", 0);
                                properties.put("index", ++SdkConfig.eventIndex);
                                properties.put("image_quality_param", new JSONObject(qualityInfo));
                                event.put("properties", properties);
                                SdkConfig.lastEvent = eventName;
                            } catch (JSONException ex) {
                                event = null;
                            }
                        } else {
                            event = null;
                        }
                        DataPointStore.addDataPoint(event);
                    }
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_ev", bizToken, this.flowMode));
                    getEngine().onProgress(0.0F);
                } else if (currentDetect == 14) {
                    if (lastStepCode == 12) {
                        SdkConfig.project = sdkTag;
                        SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                        DataPointStore.addDataPoint(eventFactory.createEvent("pass_ev", bizToken, this.flowMode));
                        int mode = this.flowMode;
                        if (mode == 3) {
                            SdkConfig.project = sdkTag;
                            DataPointStore.addDataPoint(eventFactory.createEvent("enter_liveness", bizToken, mode));
                        }
                        SdkConfig.project = sdkTag;
                        DataPointStore.addDataPoint(eventFactory.createEvent("enter_flash_liveness", bizToken, this.flowMode));
                    }
                    if (this.flowMode == 7) {
                        DetectEngine engine = handler;
                        DetectConfig cfg = config;
                        engine.applyBasicThresholds(0.5F, cfg.flashThreshold1, cfg.flashThreshold2, cfg.flashThreshold3,
                                0.5F, cfg.flashThreshold4, cfg.flashThreshold5, cfg.flashThreshold6, cfg.flashThreshold7,
                                cfg.flashThreshold8, cfg.flashThreshold9, cfg.flashThreshold10, cfg.flashThreshold11,
                                cfg.flashThreshold12, cfg.flashThreshold13, cfg.flashThreshold14, 0.99F,
                                cfg.flashThreshold15, cfg.flashThreshold16, cfg.commonThreshold, cfg.gravityMode,
                                cfg.greySensorEnabled, cfg.motionSensorThreshold);
                    } else {
                        applyParamsA();
                    }
                    if (!useFlashRecord) {
                        flashDone.set(true);
                    } else {
                        try {
                            LogHelper.i("FlashDetect", "startRecording...");
                            VideoRecorder recorder = flashRecorder = new VideoRecorder(context, bizToken);
                            if (recordingEnabled) {
                                new FrameRecorderTask(recorder, flashListener, previewWidth, previewHeight);
                            }
                            flashRecorder.prepare();
                            flashRecorder.start();
                        } catch (Exception ex) {
                        }
                    }
                    if (this.flowMode == 3) {
                        startScreenRecording();
                    }
                } else if (currentDetect == 13) {
                    getEngine().onProgress(0.0F);
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("ev_too_high", bizToken, this.flowMode));
                } else if (currentDetect == 16) {
                    lastDetect = result.getDetectResult();
                    result.toString();
                    stopDetection();
                    if (lastDetect == 0) {
                        if (config.hdImageEnabled && !whiteBalanceEnabled && !exposureEnabled) {
                            SdkConfig.setProject(sdkTag);
                            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_hd_image", bizToken, this.flowMode));
                            camera.backend.takeHdImage(this);
                        }
                        if (!whiteBalanceEnabled && !exposureEnabled) {
                            detectionDone = true;
                            synchronized (stateLock) {
                                wbDone.set(true);
                            }
                            if (lastDetect != 0) {
                                Object lock = stateLock;
                                synchronized (lock) {
                                    hdDone.set(true);
                                }
                            }
                            if (this.flowMode == 2) {
                                saveActionImage(frame);
                                if (!isNearMirrorSdk) {
                                    saveFrameImage(frame.getData(), getWidth(), getHeight(), bizToken + actionIndex, this.selectedAction, "");
                                }
                                if (this.actionRecorder != null) {
                                    int copyActionData = FaceDataCache.copyActionData();
                                    this.actionRecorder.markActionData(copyActionData);
                                    actionCopyIds.add(Integer.valueOf(copyActionData));
                                }
                            } else {
                                feedFlashFrame(frame.getData());
                                feedAllFramesFrame(frame.getData());
                            }
                            stopAllRecordings();
                        }
                    }
                    if (lastDetect != 0) {
                        synchronized (stateLock) {
                            hdDone.set(true);
                        }
                        finishDetection(lastDetect);
                    }
                }
            }
        }
    }

    /**
     * Static setter used by DetectThread; returns the value it stored.
     */
    public static boolean setFrameProcessing(LivenessDetector detector, boolean processing) {
        detector.frameProcessing = processing;
        return processing;
    }

    /**
     * Polls SharedPrefsUtils.isVideoValid up to 40 times, 50 ms apart, so about two seconds in
     * all. An exception, including an interrupt during sleep, counts as a failed attempt.
     */
    public final boolean waitForFile(String filePath) {
        for (int attempts = 40; attempts > 0; attempts--) {
            try {
                if (SharedPrefsUtils.isVideoValid(filePath)) {
                    return true;
                }
                Thread.sleep(50L);
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Ends the wait for the main upload from uploadData. The timeout timer is cancelled, and for a
     * pass with the engine still present, flowFinished is set and finishIfReady decides. For a
     * failed detection only the timer is cancelled, since finishDetection has already ended the
     * session.
     */
    public static void finishOnce(LivenessDetector detector, int detectResult, boolean success) {
        Timer uploadTimer = detector.timer;
        if (uploadTimer != null) {
            uploadTimer.cancel();
            detector.timer = null;
        }
        if (detectResult == 0 && detector.getEngine() != null) {
            synchronized (detector) {
                detector.flowFinished = true;
                detector.finishIfReady(success);
            }
        }
    }

    /**
     * Decides the request-again flag passed as detect's last argument. It is true except on step 4
     * without rotatePreview, where retryLimitA 1 always uses the bridge's isVertical answer and
     * retryLimitA 2 uses it only within 2000 ms of startTime.
     */
    public static boolean shouldRequestAgain(LivenessDetector detector) {
        boolean rotate = detector.config.rotatePreview;
        boolean allowed = true;
        if (!rotate && detector.currentDetect == 4) {
            int mode = detector.retryLimitA;
            if (mode == 1 || mode == 2 && System.currentTimeMillis() - detector.startTime <= 2000L) {
                allowed = ReflectiveDeviceBridge.getInstance().isVertical(detector.context);
            }
        }
        return allowed;
    }

    /**
     * Uploads the main payload. Like onCredit it sends check flag -1 for failures, but outcomes go
     * through finishOnce, and retries use uploadRetryCount and apply only to upload type 1, so a
     * failed detection's payload is sent once.
     */
    public void uploadData(String uploadUrl, int uploadType, byte[] data, int detectResult) {
        int length = data.length;
        int creditCheck = ((Boolean) SharedPrefsUtils.get(context, "credit_is_check", Boolean.FALSE)).booleanValue() ? 1 : 0;
        int checkFlag = detectResult != 0 ? -1 : creditCheck;
        HttpUploader.getInstance().upload(context, uploadUrl, bizToken, uploadType, data, checkFlag,
                sessionConfig.uploadTimeout, new UploadCallback() {
            @Override
            public void onSuccess(String response) {
                System.currentTimeMillis();
                LivenessDetector.finishOnce(LivenessDetector.this, detectResult, true);
            }

            @Override
            public void onFailure(int code, byte[] body) {
                new String(body);
                if (code >= 0 && code != 500) {
                    LivenessDetector.finishOnce(LivenessDetector.this, detectResult, false);
                } else {
                    LivenessDetector detector = LivenessDetector.this;
                    if (detector.uploadRetryCount++ < detector.maxRetries) {
                        int type = uploadType;
                        if (type == 1) {
                            detector.uploadData(uploadUrl, type, data, detectResult);
                            return;
                        }
                    }
                    LivenessDetector.finishOnce(detector, detectResult, false);
                }
            }
        });
    }

    /**
     * Common exit of both upload paths. A success reports LIVENESS_FINISH only once flowFinished
     * and detectionDone are both true; a failure reports DATA_UPLOAD_FAIL at once. finishSent
     * makes either report happen once, and both callers hold the detector's monitor.
     */
    public final void finishIfReady(boolean success) {
        if (success) {
            if (flowFinished && detectionDone && !finishSent) {
                finishSent = true;
                releaseResources();
                LivenessSession.SingletonHolder.INSTANCE.onUploadResult(ExitReason.LIVENESS_FINISH, getResultData(), "".getBytes(), null);
            }
        } else if (!finishSent) {
            finishSent = true;
            releaseResources();
            LivenessSession.SingletonHolder.INSTANCE.onUploadResult(ExitReason.DATA_UPLOAD_FAIL, getResultData(), "".getBytes(), null);
        }
    }

    /**
     * Entry point for every engine result, from DetectThread or onDetectResult. It records the
     * step and quality info, passes the face rectangle to the sensor bridge and runs
     * handleStepResult. Then it routes the frame by step: all-frames feed, mirror quality hints,
     * move caching, action tracking, buffer hints, white balance checks or flash progress. A null
     * result or a missing engine does nothing.
     */
    public void handleDetectResult(LivenessDetectResult result, TimedFrame frame) {
        boolean evHigh = false;
        if (result != null && getEngine() != null) {
            DetectEngine engine = handler;
            synchronized (DetectEngine.class) {
                if (engine.handle != 0L) {
                    FaceLiveDetector.getInstance().getCurrentStep(engine.handle);
                }
            }
            currentDetect = result.getCurrentSetp();
            doActionVideoRecord = result.isDoActionVideoRecord();
            failedQualityInfo = result.getFailedFaceQualityInfo();
            lastResultCode = currentDetect;
            if (sensorHelper != null) {
                DetectEngine rectEngine = handler;
                Thread.currentThread().getId();
                int[] faceRect;
                // The face rectangle is left, top, right, bottom. With no native handle, the
                // engine's default rectangle is used.
                synchronized (DetectEngine.class) {
                    if (rectEngine.handle == 0L) {
                        faceRect = rectEngine.defaultFaceRect;
                    } else {
                        Thread.currentThread().getId();
                        faceRect = FaceLiveDetector.getInstance().getFaceRect(rectEngine.handle);
                    }
                }
                SensorCtrlBridge bridge = sensorHelper;
                int left = faceRect[0];
                int top = faceRect[1];
                int right = faceRect[2];
                int bottom = faceRect[3];
                try {
                    Method onFaceRect = bridge.setFaceRectMethod;
                    if (onFaceRect != null) {
                        onFaceRect.invoke(bridge.sensorCtrl, bridge.context, left, top, right, bottom);
                    }
                } catch (Throwable t) {
                }
            }
            result.toString();
            handleStepResult(result, frame);
            lastStepCode = currentDetect;
            // Modes 5 and 7 feed every frame outside steps 4, 16 and 17 to the all-frames
            // recorder.
            if (currentDetect != 4 && currentDetect != 17 && currentDetect != 16) {
                int mode = this.flowMode;
                if (mode == 7 || mode == 5) {
                    feedAllFramesFrame(frame.data);
                }
            }
            int qualityResult = result.getQualityResult();
            if (currentDetect != 4 && currentDetect != 1) {
                if (currentDetect == 2) {
                    feedMoveFrame(frame.data);
                    // On step 2 each frame is cached for the move video. A face_move:face_find
                    // point is logged only for a new quality code from 1 to 18 other than 14, and
                    // never when skipMoveEvents is set.
                    if (config.skipMoveEvents || qualityResult <= 0 || qualityResult > 18 || qualityResult == 14
                            || lastQualityCode == qualityResult) {
                        return;
                    }
                } else {
                    if (currentDetect != 3) {
                        int step = currentDetect;
                        JSONObject enterEvent = null;
                        String color = null;
                        // Steps 5 and 7 go on to action tracking further down. Each other step is
                        // handled here and returns from the method.
                        if (step != 5 && currentDetect != 7) {
                            if (currentDetect == 10) {
                                // Buffer step 10 shows quality hints unless shouldHandleQuality
                                // claims codes 6 and 7 in high-EV mode. It logs fail_buffer once
                                // per new code from 1 to 16 other than 14.
                                if (qualityResult != 6 && qualityResult != 7
                                        || !shouldHandleQuality(qualityResult, config.evHighMode == 1 ? true : evHigh)) {
                                    getEngine().onQualityResult(qualityResult);
                                }
                                if (qualityResult > 0 && qualityResult <= 16 && qualityResult != 14
                                        && lastQualityCode != qualityResult) {
                                    lastQualityCode = qualityResult;
                                    SdkConfig.project = sdkTag;
                                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.bufferFailEvent("fail_buffer", bizToken,
                                            this.flowMode, qualityResult, UUID.randomUUID().toString(), failedQualityInfo));
                                }
                                return;
                            }
                            // Step 17 waits for the HD image first. Each frame then goes to the
                            // white balance recorder and counts in passedFrames; from
                            // frameCountLimit on every frame is checked, and at wbFrameLimit the
                            // stage passes anyway. Example: limits 10 and 30 check from the 10th
                            // frame and pass on the 30th at the latest.
                            if (currentDetect == 17) {
                                if (!hdDone.get()) {
                                    return;
                                }
                                VideoRecorder recorder = whiteBalanceRecorder;
                                if (recorder != null) {
                                    byte[] rotated = SharedPrefsUtils.rotateNv21(frame.data, getWidth(), getHeight(), (360 - rotation) % 360);
                                    long timestamp = frame.timestamp;
                                    RealtimeEvlDispatcher encoder = recorder.encoder;
                                    if (encoder != null) {
                                        Object lock;
                                        lock = encoder.lock;
                                        synchronized (lock) {
                                            System.currentTimeMillis();
                                            if (encoder.running && !encoder.stopped) {
                                                FaceDataCache.setNV21Data(encoder.source.ordinal(), 0, timestamp, rotated);
                                                encoder.frameCount++;
                                                encoder.lock.notifyAll();
                                            }
                                        }
                                    }
                                }
                                if (whiteBalanceEnabled) {
                                    CameraController2 holder = camera;
                                    // The backend gets the count before the increment, so 0 for
                                    // the first frame.
                                    int frameNumber = passedFrames++;
                                    holder.backend.onWhiteBalanceFrame(frameNumber);
                                    if (passedFrames >= frameCountLimit) {
                                        passedResult = FaceDelta.checkWhite(frame.data, getWidth(), getHeight(), checkWidthLimit, checkHeightLimit);
                                    }
                                } else if (exposureEnabled) {
                                    CameraController2 holder = camera;
                                    int frameNumber = passedFrames++;
                                    holder.backend.onExposureFrame(frameNumber);
                                    if (passedFrames >= frameCountLimit) {
                                        passedResult = FaceDelta.checkExposure(frame.data, getWidth(), getHeight(), checkWidthLimit, checkHeightLimit);
                                    }
                                }
                                if (passedFrames == this.wbFrameLimit) {
                                    passedResult = true;
                                }
                                // On passing, the colour check stops, white balance recording
                                // stops and, for white balance, the camera is set back to auto.
                                if (passedResult) {
                                    if (whiteBalanceEnabled) {
                                        SdkConfig.project = sdkTag;
                                        SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                                        DataPointStore.addDataPoint(eventFactory.createEvent("pass_whitebalance", bizToken, this.flowMode));
                                        SdkConfig.project = sdkTag;
                                        DataPointStore.addDataPoint(eventFactory.createEvent("pass_whitebalance_frame:" + passedFrames, bizToken, this.flowMode));
                                    } else if (exposureEnabled) {
                                        SdkConfig.project = sdkTag;
                                        SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                                        DataPointStore.addDataPoint(eventFactory.createEvent("pass_exposure", bizToken, this.flowMode));
                                        SdkConfig.project = sdkTag;
                                        DataPointStore.addDataPoint(eventFactory.createEvent("pass_exposure_frame:" + passedFrames, bizToken, this.flowMode));
                                    }
                                    handler.setColorCheckEnabled(false);
                                    stopWbRecording();
                                    if (whiteBalanceEnabled) {
                                        camera.backend.setWhiteBalance("auto");
                                        return;
                                    }
                                }
                                return;
                            }
                            // Step 12 only asks the camera to adjust exposure, and only when
                            // colour hints and exposure adjustment are both enabled.
                            if (currentDetect == 12) {
                                DetectConfig cfg = config;
                                if (!cfg.colorHintEnabled) {
                                    return;
                                }
                                if (cfg.exposureAdjustEnabled) {
                                    camera.backend.adjustExposure(this);
                                }
                                return;
                            }
                            // Step 14 drives the flash colours. Progress is scaled by total /
                            // (total - 2), so with 22 frames a raw 0.5 becomes 0.55. sendProgress
                            // turns true after the first frame, so from the second frame on, each
                            // frame feeds the flash recorder. The colour advances on the first
                            // frame and then every frameSequenceLen frames, and the host hears of
                            // it only on a change with colour hints on.
                            if (currentDetect == 14) {
                                if (sendProgress) {
                                    sendProgress = false;
                                    feedFlashFrame(frame.data);
                                }
                                DetectResultCallback callback = getEngine();
                                float progress = result.getProgress();
                                int total = totalFlashFrames;
                                callback.onProgress(progress * (total * 1.0F / (total - 2)));
                                if (firstProgress) {
                                    firstProgress = false;
                                    color = nextFaceRangeColor();
                                }
                                if ((progressCounter += 1L) > 0) {
                                    sendProgress = true;
                                } else {
                                    sendProgress = false;
                                }
                                if (progressCounter == frameSequenceLen) {
                                    progressCounter = 0L;
                                    color = nextFaceRangeColor();
                                }
                                currentFaceRangeName = color;
                                if (config.colorHintEnabled && color != null && !color.equals(lastColor)) {
                                    getEngine().onBackgroundColor(currentFaceRangeName);
                                    lastColor = currentFaceRangeName;
                                }
                                return;
                            }
                            // Step 19 forwards the speed action progress; any other step ends
                            // here.
                            if (currentDetect == 19) {
                                getEngine().onProgress(result.getProgress());
                            }
                            return;
                        }
                        // Action steps cache every frame. When the engine moves to another action,
                        // the previous one is closed first: best image, action data mark, still
                        // and pass point. Then the host is told and the enter point is logged.
                        saveActionImage(frame);
                        int currentActionIndex = result.getCurrentActionIndex();
                        int seletedAction = result.getSeletedAction();
                        if (currentActionIndex != actionIndex) {
                            if (this.selectedAction != -1) {
                                updateBestImage();
                                int copyActionData = FaceDataCache.copyActionData();
                                VideoRecorder recorder = this.actionRecorder;
                                if (recorder != null) {
                                    recorder.markActionData(copyActionData);
                                }
                                actionCopyIds.add(Integer.valueOf(copyActionData));
                                saveFrameImage(frame.data, getWidth(), getHeight(), bizToken + actionIndex, this.selectedAction, "");
                                SdkConfig.project = sdkTag;
                                int action = this.selectedAction;
                                String token = bizToken;
                                JSONObject passEvent;
                                try {
                                    passEvent = new JSONObject();
                                    passEvent.put("event_id", UUID.randomUUID().toString());
                                    passEvent.put("type", "track");
                                    passEvent.put("project", SdkConfig.project);
                                    passEvent.put("time", System.currentTimeMillis());
                                    passEvent.put("event", SdkConfig.actionEventName("pass", action));
                                    JSONObject properties = new JSONObject();
                                    properties.put("biz_token", token);
                                    properties.put("liveness", 2);
                                    properties.put("try_times", 0);
                                    properties.put("index", ++SdkConfig.eventIndex);
                                    passEvent.put("properties", properties);
                                    SdkConfig.lastEvent = "pass";
                                } catch (JSONException ex) {
                                    passEvent = null;
                                }
                                DataPointStore.addDataPoint(passEvent);
                            }
                            getEngine().onActionChanged(currentActionIndex, seletedAction);
                            SdkConfig.project = sdkTag;
                            String token = bizToken;
                            try {
                                JSONObject event = new JSONObject();
                                event.put("event_id", UUID.randomUUID().toString());
                                event.put("type", "track");
                                event.put("project", SdkConfig.project);
                                event.put("time", System.currentTimeMillis());
                                event.put("event", SdkConfig.actionEventName("enter", seletedAction));
                                JSONObject properties = new JSONObject();
                                properties.put("biz_token", token);
                                properties.put("liveness", 2);
                                properties.put("try_times", 0);
                                properties.put("index", ++SdkConfig.eventIndex);
                                event.put("properties", properties);
                                SdkConfig.lastEvent = "enter";
                                enterEvent = event;
                            } catch (JSONException ex) {
                            }
                            DataPointStore.addDataPoint(enterEvent);
                            this.selectedAction = seletedAction;
                            actionIndex = currentActionIndex;
                        }
                        return;
                    }
                    feedMoveFrame(frame.data);
                    if (config.skipMoveEvents || qualityResult <= 0 || qualityResult > 18 || qualityResult == 14
                            || lastQualityCode == qualityResult) {
                        return;
                    }
                }
                lastQualityCode = qualityResult;
                SdkConfig.project = sdkTag;
                DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("face_move:face_find", bizToken, this.flowMode));
            } else {
                // Steps 1 and 4 show every quality hint. A new code from 1 to 18 other than 14
                // logs a fail point named by the stage: far or near mirror in mode 7, mirror
                // otherwise.
                if (qualityResult == 6 || qualityResult == 7) {
                    shouldHandleQuality(qualityResult, config.evHighMode == 1);
                }
                getEngine().onQualityResult(qualityResult);
                if (qualityResult > 0 && qualityResult <= 18 && qualityResult != 14 && lastQualityCode != qualityResult) {
                    lastQualityCode = qualityResult;
                    if (flowFinishedFlag) {
                        System.currentTimeMillis();
                        flowFinishedFlag = false;
                    }
                    String eventName = this.flowMode == 7 ? currentDetect == 1 ? "fail_far_mirror" : "fail_near_mirror" : "fail_mirror";
                    SdkConfig.project = sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.qualityFailEvent(eventName, bizToken, this.flowMode,
                            qualityResult, UUID.randomUUID().toString(), failedQualityInfo, sessionKey));
                }
            }
            return;
        }
    }

    /**
     * Builds the result the host gets when the camera opens. Only livenessMode is filled, matched
     * by code among the first four LivenessMode values, and null when none matches.
     */
    public final LivenessResult buildLivenessResult(DetectConfig cfg) {
        LivenessResult result = new LivenessResult();
        int mode = this.flowMode;
        LivenessMode[] modes = LivenessMode.values();
        int i = 0;
        LivenessMode match;
        while (true) {
            if (i >= 4) {
                match = null;
                break;
            }
            match = modes[i];
            if (match.code == mode) {
                break;
            }
            i++;
        }
        result.livenessMode = match;
        float threshold = cfg.distanceThreshold12;
        RetryPolicy policy = RetryPolicy.values()[retryLimitA];
        return result;
    }

    /**
     * Maps the detect result to an ExitReason, collects the session images in the near mirror
     * flow, releases resources and reports through LivenessSession. Example: result 2 gives
     * ACTIVE_FLASH_ACTION_ERROR in mode 5 but LIVENESS_FAILURE in any other mode.
     */
    public final void finishSession(int detectResult, byte[] data) {
        ExitReason exitReason = ExitReason.LIVENESS_FAILURE;
        if (detectResult == 1) {
            exitReason = ExitReason.LIVENESS_TIME_OUT;
        } else if (detectResult == 0) {
            exitReason = ExitReason.LIVENESS_FINISH;
        } else if (detectResult == 4) {
            exitReason = ExitReason.USER_CANCEL;
        } else if (detectResult == 5) {
            exitReason = ExitReason.SCRN_RECORD_FAIL;
        } else if (detectResult == 6) {
            exitReason = ExitReason.VIDEO_RECORD_FAIL;
        } else if (detectResult == 8) {
            exitReason = ExitReason.VIDEO_SAVE_FAIL;
        } else if (this.flowMode == 5) {
            if (detectResult == 2) {
                exitReason = ExitReason.ACTIVE_FLASH_ACTION_ERROR;
            } else if (detectResult == 10) {
                exitReason = ExitReason.ACTIVE_FLASH_ACTION_TIMEOUT;
            }
        }
        if (isNearMirrorFlow()) {
            DetectEngine engine = handler;
            if (engine != null) {
                byte[] bestImage = engine.getBestImage();
                if (bestImage != null) {
                    imageMap.put("image_best", bestImage);
                }
            }
        }
        boolean nearMirror = isNearMirrorFlow();
        byte[] farImage = null;
        // Mode 2 adds the engine's best look-at-mirror image, read under the class lock; mode 7
        // adds the near and far mirror images.
        if (nearMirror && this.flowMode == 2) {
            DetectEngine engine = handler;
            byte[] mirrorImage;
            if (engine == null) {
                mirrorImage = null;
            } else {
                Thread.currentThread().getId();
                synchronized (DetectEngine.class) {
                    if (engine.handle == 0L) {
                        mirrorImage = null;
                    } else {
                        Thread.currentThread().getId();
                        mirrorImage = FaceLiveDetector.getInstance().getActionLookMirrorBest(engine.handle);
                    }
                }
            }
            if (mirrorImage != null) {
                imageMap.put("image_mirror", mirrorImage);
            }
        }
        if (isNearMirrorFlow() && this.flowMode == 7) {
            DetectEngine engine = handler;
            byte[] nearImage;
            if (engine == null) {
                nearImage = null;
            } else {
                nearImage = engine.getBestImage();
            }
            DetectEngine farEngine = handler;
            if (farEngine != null) {
                farImage = farEngine.getFarMirrorImage();
            }
            if (nearImage != null) {
                imageMap.put("image_near_mirror", nearImage);
            }
            if (farImage != null) {
                imageMap.put("image_far_mirror", farImage);
            }
        }
        releaseResources();
        LivenessSession.SingletonHolder.INSTANCE.onUploadResult(exitReason, getResultData(), data, imageMap);
    }

    /**
     * Per-frame work on the camera side. On the first frame, a FRAME_STACK property is read
     * through the device bridge and appended to the safe config when it returns data. Then the
     * frame feeds the jd recorder and, depending on flowCountInit, the md1 or md2 recorder.
     * Throwables are swallowed so one frame cannot stop the preview.
     */
    public void processPreviewFrame(TimedFrame frame, Camera camera) {
        if (!initialized.get()) {
            SafeConfigBean.PropertyBean property = SafeConfigParser.frameStack;
            if (property != null) {
                List frames = ReflectiveDeviceBridge.getInstance().getCustomProperty(context, "FRAME_STACK", property.getDetail());
                if (frames != null && !frames.isEmpty()) {
                    SafeConfigBean safeConfig = SafeConfigParser.safeConfig;
                    ArrayList<SafeConfigBean.PropertyBean> properties = new ArrayList<>();
                    properties.add(property);
                    safeConfig.appendProperty(properties);
                }
            }
            initialized.set(true);
        }
        try {
            feedJdFrame(frame);
            if (flowCountInit == 1) {
                feedMd1Frame(frame);
            }
            if (flowCountInit == 2) {
                feedMd2Frame(frame);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Receives the HD image. It logs the pass and starts white balance or exposure recording when
     * one is enabled. Then it queues the image for finishDetection, sets hdDone and calls
     * tryFinish under stateLock.
     */
    public void handleHdImage(byte[] hdImage) {
        SdkConfig.project = sdkTag;
        SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
        DataPointStore.addDataPoint(eventFactory.createEvent("pass_hd_image", bizToken, flowMode));
        if (whiteBalanceEnabled) {
            SdkConfig.project = sdkTag;
            DataPointStore.addDataPoint(eventFactory.createEvent("enter_whitebalance", bizToken, flowMode));
            startWbRecording();
        } else if (exposureEnabled) {
            SdkConfig.project = sdkTag;
            DataPointStore.addDataPoint(eventFactory.createEvent("enter_exposure", bizToken, flowMode));
            startWbRecording();
        }
        dataQueue.offer(hdImage);
        synchronized (stateLock) {
            hdDone.set(true);
            tryFinish();
            return;
        }
    }

    /**
     * Stores the camera's EV reading and passes it to the engine, which also receives it with
     * every detect call. Positive infinity is stored as 0, and a negative value logs fail_ev with
     * the second entry of SdkConfig.evFailReasons.
     */
    public void onEvChanged(double ev) {
        if ((lastEv = (float) ev) == Float.POSITIVE_INFINITY) {
            try {
                lastEv = 0.0F;
            } catch (Throwable t) {
                lastEv = 0.0F;
            }
        }
        if (lastEv < 0.0F) {
            SdkConfig.project = sdkTag;
            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("fail_ev:" + SdkConfig.evFailReasons[1], bizToken, flowMode));
        }
        DetectEngine engine = handler;
        float evValue = lastEv;
        synchronized (DetectEngine.class) {
            if (engine.handle != 0L) {
                FaceLiveDetector.getInstance().nativeSetEV(engine.handle, evValue);
            }
        }
        LogHelper.i("onEVCallback", "evLight:" + lastEv);
    }

    /**
     * Caches an upright copy of the frame in FaceDataCache slot 4 with actionRecordCount, when
     * action recording runs or in mode 5.
     */
    public final void saveActionImage(TimedFrame frame) {
        if (useActionRecord && actionRecorder != null || flowMode == 5) {
            byte[] rotated = SharedPrefsUtils.rotateNv21(frame.data, getWidth(), getHeight(), (360 - rotation) % 360);
            long timestamp = System.nanoTime() / 1000L;
            FaceDataCache.setNV21Data(4, actionRecordCount, timestamp, rotated);
            return;
        }
    }

    /**
     * Writes raw bytes to cacheDir and queues the file for packing; null data writes nothing.
     */
    public final void saveImageFile(byte[] data, String fileName) {
        if (data == null) {
            return;
        }
        String imagePath = cacheDir + "/" + fileName;
        DetectUtils.writeFile(data, imagePath);
        FileItem fileItem = new FileItem(imagePath, "image", "", false);
        fileItems.add(fileItem);
    }

    /**
     * Saves a frame as a JPEG at quality 100, but only when isNearMirrorMode or isNearMirrorFlow
     * wants images. Action types 1 to 4 fix the key and tag; others keep the given key with an
     * empty tag. The file is then packed, put into imageMap, or both; when only isNearMirrorFlow
     * holds, it is read into imageMap and deleted.
     */
    public final void saveFrameImage(byte[] data, int width, int height, String fileName, int actionType, String key) {
        if (!isNearMirrorMode() && !isNearMirrorFlow()) {
            return;
        }
        String imagePath = cacheDir + "/" + fileName;
        LogHelper.i("recordFinish", "saveImage :" + imagePath);
        String actionTypeName;
        if (actionType == 1) {
            actionTypeName = "blink";
            key = "image_blink";
        } else if (actionType == 2) {
            actionTypeName = "open_mouth";
            key = "image_mouth";
        } else if (actionType == 3) {
            actionTypeName = "shake";
            key = "image_shake";
        } else if (actionType == 4) {
            actionTypeName = "nod";
            key = "image_nod";
        } else {
            actionTypeName = "";
        }
        int rotationAngle = (360 - rotation) % 360;
        byte[] rotatedData = SharedPrefsUtils.rotateNv21(data, width, height, rotationAngle);
        // A 90 or 270 degree turn swaps the dimensions to match the rotated data, using the camera
        // frame size.
        if (rotationAngle == 90 || rotationAngle == 270) {
            CameraController2 holder = camera;
            width = holder.backend.frameHeight;
            height = holder.backend.frameWidth;
        }
        // 17 is ImageFormat.NV21.
        YuvImage image = new YuvImage(rotatedData, 17, width, height, null);
        try (FileOutputStream output = new FileOutputStream(imagePath)) {
            image.compressToJpeg(new Rect(0, 0, width, height), 100, output);
            FileItem fileItem = new FileItem(imagePath, "image", actionTypeName, false);
            if (isNearMirrorMode() && isNearMirrorFlow()) {
                fileItems.add(fileItem);
                byte[] jpeg = DetectUtils.readFile(new File(imagePath));
                imageMap.put(key, jpeg);
            } else if (isNearMirrorMode()) {
                fileItems.add(fileItem);
            } else if (isNearMirrorFlow()) {
                File file = new File(imagePath);
                byte[] jpeg = DetectUtils.readFile(file);
                imageMap.put(key, jpeg);
                DetectUtils.deleteRecursive(file);
            }
        } catch (IOException ex) {
        }
    }

    /**
     * Feeds a frame to the all-frames recorder with a microsecond timestamp taken now; null data
     * is ignored.
     */
    public final void feedAllFramesFrame(byte[] data) {
        if (data == null) {
            return;
        }
        VideoRecorder recorder = allFramesRecorder;
        if (recorder != null) {
            byte[] rotated = SharedPrefsUtils.rotateNv21(data, getWidth(), getHeight(), (360 - rotation) % 360);
            long timestamp = System.nanoTime() / 1000L;
            RealtimeEvlDispatcher encoder = recorder.encoder;
            if (encoder != null) {
                synchronized (encoder.lock) {
                    System.currentTimeMillis();
                    if (encoder.running && !encoder.stopped) {
                        FaceDataCache.setNV21Data(encoder.source.ordinal(), 0, timestamp, rotated);
                        encoder.frameCount++;
                        encoder.lock.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Same as feedMd2Frame but for the md1 recorder; it also counts the frames written in
     * md1FrameCount.
     */
    public final void feedMd1Frame(TimedFrame frame) {
        md1Lock.lock();
        VideoRecorder recorder = this.md1Recorder;
        if (recorder != null) {
            byte[] rotated = SharedPrefsUtils.rotateNv21(frame.data, getWidth(), getHeight(), (360 - rotation) % 360);
            long timestamp = frame.timestamp;
            RealtimeEvlDispatcher encoder = recorder.encoder;
            if (encoder != null) {
                synchronized (encoder.lock) {
                    System.currentTimeMillis();
                    if (encoder.running && !encoder.stopped) {
                        FaceDataCache.setNV21Data(encoder.source.ordinal(), 0, timestamp, rotated);
                        encoder.frameCount++;
                        encoder.lock.notifyAll();
                    }
                }
            }
            md1FrameCount += 1L;
        }
        md1Lock.unlock();
    }

    /**
     * Sets the defaults and builds the recorder listeners. Each listener acts only in
     * onVideoRecorded: it checks for a FrameRecorderTask dispatcher and the steps at which the
     * video counts, then sets its done flag under stateLock and calls tryFinish.
     */
    public LivenessDetector() {
        Executors.newSingleThreadExecutor();
        checkLocalVideo = false;
        isNearMirrorSdk = false;
        actionFailCount = 0;
        md1FrameCount = 0L;
        frameProcessing = false;
        bestImageIndex = -1;
        bestImageBytes = null;
        flashFrameCount = 0;
        stateLock = new Object();
        auxLock = new Object();
        recordingEnabled = true;
        flashVideoPath = "";
        wbVideoPath = "";
        reservedVideoPath = "";
        jdVideoPath = "";
        actionVideoPath = "";
        moveVideoPath = "";
        allFramesVideoPath = "";
        md1VideoPath = "";
        md2VideoPath = "";
        flashDone = new AtomicBoolean(false);
        batchDone = new AtomicBoolean(false);
        allFramesDone = new AtomicBoolean(false);
        md1Done = new AtomicBoolean(false);
        md2Done = new AtomicBoolean(false);
        md1Lock = new ReentrantLock();
        md2Lock = new ReentrantLock();
        // The flash video counts only when it ends on step 16 or 17. video_generate is logged for
        // a pass on the step that ends the flow: 16 without white balance or exposure, 17 with
        // them.
        flashListener = new RealtimeEvlDispatcher.Listener() {
            @Override
            public void onVideoRecorded(RealtimeEvlDispatcher dispatcher) {
                if (dispatcher instanceof FrameRecorderTask
                        && (LivenessDetector.this.currentDetect == 16 || LivenessDetector.this.currentDetect == 17)) {
                    LivenessDetector detector = LivenessDetector.this;
                    if (!detector.whiteBalanceEnabled && !detector.exposureEnabled
                            ? detector.currentDetect == 16 && LivenessDetector.this.lastDetect == 0
                            : detector.currentDetect == 17 && LivenessDetector.this.lastDetect == 0) {
                        LivenessDetector owner = LivenessDetector.this;
                        SdkConfig.project = owner.sdkTag;
                        DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("video_generate", owner.bizToken, owner.flowMode));
                    }
                    synchronized (LivenessDetector.this.stateLock) {
                        LivenessDetector.this.flashDone.set(true);
                        LivenessDetector.this.tryFinish();
                    }
                }
            }

            @Override
            public void onError(RealtimeEvlDispatcher dispatcher) {
            }

            @Override
            public void onFaceEvaluated(RealtimeEvlDispatcher dispatcher) {
            }
        };
        // Ends the white balance stage. In session mode 0 outside SDK mode, the video is packed
        // alone with empty main, extra, move and HD parts and uploaded through onCredit, whose
        // outcome sets detectionDone. In SDK mode and session modes 3 and 5 it sets wbDone
        // instead, and finishDetection packs the video.
        whiteBalanceListener = new RealtimeEvlDispatcher.Listener() {
            @Override
            public void onVideoRecorded(RealtimeEvlDispatcher dispatcher) {
                if (dispatcher instanceof FrameRecorderTask) {
                    System.currentTimeMillis();
                    LivenessDetector detector = LivenessDetector.this;
                    SdkConfig.project = detector.sdkTag;
                    SdkConfig eventFactory = SdkConfig.Holder.INSTANCE;
                    DataPointStore.addDataPoint(eventFactory.createEvent("whitebalance_exposure_video_generate", detector.bizToken, detector.flowMode));
                    LivenessDetector owner = LivenessDetector.this;
                    if (!owner.isSdkMode && owner.sessionConfig.mode == 0) {
                        int detectResult = owner.lastDetect;
                        byte[] packed;
                        try {
                            byte[] wbVideo = owner.readWhiteBalanceVideo();
                            String detectInfo = LivenessRequestBuilder.assembleWhiteBalanceInfo();
                            SdkConfig.project = owner.sdkTag;
                            DataPointStore.addDataPoint(eventFactory.createEvent("pass_detect", owner.bizToken, owner.flowMode));
                            String report = DataPointStore.dump();
                            DetectEngine engine = owner.handler;
                            boolean sdkMode = owner.isSdkMode;
                            boolean passed = detectResult == 0;
                            byte[] mainVideo = "".getBytes();
                            byte[] extraVideo = "".getBytes();
                            byte[] moveVideo = "".getBytes();
                            byte[] hdData = "".getBytes();
                            CameraController2 holder = owner.camera;
                            packed = engine.packResult(sdkMode, detectInfo, passed, false, report, "", mainVideo, wbVideo,
                                    extraVideo, moveVideo, hdData, holder.reportInfo, holder.reportData);
                        } catch (Exception ex) {
                            packed = "".getBytes();
                        }
                        LivenessDetector uploader = LivenessDetector.this;
                        uploader.onCredit(uploader.sessionConfig.uploadUrl, 1, packed, uploader.lastDetect);
                    }
                    LivenessDetector self = LivenessDetector.this;
                    boolean sdkMode = self.isSdkMode;
                    if (sdkMode || !sdkMode && self.sessionConfig.mode == 3 || !sdkMode && self.sessionConfig.mode == 5) {
                        synchronized (self.stateLock) {
                            LivenessDetector.this.wbDone.set(true);
                            LivenessDetector.this.tryFinish();
                        }
                    }
                }
            }

            @Override
            public void onError(RealtimeEvlDispatcher dispatcher) {
            }

            @Override
            public void onFaceEvaluated(RealtimeEvlDispatcher dispatcher) {
            }
        };
        // jdDone is set only when the video ends on step 16 or 17.
        jdListener = new RealtimeEvlDispatcher.Listener() {
            @Override
            public void onVideoRecorded(RealtimeEvlDispatcher dispatcher) {
                if (dispatcher instanceof FrameRecorderTask
                        && (LivenessDetector.this.currentDetect == 16 || LivenessDetector.this.currentDetect == 17)) {
                    synchronized (LivenessDetector.this.stateLock) {
                        LivenessDetector.this.jdDone.set(true);
                        LivenessDetector.this.tryFinish();
                    }
                }
            }

            @Override
            public void onError(RealtimeEvlDispatcher dispatcher) {
            }

            @Override
            public void onFaceEvaluated(RealtimeEvlDispatcher dispatcher) {
            }
        };
        // batchDone is set unless the video ends on step 4.
        batchListener = new RealtimeEvlDispatcher.Listener() {
            @Override
            public void onVideoRecorded(RealtimeEvlDispatcher dispatcher) {
                int step = LivenessDetector.this.currentDetect;
                if (dispatcher instanceof FrameRecorderTask && LivenessDetector.this.currentDetect != 4) {
                    synchronized (LivenessDetector.this.stateLock) {
                        LivenessDetector.this.batchDone.set(true);
                        LivenessDetector.this.tryFinish();
                    }
                }
            }

            @Override
            public void onError(RealtimeEvlDispatcher dispatcher) {
            }

            @Override
            public void onFaceEvaluated(RealtimeEvlDispatcher dispatcher) {
            }
        };
        // moveDone is set unless the video ends on step 1.
        moveListener = new RealtimeEvlDispatcher.Listener() {
            @Override
            public void onVideoRecorded(RealtimeEvlDispatcher dispatcher) {
                if (dispatcher instanceof FrameRecorderTask && LivenessDetector.this.currentDetect != 1) {
                    synchronized (LivenessDetector.this.stateLock) {
                        LivenessDetector.this.moveDone.set(true);
                        LivenessDetector.this.tryFinish();
                    }
                }
            }

            @Override
            public void onError(RealtimeEvlDispatcher dispatcher) {
            }

            @Override
            public void onFaceEvaluated(RealtimeEvlDispatcher dispatcher) {
            }
        };
        // allFramesDone is set when the video ends on step 14, 16 or 17.
        allFramesListener = new RealtimeEvlDispatcher.Listener() {
            @Override
            public void onVideoRecorded(RealtimeEvlDispatcher dispatcher) {
                if (dispatcher instanceof FrameRecorderTask && (LivenessDetector.this.currentDetect == 16
                        || LivenessDetector.this.currentDetect == 17 || LivenessDetector.this.currentDetect == 14)) {
                    synchronized (LivenessDetector.this.stateLock) {
                        LivenessDetector.this.allFramesDone.set(true);
                        LivenessDetector.this.tryFinish();
                    }
                }
            }

            @Override
            public void onError(RealtimeEvlDispatcher dispatcher) {
            }

            @Override
            public void onFaceEvaluated(RealtimeEvlDispatcher dispatcher) {
            }
        };
        finished = false;
    }

    /**
     * Starts the white balance recorder from step 17 or handleHdImage; whiteBalanceListener
     * handles its end. Failures are swallowed.
     */
    public final void startWbRecording() {
        LogHelper.i("FlashDetect", "wb startWbtRecording...");
        try {
            VideoRecorder recorder = whiteBalanceRecorder = new VideoRecorder(context, bizToken + "wb");
            if (recordingEnabled) {
                new FrameRecorderTask(recorder, whiteBalanceListener, previewWidth, previewHeight);
            }
            whiteBalanceRecorder.prepare();
            whiteBalanceRecorder.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Stops the all-frames recorder under stateLock and keeps its output path for tryFinish. It
     * does nothing in the cases startAllFramesRecording skips.
     */
    public final void stopAllFramesRecording() {
        synchronized (stateLock) {
            if (!isRecordingAllowed() || !videoRecordSupported || useAllFrames) {
                return;
            }
            try {
                if (allFramesRecorder != null) {
                    LogHelper.i("FaceDetecterImpl", "all frames stopRecording...");
                    allFramesRecorder.stop();
                    allFramesVideoPath = allFramesRecorder.outputPath;
                    allFramesRecorder = null;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Stops every recorder that ends with the detection; white balance recording is not among
     * them. When recording is disallowed or unsupported, tryFinish is called here directly instead
     * of only from a recorder listener.
     */
    public final void stopAllRecordings() {
        stopJdRecording();
        stopFlashRecording();
        stopActionRecording();
        stopAllFramesRecording();
        stopMd1Recording();
        stopMd2Recording();
        stopScreenRecording();
        if (!isRecordingAllowed() || !videoRecordSupported) {
            tryFinish();
        }
    }

    /**
     * Stops the jd recorder and keeps its path. Returns true at once when no jd recording applies.
     */
    public final boolean stopJdRecording() {
        try {
            if (flashMode == 1 || !isRecordingAllowed() || !videoRecordSupported) {
                return true;
            }
            if (jdRecorder == null) {
                return false;
            }
            LogHelper.i("FlashDetect", "stopJDRecording...");
            jdRecorder.stop();
            jdVideoPath = jdRecorder.outputPath;
            jdRecorder = null;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Stops md1 under md1Lock and keeps its path for tryFinish. The lock is released on both the
     * normal path and the exception path.
     */
    public final void stopMd1Recording() {
        try {
            md1Lock.lock();
            VideoRecorder recorder = this.md1Recorder;
            if (recorder != null) {
                recorder.stop();
                md1VideoPath = this.md1Recorder.outputPath;
                this.md1Recorder = null;
            }
            md1Lock.unlock();
        } catch (Exception ex) {
            md1Lock.unlock();
        }
    }

    /**
     * Stops md2 the same way under md2Lock.
     */
    public final void stopMd2Recording() {
        try {
            md2Lock.lock();
            VideoRecorder recorder = this.md2Recorder;
            if (recorder != null) {
                recorder.stop();
                md2VideoPath = this.md2Recorder.outputPath;
                this.md2Recorder = null;
            }
            md2Lock.unlock();
        } catch (Exception ex) {
            md2Lock.unlock();
        }
    }

    /**
     * Stops the move recorder, only while move recording is enabled, and keeps its path for
     * finishDetection.
     */
    public final void stopMoveRecording() {
        if (!isMoveRecordEnabled()) {
            return;
        }
        try {
            if (moveRecorder != null) {
                LogHelper.i("FaceDetecterImpl", "==stopMoveRecording...");
                moveRecorder.stop();
                moveVideoPath = moveRecorder.outputPath;
                moveRecorder = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Stops the flash recorder, only while flash video is on, and keeps its path for the video
     * check and the payload.
     */
    public final void stopFlashRecording() {
        if (!useFlashRecord) {
            return;
        }
        try {
            if (flashRecorder != null) {
                LogHelper.i("FlashDetect", "liveness stopRecording...");
                flashRecorder.stop();
                this.flashVideoPath = flashRecorder.outputPath;
                flashRecorder = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Stops the action recorder under stateLock, only while action recording is on, and keeps its
     * path.
     */
    public final void stopActionRecording() {
        synchronized (stateLock) {
            if (useActionRecord) {
                try {
                    if (actionRecorder != null) {
                        LogHelper.i("FlashDetect", "action liveness stopRecording...");
                        actionRecorder.stop();
                        actionVideoPath = actionRecorder.outputPath;
                        actionRecorder = null;
                    }
                } catch (Exception ex) {
                }
                return;
            }
        }
    }

    /**
     * Stops the white balance recorder and keeps its path for readWhiteBalanceVideo.
     */
    public final void stopWbRecording() {
        try {
            if (whiteBalanceRecorder != null) {
                LogHelper.i("FlashDetect", "wb stopRecording...");
                whiteBalanceRecorder.stop();
                wbVideoPath = whiteBalanceRecorder.outputPath;
                whiteBalanceRecorder = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Camera frame height, or 0 without a camera controller.
     */
    public int getHeight() {
        CameraController2 holder = camera;
        if (holder != null) {
            return holder.backend.frameHeight;
        }
        return 0;
    }

    /**
     * Camera frame width, or 0 without a camera controller.
     */
    public int getWidth() {
        CameraController2 holder = camera;
        if (holder != null) {
            return holder.backend.frameWidth;
        }
        return 0;
    }

    /**
     * Tracking data is given to the host only for a pass; otherwise null.
     */
    public DetectResultData getResultData() {
        if (lastDetect == 0) {
            return tracker;
        }
        return null;
    }

    /**
     * Clears the stage flags at init. md1Done and md2Done are not among them.
     */
    public final void resetFlags() {
        synchronized (stateLock) {
            screenDone.set(false);
            hdDone.set(false);
            flashDone.set(false);
            allFramesDone.set(false);
            jdDone.set(false);
            moveDone.set(false);
            batchDone.set(false);
            wbDone.set(false);
            return;
        }
    }

    /**
     * Move recording needs mode 1 and a cache size above 0.
     */
    public final boolean isMoveRecordEnabled() {
        return moveRecordMode == 1 && moveCacheSize > 0;
    }

    /**
     * Engine results that arrive through the camera callback follow the same path as those from
     * DetectThread, wrapped with their raw data.
     */
    @Override
    public void onDetectResult(LivenessDetectResult result, byte[] data) {
        result.getCurrentSetp();
        Thread.currentThread().getName();
        handleDetectResult(result, new TimedFrame(data));
    }

    /**
     * Camera callback for each preview frame. The host callback gets the raw frame and its size,
     * then the frame is queued for DetectThread. Null data is dropped and throwables are
     * swallowed.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        try {
            Reference<DetectResultCallback> reference = previewCallbackRef;
            if (reference != null) {
                DetectResultCallback callback = reference.get();
                if (callback != null) {
                    CameraController2 holder = this.camera;
                    callback.onPreviewFrame(data, holder.backend.frameWidth, holder.backend.frameHeight);
                }
            }
            frameQueue.offer(new TimedFrame(data));
        } catch (Throwable t) {
        }
    }

    /**
     * Restarts the colour sequence and moves to the next colour row through buildFaceRanges.
     */
    public final void resetProgress() {
        progressCounter = 0L;
        firstProgress = true;
        sendProgress = false;
        colorIndex = 0;
        buildFaceRanges();
    }

    /**
     * Returns the current colour with "0x" replaced by "#", so 0xFF0000 gives #FF0000, and
     * advances colorIndex up to stepCount - 1, after which the last colour repeats. Returns null
     * for a missing or empty row.
     */
    public final String nextFaceRangeColor() {
        String[] range = this.currentFaceRange;
        if (range != null && range.length > 0) {
            String color = (currentColor = range[this.colorIndex]).replace("0x", "#");
            int index = this.colorIndex;
            if (index < stepCount - 1) {
                index++;
                this.colorIndex = index;
            }
            return color;
        }
        return null;
    }

    /**
     * Sets md2Done when a video ends on step 16 or 17, logging video_generate for a pass the same
     * way as flashListener.
     */
    public class MirrorRecordListener implements RealtimeEvlDispatcher.Listener {
        @Override
        public void onVideoRecorded(RealtimeEvlDispatcher dispatcher) {
            if (dispatcher instanceof FrameRecorderTask
                    && (LivenessDetector.this.currentDetect == 16 || LivenessDetector.this.currentDetect == 17)) {
                LivenessDetector detector = LivenessDetector.this;
                if (!detector.whiteBalanceEnabled && !detector.exposureEnabled
                        ? detector.currentDetect == 16 && LivenessDetector.this.lastDetect == 0
                        : detector.currentDetect == 17 && LivenessDetector.this.lastDetect == 0) {
                    LivenessDetector owner = LivenessDetector.this;
                    SdkConfig.project = owner.sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("video_generate", owner.bizToken, owner.flowMode));
                }
                synchronized (LivenessDetector.this.stateLock) {
                    LivenessDetector.this.md2Done.set(true);
                    Objects.toString(LivenessDetector.this.md1Done);
                    LivenessDetector.this.tryFinish();
                }
            }
        }

        @Override
        public void onError(RealtimeEvlDispatcher dispatcher) {
        }

        @Override
        public void onFaceEvaluated(RealtimeEvlDispatcher dispatcher) {
        }
    }

    /**
     * Sets md1Done the same way; startMd1Recording attaches a new one to each md1 recorder.
     */
    public class ActionRecordListener implements RealtimeEvlDispatcher.Listener {
        @Override
        public void onVideoRecorded(RealtimeEvlDispatcher dispatcher) {
            if (dispatcher instanceof FrameRecorderTask
                    && (LivenessDetector.this.currentDetect == 16 || LivenessDetector.this.currentDetect == 17)) {
                LivenessDetector detector = LivenessDetector.this;
                if (!detector.whiteBalanceEnabled && !detector.exposureEnabled
                        ? detector.currentDetect == 16 && LivenessDetector.this.lastDetect == 0
                        : detector.currentDetect == 17 && LivenessDetector.this.lastDetect == 0) {
                    LivenessDetector owner = LivenessDetector.this;
                    SdkConfig.project = owner.sdkTag;
                    DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("video_generate", owner.bizToken, owner.flowMode));
                }
                synchronized (LivenessDetector.this.stateLock) {
                    LivenessDetector.this.md1Done.set(true);
                    Objects.toString(LivenessDetector.this.md2Done);
                    LivenessDetector.this.tryFinish();
                }
            }
        }

        @Override
        public void onError(RealtimeEvlDispatcher dispatcher) {
        }

        @Override
        public void onFaceEvaluated(RealtimeEvlDispatcher dispatcher) {
        }
    }

    /**
     * Detection worker that takes frames one at a time from frameQueue. It runs engine.detect with
     * the rotation, progress flag, EV and request-again flag, records the time and hands the
     * result to handleDetectResult. Any exception ends the loop, including the interrupt from
     * stopDetection during take. The finally block clears the owner's reference only if it still
     * points at this thread.
     */
    public class DetectThread extends Thread {
        public boolean running = false;

        @Override
        public void run() {
            while (running) {
                try {
                    if (!LivenessDetector.this.frameProcessing) {
                        LivenessDetector.setFrameProcessing(LivenessDetector.this, true);
                        TimedFrame frame = LivenessDetector.this.frameQueue.take();
                        byte[] data = frame.data;
                        // Before any step has arrived, each frame logs enter_mirror unless the
                        // last result was step 4.
                        if (LivenessDetector.this.currentDetect == -1 && LivenessDetector.this.lastResultCode != 4) {
                            int lastCode = LivenessDetector.this.lastResultCode;
                            LivenessDetector detector = LivenessDetector.this;
                            SdkConfig.project = detector.sdkTag;
                            DataPointStore.addDataPoint(SdkConfig.EventFactory.INSTANCE.createEvent("enter_mirror", detector.bizToken, detector.flowMode));
                        }
                        long start = System.currentTimeMillis();
                        LivenessDetector detector = LivenessDetector.this;
                        DetectEngine engine = detector.handler;
                        // Frames are passed to the engine at the CameraConfig size, not at this
                        // class's preview size fields.
                        int width = CameraConfig.width;
                        int height = CameraConfig.height;
                        int frameRotation = detector.rotation;
                        LivenessDetector owner = LivenessDetector.this;
                        LivenessDetectResult result = engine.detect(data, width, height, frameRotation, owner.sendProgress,
                                owner.lastEv, false, LivenessDetector.shouldRequestAgain(owner));
                        long timeCost = System.currentTimeMillis() - start;
                        TimingStats.INSTANCE.add(timeCost);
                        LivenessDetector.this.handleDetectResult(result, frame);
                        LivenessDetector.setFrameProcessing(LivenessDetector.this, false);
                    }
                } catch (Exception ex) {
                    running = false;
                    break;
                } finally {
                    if (!running && LivenessDetector.this.detectThread == this) {
                        LivenessDetector.this.detectThread = null;
                    }
                }
            }
        }
    }

    /**
     * Quality 6 and 7 (too dark, too bright) are left to the exposure adjustment in the high-EV
     * mode instead of being shown.
     */
    public boolean shouldHandleQuality(int qualityResult, boolean evHigh) {
        return evHigh && (qualityResult == 6 || qualityResult == 7);
    }

    /**
     * Runs last in releaseResources: frames still queued belong to the finished detection and are
     * dropped.
     */
    public void onDetectFinished(int detectResult) {
        if (frameQueue != null) {
            frameQueue.clear();
        }
        if (dataQueue != null) {
            dataQueue.clear();
        }
    }

    /**
     * How the screen recording ended: its video becomes md2VideoPath, and screenDone lets tryFinish
     * go on.
     */
    public class RecordCallback implements ScreenRecordListener {
        @Override
        public void onRecordStopped() {
            synchronized (stateLock) {
                screenDone.set(true);
                tryFinish();
            }
        }

        @Override
        public void onRecordFinished(File output) {
            if (output != null) {
                md2VideoPath = output.getAbsolutePath();
                tracker.screenFilePath = md2VideoPath;
            }
            synchronized (stateLock) {
                screenDone.set(true);
                tryFinish();
            }
        }
    }

    /**
     * The camera is open: the session is ready for its page.
     */
    @Override
    public void onCameraOpened() {
        notifyLivenessReady();
    }

    /**
     * A camera failure is reported the same way as an init failure, with code 1014.
     */
    @Override
    public void onCameraError() {
        notifyInitFailed();
    }
}
