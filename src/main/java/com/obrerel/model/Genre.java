/*
 * Describes a genre category with a name, description, banner and icon, tracked through
 * BaseTrackBean. Its identity is the numeric categoryID turned into text, and its icon URL can be
 * resized from iconMagicUrl when one is present.
 */
package com.obrerel.model;

import com.drarelia.common.bp_base.BaseTrackBean;
import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;

public class Genre  extends BaseTrackBean {

    private String bannerID;
    private String category;
    private int categoryID;
    private String description;
    private String iconID;
    private String iconMagicUrl;
    private String name;

    public String getBannerID() {
        return bannerID;
    }

    public String getCategory() {
        return category;
    }
    public int getCategoryID() {
        return categoryID;
    }

    public String getDescription() {
        return description;
    }


    public String getIconID() {
        return iconID;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    /**
     * Returns ImageUrlUtils.getSizedUrl of iconMagicUrl for the requested imageSize when that URL
     * is non-empty. Otherwise it returns the raw iconID, and imageSize has no effect.
     */
    public String getIconID(String imageSize) {
        if (!TextUtils.isEmpty(getIconMagicUrl())){
            return ImageUrlUtils.getSizedUrl(getIconMagicUrl(), imageSize);
        }
        return getIconID();
    }

    public String getName() {
        return name;
    }


    /**
     * Converts categoryID to text, so category 12 yields "12". An unset ID gives "0", the int
     * default, so every genre without a categoryID shares that one identifier.
     */
    @Override
    public String getUniqueId() {
        return String.valueOf(categoryID);
    }


    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setIconID(String iconID) {
        this.iconID = iconID;
    }
    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }
    public void setName(String name) {
        this.name = name;
    }

}
