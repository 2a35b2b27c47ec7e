package com.evvemex.csg.lv5.sdk.detect;

import com.evvemex.csg.lv5.lib.result.LivenessDetectResult;

/**
 * The native detector's result for one frame, with that frame's data.
 */
public interface IDetectStatusCallback {
    void onDetectResult(LivenessDetectResult result, byte[] data);
}
