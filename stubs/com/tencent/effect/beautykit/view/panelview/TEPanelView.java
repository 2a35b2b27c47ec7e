// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.effect.beautykit.view.panelview;

import com.tencent.effect.beautykit.TEBeautyKit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The beauty settings panel; here an empty view. */
public class TEPanelView extends FrameLayout {
    public TEPanelView(Context context) {
        super(context);
    }

    public TEPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TEBeautyKit beautyKit;
    private String lastParamList;
    private TEPanelViewCallback callback;

    public void setupWithTEBeautyKit(TEBeautyKit beautyKit) {
        this.beautyKit = beautyKit;
    }

    /** The effects to show as chosen, as exportInUseSDKParam wrote them. */
    public void setLastParamList(String lastParamList) {
        this.lastParamList = lastParamList;
    }

    public void showView(TEPanelViewCallback callback) {
        this.callback = callback;
    }
}
