package app.liveness;

import com.megvii.lv5.DetectResultData;

import java.util.HashMap;

/**
 * The detector's progress as the page shows it: steps, quality prompts, progress, flash colours
 * and the final result. Pages without actions keep the action callbacks' default (nothing to show).
 */
public interface DetectResultCallback {
    void onStepChanged(int step);

    void onQualityResult(int qualityResult);

    void onProgress(float progress);

    void onBackgroundColor(String color);

    void onDetectFinish(int errorCode, String errorMessage, DetectResultData detectData, byte[] delta,
                        byte[] extraData);

    default void onPreviewFrame(byte[] data, int width, int height) {
    }

    default void onActionChanged(int actionIndex, int selectedAction) {
    }

    default void onActionFailed(int failType, int actionIndex) {
    }

    default void onExtraInfo(HashMap extraInfo) {
    }
}
