package com.obrerel.ui.skin.modle;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Base of every entry of the skin screens. The item type picks the row layout of SkinAdapter:
 * -1 for the local (recommended) group, 0 for a member theme group, which is what a group read
 * from the server keeps.
 */
public abstract class SkinData implements MultiItemEntity, Serializable {
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
