package com.drarelia.inter;

/**
 * 音频类型
 * */
public enum AudioRouteType {
    SPEAKER_PHONE,//扬声器播放
    EARPIECE,//听筒播放
    HEADSET, // 有线耳机
    /**
     * Bluetooth headset; the SCO variant is kept as a separate route type.
     */
    HEADSET_BLUETOOTH,
    HEADSET_BLUETOOTH_SCO
}
