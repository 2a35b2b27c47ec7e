package com.obrerel.model;

import java.util.List;

/**
 * Answer to the page: the urls of the web view history.
 */
public class WebHistoryBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
