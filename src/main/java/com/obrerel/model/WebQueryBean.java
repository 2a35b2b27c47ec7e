package com.obrerel.model;

import java.util.List;

/**
 * Answer to the page: the list it queried.
 */
public class WebQueryBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
