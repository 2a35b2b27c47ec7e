package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;
import java.util.List;

/**
 * Bridge request to add songs to the play queue.
 */
public class NativeInsertMusicListBean extends NativeBaseBean {
    private List<Music> musics;

    public List<Music> getMusics() {
        return musics;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }
}
