package com.obrerel.model;

import java.io.Serializable;
import java.util.List;

/**
 * People found by a search.
 */
public class SearchPeopleBean implements Serializable {

    private List<People> users;

    public List<People> getUsers() {
        return users;
    }

    public void setUsers(List<People> users) {
        this.users = users;
    }
}
