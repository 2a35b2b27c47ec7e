// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.effect.adapter.trtc;

import com.tencent.trtc.TRTCCloud;

import android.content.Context;

import com.tencent.effect.adapter.ITEBeautyAdapter;
import com.tencent.xmagic.XmagicConstant;

public class TEBeautyTRTCAdapter implements ITEBeautyAdapter {
    private final XmagicConstant.EffectMode effectMode;
    private final String resPath;

    public TEBeautyTRTCAdapter(XmagicConstant.EffectMode effectMode, String resPath) {
        this.effectMode = effectMode;
        this.resPath = resPath;
    }

    private TRTCCloud trtcCloud;
    private AdapterEffectState effectState = AdapterEffectState.ENABLED;

    /** Creates no beauty API, so callBack never hears onCreatedTEBeautyApi. */
    public void bind(Context context, TRTCCloud trtcCloud, CallBack callBack) {
        this.trtcCloud = trtcCloud;
    }

    public void unbind() {
        trtcCloud = null;
    }

    public void notifyScreenOrientationChanged(int orientation) {
    }

    public void notifyCameraChanged(boolean isFrontCamera, boolean isMirror) {
    }

    public void notifyEffectStateChanged(AdapterEffectState state) {
        effectState = state;
    }
}
