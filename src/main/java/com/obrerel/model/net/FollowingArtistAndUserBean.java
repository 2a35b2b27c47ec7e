/*
 * Returns followed artists and users as two separate People lists plus a lastId string, each
 * passed through unchanged by its getter and setter.
 */
package com.obrerel.model.net;

import com.obrerel.model.People;

import java.util.List;

public class FollowingArtistAndUserBean {
    private List<People> artists;
    /**
     * Plain string that this class neither parses nor checks; it is null until set.
     */
    private String lastId;
    private List<People> users;

    public List<People> getArtists() {
        return artists;
    }

    public String getLastId() {
        return lastId;
    }

    public List<People> getUsers() {
        return users;
    }

    public void setArtists(List<People> artists) {
        this.artists = artists;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setUsers(List<People> users) {
        this.users = users;
    }
}
