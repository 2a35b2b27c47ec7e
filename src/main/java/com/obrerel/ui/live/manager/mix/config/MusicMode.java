/*
 * Music modes, each with an integer type: K_SONG is 1 and NORMAL is 0.
 */
package com.obrerel.ui.live.manager.mix.config;

public enum MusicMode {
    K_SONG(1),
    NORMAL(0);

    public int type;

    MusicMode(int type){
        this.type = type;
    }
}
