// Stand-in for Tencent Beauty AR / TEBeautyKit (com.tencent.effect.*, com.tencent.xmagic), a camera beauty-filter
// SDK that runs only in its native libraries and is not served by any registry here. Plain stand-in: it keeps
// the settings it is given and applies no effect to any picture.
package com.tencent.xmagic;

public class XmagicConstant {
    public enum DeviceLevel {
        DEVICE_LEVEL_VERY_LOW,
        DEVICE_LEVEL_LOW,
        DEVICE_LEVEL_MIDDLE,
        DEVICE_LEVEL_MIDDLE_HIGH,
        DEVICE_LEVEL_HIGH
    }

    public enum EffectMode {
        NORMAL,
        PRO
    }
}
