package com.obrerel.model.net;

import java.io.Serializable;
import java.util.List;

/**
 * What the first-start guide recommends.
 */
public class NewGuideRecommendResponse implements Serializable {

    private List<Object> itemList;

    public List<Object> getItemList() {
        return itemList;
    }

    public void setItemList(List<Object> itemList) {
        this.itemList = itemList;
    }
}
