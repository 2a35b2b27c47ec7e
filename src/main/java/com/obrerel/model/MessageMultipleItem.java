package com.obrerel.model;

import java.io.Serializable;
import java.util.List;

/**
 * Users recommended in the message centre.
 */
public class MessageMultipleItem implements Serializable {

    private List<RecommendInfo> users;

    public List<RecommendInfo> getUsers() {
        return users;
    }

    public void setUsers(List<RecommendInfo> users) {
        this.users = users;
    }
}
