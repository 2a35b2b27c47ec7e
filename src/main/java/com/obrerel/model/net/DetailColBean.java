/*
 * Carries the data for one detail view: the ColDetail record, related track and collection lists,
 * and five counters. It extends BaseTrackBean, and its one override makes getUniqueId give null.
 * The rest is plain field access with no checks, so any list may be null when not set and the
 * counters start at 0.
 */
package com.obrerel.model.net;

import com.drarelia.common.bp_base.BaseTrackBean;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Music;

import java.util.List;

public class DetailColBean extends BaseTrackBean {
    /**
     * Readable through getArtistMusics; no method in this class assigns it.
     */
    private List<Music> artistMusics;
    private List<Music> musics;
    private List<Col> albums;
    private List<Col> playlists;
    private ColDetail detailCol;
    /**
     * The five counters are plain ints with no bounds checks, so a negative value that is set
     * comes back unchanged.
     */
    private int shareCount;
    private int commentCount;
    private int streamCount;
    private int preOrderCount;
    private int collectCount;

    public List<Music> getArtistMusics() {
        return artistMusics;
    }

    public List<Col> getAlbums() {
        return albums;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public List<Col> getPlaylists() {
        return playlists;
    }

    public ColDetail getDetailCol() {
        return detailCol;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPreOrderCount() {
        return preOrderCount;
    }

    public int getStreamCount() {
        return streamCount;
    }

    public void setAlbums(List<Col> albums) {
        this.albums = albums;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public void setPlaylists(List<Col> playlists) {
        this.playlists = playlists;
    }

    public void setDetailCol(ColDetail detailCol) {
        this.detailCol = detailCol;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setStreamCount(int streamCount) {
        this.streamCount = streamCount;
    }

    public void setPreOrderCount(int preOrderCount) {
        this.preOrderCount = preOrderCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    /**
     * Returns null for every instance, so callers get no id from this bean and must handle null.
     */
    @Override
    public String getUniqueId() {
        return null;
    }
}
