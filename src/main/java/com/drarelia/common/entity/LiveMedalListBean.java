/*
 * Medal entry for a list adapter, keeping the medal's name, type, level, icon paths, backgrounds,
 * toast text and width. It derives full icon URLs and a pixel width from those fields, and
 * getItemType hands type back to the adapter as the view type.
 */
package com.drarelia.common.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.drarelia.base.utils.ImageUrlHelper;

import java.io.Serializable;

import utils.DensityUtils;

/**
 * 勋章
 */
public class LiveMedalListBean implements MultiItemEntity, Serializable {
    private int type;

    private String icon;
    private String iconBackground;
    private String medalBackground;
    private String medalName;
    private int medalType;
    //勋章等级
    private int level;

    private int width;

    public int getWidth() {
        // Halves the stored width by integer division before dp2px, so an odd width loses its
        // remainder: a width of 45 passes 22.
        return DensityUtils.dp2px(width / 2);
    }

    private String medalToast;


    public String getCompleteIcon() {
        // Prefixes the ImageUrlHelper base URL to the stored path; a null icon gives the base
        // followed by the text null.
        return ImageUrlHelper.getInstance().getBaseUrl() + icon;
    }
    public String getCompleteIconBackground() {
        return ImageUrlHelper.getInstance().getBaseUrl() + iconBackground;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconBackground() {
        return iconBackground;
    }

    public int getLevel() {
        return level;
    }

    public String getMedalBackground() {
        return medalBackground;
    }

    public String getMedalName() {
        return medalName;
    }

    public String getMedalToast() {
        return medalToast;
    }

    public int getMedalType() {
        return medalType;
    }

    public int getType() {
        return type;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconBackground(String iconBackground) {
        this.iconBackground = iconBackground;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMedalBackground(String medalBackground) {
        this.medalBackground = medalBackground;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalType(int medalType) {
        this.medalType = medalType;
    }


    public void setType(int type) {
        this.type = type;
    }
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getItemType() {
        // Every branch returns type unchanged, so the item type always equals type: for example, 2
        // gives 2.
        if (type == 0){
            return 0;
        }else if (type == 1){
            return 1;
        }else{
            return type;
        }
    }
}
