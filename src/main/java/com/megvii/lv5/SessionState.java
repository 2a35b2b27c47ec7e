package com.megvii.lv5;

/**
 * Where the callback session stands.
 */
public enum SessionState {
    IDLE,
    RUNNING,
    FINISHED
}
