/*
 * Stand-in for com.evvemex.csg.lv5.lib.result.LivenessDetectResult, the per-frame result that the
 * liveness SDK's native detector (vendor library, served by no registry) fills in. Only the fields
 * that the SDK reads; with no native detector every result keeps these "nothing detected" values.
 */
package com.evvemex.csg.lv5.lib.result;

public class LivenessDetectResult {

    public int detectResult = -1;
    public int qualityResult = -1;
    public int actionFailType = -1;
    public int currentActionIndex = -1;
    public int currentStep = -1;
    public int selectedAction = -1;
    public float progress;
    public boolean doActionVideoRecord;
    public String failedFaceQualityInfo;

    public int getDetectResult() {
        return detectResult;
    }

    public int getQualityResult() {
        return qualityResult;
    }

    public int getActionFailType() {
        return actionFailType;
    }

    public int getCurrentActionIndex() {
        return currentActionIndex;
    }

    public int getCurrentSetp() {
        return currentStep;
    }

    public int getSeletedAction() {
        return selectedAction;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isDoActionVideoRecord() {
        return doActionVideoRecord;
    }

    public String getFailedFaceQualityInfo() {
        return failedFaceQualityInfo;
    }

    @Override
    public String toString() {
        return "LivenessDetectResult{detect=" + detectResult + ", quality=" + qualityResult
                + ", step=" + currentStep + ", progress=" + progress + "}";
    }
}
