/*
 * Search-result entry that extends SearchItem with banner, cover, colour, content and
 * recommendation-engine fields. Most members are plain accessors. The real logic is in
 * getCoverUrl(imageSize), which prefers a resized iconMagicUrl over the stored coverUrl, and in
 * getItemType, which fixes the type code this class reports to SearchItem consumers.
 */
package com.obrerel.model;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;

import java.io.Serializable;

public class DiscoveriesInfo extends SearchItem implements Serializable {
    /**
     * Protected, so subclasses can read it directly. getCoverUrl(imageSize) reads it through
     * getIconMagicUrl, so a subclass that overrides that getter also changes which cover is
     * chosen.
     */
    protected String iconMagicUrl;
    private int allowPlay;
    /**
     * Colour and URL values are stored exactly as given, with no format check on any of these
     * strings.
     */
    private String bannerID, bgc, colIDs, coverUrl, defaultCoverUrl, defaultPicColor, picColor;
    private int contentId;
    private String contentName;
    private int contentType;
    private int colId;
    private int rcmdEngineVersion;
    private int firstColId;

    public int getFirstColId() {
        return firstColId;
    }

    public void setFirstColId(int firstColId) {
        this.firstColId = firstColId;
    }

    public int getRcmdEngineVersion() {
        return rcmdEngineVersion;
    }

    public void setRcmdEngineVersion(int rcmdEngineVersion) {
        this.rcmdEngineVersion = rcmdEngineVersion;
    }

    public DiscoveriesInfo() {

    }

    /**
     * Although declared among the methods, this is an ordinary instance field, read only by
     * getRcmdEngine and written by setRcmdEngine.
     */
    private String rcmdEngine;

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    /**
     * When iconMagicUrl is non-empty, returns ImageUrlUtils.getSizedUrl of it for imageSize.
     * Otherwise it returns coverUrl as stored and ignores imageSize, so null for both fields
     * yields null.
     */
    public String getCoverUrl(String imageSize) {

        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.getSizedUrl(getIconMagicUrl(), imageSize);
        }
        return getCoverUrl();
    }

    public int getAllowPlay() {
        return allowPlay;
    }

    public void setAllowPlay(int allowPlay) {
        this.allowPlay = allowPlay;
    }

    public String getBannerID() {
        return bannerID;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }

    public String getBgc() {
        return bgc;
    }

    public void setBgc(String bgc) {
        this.bgc = bgc;
    }

    public String getColIDs() {
        return colIDs;
    }

    public void setColIDs(String colIDs) {
        this.colIDs = colIDs;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDefaultCoverUrl() {
        return defaultCoverUrl;
    }

    public void setDefaultCoverUrl(String defaultCoverUrl) {
        this.defaultCoverUrl = defaultCoverUrl;
    }

    public String getDefaultPicColor() {
        return defaultPicColor;
    }

    public void setDefaultPicColor(String defaultPicColor) {
        this.defaultPicColor = defaultPicColor;
    }

    public String getPicColor() {
        return picColor;
    }

    public void setPicColor(String picColor) {
        this.picColor = picColor;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getColId() {
        return colId;
    }

    public void setColId(int colId) {
        this.colId = colId;
    }

    /**
     * Set apart from the single colIDs string; the two are written by separate setters, and
     * nothing here keeps them in step.
     */
    private String[] colIdList;

    public String[] getColIdList() {
        return colIdList;
    }

    public void setColIdList(String[] colIdList) {
        this.colIdList = colIdList;
    }

    public String getRcmdEngine() {
        return rcmdEngine;
    }

    public void setRcmdEngine(String rcmdEngine) {
        this.rcmdEngine = rcmdEngine;
    }

    /**
     * Returns 2 whatever the content fields hold, so every DiscoveriesInfo reports the same item
     * type to SearchItem code.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
