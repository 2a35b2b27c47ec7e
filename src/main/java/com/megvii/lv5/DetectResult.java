package com.megvii.lv5;

/**
 * Why the detect page stopped early; PreviewFrameHandler.abort maps it to an ExitReason.
 */
public enum DetectResult {
    TYPE_HALF_EXPAND,
    TYPE_GO_TO_BACKGROUND,
    TYPE_NO_AUDIO_RECORD_PERMISSION,
    TYPE_SCREEN_RECORD_AUTHORIZATION_FAIL,
    TYPE_NOT_SUPPORT_SCREEN_RECORD,
    DEVICE_NOT_SUPPORT
}
