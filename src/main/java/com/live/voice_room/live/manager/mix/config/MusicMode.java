/*
 * Pairs each music mode with an integer code: K_SONG is 1, NORMAL is 0.
 */
package com.live.voice_room.live.manager.mix.config;

/**
 * 音乐类型
 */
public enum MusicMode {
    K_SONG(1), // K歌
    NORMAL(0);// 正常

    public int type;

    MusicMode(int type) {
        this.type = type;
    }
}
