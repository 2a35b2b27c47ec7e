package com.obrerel.model;

import java.io.Serializable;
import java.util.List;

/**
 * Users found by a search.
 */
public class SearchUserBean implements Serializable {

    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
