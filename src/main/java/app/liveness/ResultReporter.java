package app.liveness;

import android.content.Context;

import com.megvii.lv5.ExitReason;
import com.megvii.lv5.FileResult;

import java.util.HashMap;

/**
 * Where a liveness session's end goes: an exit reason, or the final code, message, biz token,
 * saved files and best image. busy is set while a session runs and cleared by every finish.
 */
public abstract class ResultReporter {
    public static volatile boolean busy;
    public SessionConfig config = new SessionConfig();

    public abstract void onResult(ExitReason exitReason, String resultString, FileResult fileResult,
                                  byte[] faceImageByte, HashMap hashMap);

    public abstract void onFinished(int code, String message, String bizToken, FileResult fileResult,
                                    byte[] faceImageByte, HashMap hashMap);

    /**
     * Logs the delivered result under its token, with the page options when there are any.
     */
    public static void report(Context context, String token, String options, Object sessionConfig) {
        SdkConfig.sdkTag = "liveness-sdk";
        DataPointStore.addDataPoint(SdkConfig.Holder.INSTANCE.createEvent(
                options == null ? "report_result" : "report_result:" + options, token, 4));
    }
}
