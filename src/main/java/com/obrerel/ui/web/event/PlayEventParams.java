package com.obrerel.ui.web.event;

import com.obrerel.model.ColDetail;
import com.obrerel.model.MusicFile;

import java.util.List;

/**
 * Parameters of the event.play action: the songs, the index to start at, the playlist they come
 * from (may be null) and whether the play screen opens (1) when a page starts the play.
 */
public class PlayEventParams {
    private List<MusicFile> musicList;
    private int selected;
    private ColDetail colDetail;
    private int isLoadScreenPlay;

    public PlayEventParams(List<MusicFile> musicList, int selected, ColDetail colDetail) {
        this.musicList = musicList;
        this.selected = selected;
        this.colDetail = colDetail;
    }

    public List<MusicFile> getMusicList() {
        return musicList;
    }

    public int getSelected() {
        return selected;
    }

    public ColDetail getColDetail() {
        return colDetail;
    }

    public int getIsLoadScreenPlay() {
        return isLoadScreenPlay;
    }

    public void setIsLoadScreenPlay(int isLoadScreenPlay) {
        this.isLoadScreenPlay = isLoadScreenPlay;
    }
}
