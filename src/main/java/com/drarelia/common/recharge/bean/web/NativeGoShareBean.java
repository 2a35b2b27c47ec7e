/*
 * Carries one item to share as a Gson JsonObject, whose shape this class leaves open, with an
 * itemType string beside it; nothing here checks that the two agree.
 */
package com.drarelia.common.recharge.bean.web;

import com.drarelia.common.entity.share.NativeBaseBean;
import com.google.gson.JsonObject;

public class NativeGoShareBean extends NativeBaseBean {
    private JsonObject item;
    private String itemType;

    public JsonObject getItem() {
        return item;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItem(JsonObject item) {
        this.item = item;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
