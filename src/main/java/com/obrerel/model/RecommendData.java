/*
 * Selectable recommendation entry, either a singer or a genre, for a multi-type list adapter.
 * getItemType returns the type field, so the adapter's view type equals the type value, 1 for
 * DATA_TYPE_SINGER or 2 for DATA_TYPE_GENRE. isSelected and isRecommend are flags the list can set
 * and read.
 */
package com.obrerel.model;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class RecommendData implements Serializable, MultiItemEntity {

    public final static int DATA_TYPE_SINGER=1;
    public final static int DATA_TYPE_GENRE=2;


    private long itemId;

    //1.singer  2.genre
    private int type;

    /**
     * name and iconMagicUrl may be null, so callers must check them before use.
     */
    @Nullable
    private String name;
    @Nullable
    private String iconMagicUrl;

    private boolean isSelected;

    private boolean isRecommend;

    public RecommendData() {
    }

    public @Nullable String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * A type never set stays 0, which matches neither constant, so the adapter receives view type
     * 0.
     */
    @Override
    public int getItemType() {
        return getType();
    }

    public @Nullable String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIconMagicUrl(@Nullable String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
