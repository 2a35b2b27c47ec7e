/*
 * Holds the data shown for one person: their songs, albums, playlists, collections, posts, medals
 * and user record, with follow, block and VIP flags kept as strings. Every field has a plain
 * getter and setter. getBuzzList is the only method with logic. Posts arrive in two shapes: the
 * flat buzzs list and the grouped PostInfo in posts.
 */
package com.obrerel.model.net;

import com.obrerel.model.ArtistInfo;
import com.obrerel.model.Col;
import com.obrerel.model.Music;
import com.obrerel.model.User;
import com.drarelia.common.user.UserHonour;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.ui.live.model.bean.LiveMedalListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PeopleInfoBean implements Serializable {

    private List<Music> musics;
    private List<Col> albums;//album list
    private List<Col> playlists;//playlist list
    private ArtistInfo artistInfo;

    private PostInfo posts;
    private List<Buzz> buzzs;
    /**
     * Set on its own through setColCount, so nothing here keeps it equal to cols.size().
     */
    private int colCount;//col总数
    private List<Col> cols;
    private String isFollowed;
    private String isBlocked;
    private List<LiveMedalListBean> medalList;
    private int subType;
    private User user;
    private int isRecomArtistBlocked;
    /**
     * Public as well as reachable through getUserHonour and setUserHonour, so code may read or
     * replace it either way.
     */
    public UserHonour userHonour;
    private String  isVip;

    public List<Col> getAlbums() {
        return albums;
    }

    public ArtistInfo getArtistInfo() {
        return artistInfo;
    }

    /**
     * Builds a new ArrayList sized to buzzs and copies each element in order, so callers can add
     * to or remove from the result without changing buzzs; the Buzz objects themselves are the
     * same references. Returns null, not an empty list, when buzzs is null. Any exception during
     * the copy is dropped and the list built so far is returned; a failure at the third of five
     * items yields two.
     */
    public List<Buzz> getBuzzList() {
        if (buzzs == null) return null;
        List<Buzz> buzzList = new ArrayList<>(buzzs.size());
        try {
            for (int i = 0; i < buzzs.size(); i++) {
                buzzList.add(buzzs.get(i));
            }
        } catch (Exception e) {

        }
        return buzzList;
    }

    public List<Buzz> getBuzzs() {
        return buzzs;
    }

    public int getColCount() {
        return colCount;
    }

    public List<Col> getCols() {
        return cols;
    }

    public String getIsBlocked() {
        return isBlocked;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public int getIsRecomArtistBlocked() {
        return isRecomArtistBlocked;
    }

    public String getIsVip() {
        return isVip;
    }

    public List<LiveMedalListBean> getMedalList() {
        return medalList;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public List<Col> getPlaylists() {
        return playlists;
    }

    public PostInfo getPosts() {
        return posts;
    }

    public int getSubType() {
        return subType;
    }

    public User getUser() {
        return user;
    }

    public UserHonour getUserHonour() {
        return userHonour;
    }

    public void setAlbums(List<Col> albums) {
        this.albums = albums;
    }

    public void setArtistInfo(ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
    }

    public void setBuzzs(List<Buzz> buzzs) {
        this.buzzs = buzzs;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setCols(List<Col> cols) {
        this.cols = cols;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsRecomArtistBlocked(int isRecomArtistBlocked) {
        this.isRecomArtistBlocked = isRecomArtistBlocked;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setMedalList(List<LiveMedalListBean> medalList) {
        this.medalList = medalList;
    }

    /**
     * Named in the singular, but it fills musics, the field read back by getMusics.
     */
    public void setMusic(List<Music> musics) {
        this.musics = musics;
    }

    public void setPlaylists(List<Col> playlists) {
        this.playlists = playlists;
    }

    public void setPosts(PostInfo posts) {
        this.posts = posts;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserHonour(UserHonour userHonour) {
        this.userHonour = userHonour;
    }
}
