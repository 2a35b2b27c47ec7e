/*
 * Holds a game's id, name and room picture URL in public fields for a multi-item list, and always
 * reports view type 0.
 */
package com.obrerel.ui.live.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LiveGameItemBean implements MultiItemEntity {

    public String gameId;
    public String name;
    public String roomPicUrl;


    @Override
    public int getItemType() {
        return 0;
    }
}
