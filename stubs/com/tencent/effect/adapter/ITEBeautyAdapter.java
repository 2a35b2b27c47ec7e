// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.effect.adapter;

import com.tencent.xmagic.XmagicApi;

public interface ITEBeautyAdapter {
    enum AdapterEffectState {
        ENABLED,
        DISABLED
    }

    interface CallBack {
        void onCreatedTEBeautyApi(XmagicApi api);

        void onDestroyTEBeautyApi();
    }
}
