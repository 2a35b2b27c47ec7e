package com.megvii.lv5;

/**
 * Voice prompts of the distance page. The page picks the clip by ordinal (1 to 4), so the order is
 * fixed.
 */
public enum AudioType {
    AUDIO_TYPE_NONE,
    AUDIO_TYPE_CLOSER,
    AUDIO_TYPE_FARER,
    AUDIO_TYPE_SLOWLY_APPROACH,
    AUDIO_TYPE_HOLD_ON
}
