package com.drarelia;

/**
 * Player states. Reordering the constants changes their ordinal() values.
 */
public enum PlayStatus {
    /**
     * 空闲
     */
    IDLE,
    /**
     * 初始化完成
     */
    INITIALIZED,
    /**
     * 资源准备
     */
    PREPARING,
    /**
     * 准备完成
     */
    PREPARED,
    /**
     * 正在播放
     */
    STARTED,
    PAUSED,
    /**
     * 播放器停止
     */
    STOPPED,
    /**
     * 播放结束
     */
    COMPLETED,
    /**
     * 播放错误
     */
    ERROR,
    END
}
