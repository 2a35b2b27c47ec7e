/*
 * Fallback ResultReporter singleton that reports nothing to a caller. Errors are dropped, and a
 * finish only resets shared state: it clears the cached snapshot JSON and the running and busy
 * flags.
 */
package app.liveness;

import com.megvii.lv5.ExitReason;
import com.megvii.lv5.FileResult;

import java.util.HashMap;

/**
 * 默认结果处理器
 */
public class DefaultResultHandler extends ResultReporter {

    public static abstract class InstanceHolder {
        public static final DefaultResultHandler instance = new DefaultResultHandler();
    }

    public void handleResult(ExitReason exitReason) {
        onError(exitReason.code, exitReason.message);
    }

    public void onError(int errorCode, String msg) {
        // 空实现
    }

    @Override
    public void onResult(ExitReason exitReason, String resultString, FileResult fileResult, byte[] faceImageByte, HashMap hashMap) {
        // The file result is passed on as null. onFinished ignores it and every other argument
        // anyway.
        onFinished(exitReason.code, exitReason.message, resultString, null, faceImageByte, null);
    }

    @Override
    public void onFinished(int code, String message, String bizToken, FileResult fileResult, byte[] faceImageByte, HashMap hashMap) {
        DataPointStore.cachedSnapshotJson = null;
        LivenessSession.running = false;
        ResultReporter.busy = false;
    }
}
