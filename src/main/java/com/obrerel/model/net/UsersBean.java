package com.obrerel.model.net;

import com.obrerel.model.User;
import java.io.Serializable;
import java.util.List;

/**
 * A page of users (e.g. who liked a song).
 */
public class UsersBean implements Serializable {

    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
