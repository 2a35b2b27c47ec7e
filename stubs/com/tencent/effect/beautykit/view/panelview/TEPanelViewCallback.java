// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.effect.beautykit.view.panelview;

import com.tencent.effect.beautykit.TEBeautyKit;
import com.tencent.effect.beautykit.model.TEUIProperty;

import java.util.List;

public interface TEPanelViewCallback {
    void onUpdateEffected(List<TEUIProperty.TESDKParam> sdkParams);

    void onEffectStateChange(TEBeautyKit.EffectState effectState);

    void onTitleClick(TEUIProperty uiProperty);

    void onCameraClick();

    void onClickCustomSeg(TEUIProperty uiProperty);
}
