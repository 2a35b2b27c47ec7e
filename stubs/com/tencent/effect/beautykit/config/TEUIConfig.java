// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.effect.beautykit.config;

import com.tencent.effect.beautykit.model.TEPanelViewResModel;

public class TEUIConfig {
    private static final TEUIConfig INSTANCE = new TEUIConfig();

    public static TEUIConfig getInstance() {
        return INSTANCE;
    }

    private TEPanelViewResModel panelViewRes;

    public void setTEPanelViewRes(TEPanelViewResModel resModel) {
        this.panelViewRes = resModel;
    }
}
