package com.megvii.lv5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.Camera;

import com.evvemex.csg.lv5.lib.result.LivenessDetectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

import app.liveness.DataPointStore;
import app.liveness.DetectResultCallback;
import app.liveness.LivenessCallback;
import app.liveness.LivenessSession;
import app.liveness.SharedPrefsUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivenessDetectorTest {

    /** What the detect page is told. */
    static class Page implements DetectResultCallback {
        final List<String> calls = new ArrayList<>();
        public void onStepChanged(int step) { calls.add("step " + step); }
        public void onQualityResult(int quality) { }
        public void onProgress(float progress) { }
        public void onBackgroundColor(String color) { }
        public void onDetectFinish(int code, String message, DetectResultData data, byte[] delta, byte[] extra) {
            calls.add("finish " + code + " " + message);
        }
        public void onActionFailed(int failType, int actionIndex) { calls.add("action failed " + failType); }
    }

    static void feed(LivenessDetector detector, int step, int detect) {
        LivenessDetectResult result = new LivenessDetectResult();
        result.currentStep = step;
        result.detectResult = detect;
        result.actionFailType = 3;
        detector.onDetectResult(result, new byte[640 * 480 * 3 / 2]);
    }

    @Test
    public void detectResultsMoveThroughTheStepsAndEndTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        SharedPrefsUtils.put(app, "face_liveness_bizToken", "biz-1");
        SharedPrefsUtils.put(app, "face_liveness_config", "{\"liveness_type\":3}");
        LivenessSession session = LivenessSession.getInstance();
        session.context = app;
        session.sessionConfig.mode = 3; // the result goes back to the caller, no upload
        Page loading = new Page();
        List<Integer> statuses = new ArrayList<>();
        session.resultCallback = loading;
        session.statusListener = (token, status, message) -> statuses.add(status);

        // the stand-in engine gives no handle: the session ends with FACE_INIT_FAIL
        LivenessDetector detector = new LivenessDetector();
        detector.init(app);
        assertEquals(3, detector.flowMode);
        assertEquals("[finish 1014 FACE_INIT_FAIL]", loading.calls.toString());
        assertEquals("[1014]", statuses.toString());

        // the detect page listens from here on; frames come with the engine's results
        Page page = new Page();
        session.resultCallback = page;
        // far mirror, face move, the face is lost (back to far mirror); a repeated step is no change
        feed(detector, 1, -1);
        feed(detector, 2, -1);
        feed(detector, 2, -1);
        feed(detector, 1, -1);
        assertTrue(DataPointStore.getDataPointsJson().contains("fail_face_move:face_loss"));
        // mirror, exposure, flash and a pass: it waits for its recordings, nothing ends yet
        feed(detector, 4, -1);
        feed(detector, 12, -1);
        feed(detector, 14, -1);
        feed(detector, 16, 0);
        assertTrue(DataPointStore.getDataPointsJson().contains("pass_flash_liveness"));
        assertEquals("[step 1, step 2, step 1, step 4, step 12, step 14, step 16]", page.calls.toString());

        // an action fails, then the detection ends with a time-out
        LivenessDetector timedOut = new LivenessDetector();
        timedOut.init(app);
        page.calls.clear();
        session.resultCallback = page;
        feed(timedOut, 1, -1);
        feed(timedOut, 8, -1);
        feed(timedOut, 16, 1);
        assertEquals("[step 1, step 8, action failed 3, step 16, finish 1007 LIVENESS_TIME_OUT]", page.calls.toString());
    }

    @Test
    public void aPassInBridgeModeSendsItsResultToTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        SharedPrefsUtils.put(app, "face_liveness_bizToken", "biz-1");
        SharedPrefsUtils.put(app, "face_liveness_config", "{\"liveness_type\":3}");
        LivenessSession session = LivenessSession.getInstance();
        session.context = app;
        session.sessionConfig.mode = 5; // the host's bridge carries the result
        LivenessDetector detector = new LivenessDetector();
        detector.init(app);
        List<Integer> sent = new ArrayList<>();
        detector.resultReporter = (token, type, data, checker) -> sent.add(type);
        detector.finishDetection(0);
        assertEquals("[2]", sent.toString());
    }

    /** A second start while a session runs is refused, and the running session still reports to its own caller. */
    @Test
    public void aSecondStartWhileASessionRunsLeavesThatSessionToItsCaller() {
        Application app = RuntimeEnvironment.getApplication();
        LivenessSession session = LivenessSession.getInstance();
        List<Integer> first = new ArrayList<>();
        List<Integer> second = new ArrayList<>();
        session.statusListener = (token, status, message) -> first.add(status);
        LivenessCallback firstCallback = (orderNo, result) -> { };
        session.livenessCallback = firstCallback;
        LivenessSession.running = true;
        try {
            session.startDetection(app, new app.liveness.LivenessConfig(), (orderNo, result) -> { },
                    (token, status, message) -> second.add(status), null);
            assertTrue(LivenessSession.running);
            assertSame(firstCallback, session.livenessCallback);
            session.onInitFinished(1000, "SUCCESS");
        } finally {
            LivenessSession.running = false;
        }
        assertEquals("[1018]", second.toString());
        assertEquals("[1000]", first.toString());
    }
}
