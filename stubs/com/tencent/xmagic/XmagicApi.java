// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.xmagic;

public class XmagicApi {
    public interface XmagicTipsListener {
        void tipsNeedShow(String tips, String tipsId, int tipsType, int duration);

        void tipsNeedHide(String tips, String tipsId, int tipsType);
    }
}
