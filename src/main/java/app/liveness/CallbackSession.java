/*
 * Forwards the detection SDK's error and finish events to the LivenessCallback of the current
 * session router, and resets shared state when a flow ends. One instance is shared through
 * InstanceHolder. onResult unpacks the ExitReason and hands off to onFinished. onFinished clears
 * the cached snapshot JSON and the running and busy flags, detaches the controller's active
 * session, and reports saved file paths before the final result. Once session is null, later
 * events reach no callback.
 */
package app.liveness;

import android.content.Context;
import android.text.TextUtils;

import com.megvii.lv5.ExitReason;
import com.megvii.lv5.FileResult;
import com.megvii.lv5.SessionState;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import liveness.detect.LivenessCallback;

import java.util.HashMap;

public class CallbackSession extends ResultReporter {
    public Context context;
    public LivenessRouter session;
    public LivenessRouter pendingTask;
    /** The start config of the running session, set by the router. */
    public LivenessConfig livenessConfig;
    public String extraInfo;
    public SessionState sessionState;
    public MarkerInterface stateMachine;

    /**
     * The holder class is initialised on first access to instance, which creates the single
     * instance lazily without explicit locking.
     */
    public static abstract class InstanceHolder {
        public static final CallbackSession instance = new CallbackSession();
    }

    public void onError(int errorCode, String errorMessage) {
        // Code 1006 reaches the callback but leaves session and the busy flag untouched, so the
        // flow stays open.
        if (errorCode == 1006) {
            if (session != null) {
                LivenessCallback callback = session.callback;
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        } else if (session != null) {
            LivenessCallback callback = session.callback;
            if (callback != null) {
                callback.onError(errorCode, errorMessage);
            }
            // Code 1000 is reported and keeps the session. Every other code drops the router, so
            // later events are ignored, and resets the shared busy flag.
            if (errorCode != 1000) {
                session = null;
                ResultReporter.busy = false;
            }
        }
    }

    @Override
    public void onResult(ExitReason exitReason, String resultString, FileResult fileResult, byte[] faceImageByte, HashMap hashMap) {
        onFinished(exitReason.code, exitReason.message, resultString, fileResult, faceImageByte, null);
    }

    @Override
    public void onFinished(int code, String message, String bizToken, FileResult fileResult, byte[] faceImageByte, HashMap hashMap) {
        DataPointStore.cachedSnapshotJson = null;
        LivenessRouter task = pendingTask;
        // pendingTask is cleared only when the inherited config has status 3 and the code is 1000.
        // In every other case it stays set.
        if (task != null && config.status == 3 && code == 1000) {
            LivenessRouter router = task;
            pendingTask = null;
        }
        LivenessSession.running = false;
        ResultReporter.busy = false;
        if (session != null) {
            DetectController.ControllerHolder.INSTANCE.activeSession = null;
            // File events come before onResult. onStatus gets filePath when it is non-empty.
            // onFileSaved is sent only when screenFilePath is non-empty, and it carries both
            // paths.
            if (fileResult != null) {
                String filePath = fileResult.filePath;
                if (!TextUtils.isEmpty(filePath)) {
                    LivenessCallback callback = session.callback;
                    if (callback != null) {
                        callback.onStatus(filePath);
                    }
                }
                if (!TextUtils.isEmpty(fileResult.screenFilePath)) {
                    LivenessCallback callback = session.callback;
                    if (callback != null) {
                        MegliveLocalFileInfo fileInfo = new MegliveLocalFileInfo();
                        fileInfo.setFilePath(fileResult.filePath);
                        fileInfo.setScreenFilePath(fileResult.screenFilePath);
                        callback.onFileSaved(fileInfo);
                    }
                }
            }
            LivenessCallback callback = session.callback;
            if (callback != null) {
                callback.onResult(code, message, bizToken);
            }
            // Dropping the router makes a repeated onFinished skip all callbacks while still
            // resetting the flags above.
            session = null;
        }
    }
}
