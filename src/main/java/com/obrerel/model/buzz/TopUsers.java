/*
 * Groups TopUserBean entries under a title and an index string; setUsers keeps the list reference
 * passed in and getUsers returns that same list, so edits through either are shared.
 */
package com.obrerel.model.buzz;

import java.util.List;

public class TopUsers {
    private String index;
    private String title;
    private List<TopUserBean> users;


    public String getIndex() {
        return this.index;
    }


    public String getTitle() {
        return this.title;
    }


    public List<TopUserBean> getUsers() {
        return this.users;
    }


    public void setIndex(String index) {
        this.index = index;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setUsers(List<TopUserBean> list) {
        this.users = list;
    }
}
