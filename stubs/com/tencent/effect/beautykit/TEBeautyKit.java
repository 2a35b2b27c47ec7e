// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.effect.beautykit;

import java.util.Map;

import java.util.List;

import java.util.HashMap;

import java.util.ArrayList;

import com.tencent.xmagic.XmagicConstant;

import com.tencent.effect.beautykit.model.TEUIProperty;

import com.google.gson.Gson;

import android.content.Context;

import com.tencent.xmagic.XmagicApi;

public class TEBeautyKit {
    public enum EffectState {
        ENABLED,
        DISABLED
    }

    public interface SetupSDKCallback {
        void onResult(int code, String msg);
    }

    private final XmagicApi api;

    public TEBeautyKit(XmagicApi api) {
        this.api = api;
    }

    /** The code that setupSDK answers: there is no beauty SDK to set up. */
    public static final int ERR_NOT_AVAILABLE = -1;

    private final Map<String, Boolean> features = new HashMap<>();
    private final List<TEUIProperty.TESDKParam> effectList = new ArrayList<>();
    private XmagicApi.XmagicTipsListener tipsListener;

    public static void setupSDK(Context context, String licenseUrl, String licenseKey, SetupSDKCallback callback) {
        if (callback != null) {
            callback.onResult(ERR_NOT_AVAILABLE, "beauty SDK is not available");
        }
    }

    /** The lowest level: the device gets no beauty effects. */
    public static XmagicConstant.DeviceLevel getDeviceLevel(Context context) {
        return XmagicConstant.DeviceLevel.DEVICE_LEVEL_VERY_LOW;
    }

    /** Where the SDK's resources would be: none here. */
    public static String getResPath() {
        return "";
    }

    public void setFeatureEnableDisable(String featureName, boolean enable) {
        features.put(featureName, enable);
    }

    public void setEffectList(List<TEUIProperty.TESDKParam> params) {
        effectList.clear();
        if (params != null) {
            effectList.addAll(params);
        }
    }

    /** The effects in use as JSON, or "" when none is. */
    public String exportInUseSDKParam() {
        return effectList.isEmpty() ? "" : new Gson().toJson(effectList);
    }

    public void setTipsListener(XmagicApi.XmagicTipsListener tipsListener) {
        this.tipsListener = tipsListener;
    }
}
