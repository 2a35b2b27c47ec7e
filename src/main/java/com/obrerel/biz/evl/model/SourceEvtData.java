/*
 * Carries attribution data for a user action: which source a play, visit, click, sing, download or
 * follow came from, plus a search keyword, recommendation engine details, and page, module and
 * container names for plays and downloads. Source strings start as "Other", both containers start
 * as "songs_direct", and contentId and userGroupId start as empty strings; the constructors
 * overwrite growing subsets of these. copy() makes a duplicate that can be changed independently.
 * A few methods derive answers instead of returning a field: the download container falls back to
 * the play container, and the is-methods test the source strings and the container category.
 */
package com.obrerel.biz.evl.model;

import android.text.TextUtils;

import com.obrerel.model.ArtistGroup;

import java.io.Serializable;

public class SourceEvtData implements Serializable {
    private static final long serialVersionUID = -4973635687704444099L;
    private String playSource = "Other";
    private String visitSource = "Other";
    private String clickSource = "Other";
    private String singSource = "Other";
    private String downloadSource = "Other";
    private String queueDisplayedSource;//播放队列里看到的组件或页面名字
    private String followSource = "Other";
    private String keyword;
    /**
     * Starts empty rather than null, and copy keeps whatever value is here.
     */
    private String contentId = "";
    private String rcmdengine;
    private String rcmdengineversion;
    private int colGrpID;
    private String userGroupId = ""; //组ID
    private String playPage;//播放的页面
    private String playModule1;//组件名字
    private String playModule2;
    private String playContainer = "songs_direct"; //播放列表的名字
    private String playContainerCategory; //播放列表的类别

    private String downloadPage;//下载所在的页面
    private String downloadModule1;
    private String downloadModule2;
    private String downloadLocation;
    private String downloadContainer = "songs_direct"; //下载列表

    private boolean isMadeForYouPage;

    /**
     * Sets only clickSource; every other field keeps its default, so playSource and visitSource
     * stay "Other".
     */
    public SourceEvtData(String clickSource) {
        this.clickSource = clickSource;
    }

    public SourceEvtData() {
    }

    /**
     * clickSource keeps its "Other" default in this and every longer constructor, since none of
     * them take it.
     */
    public SourceEvtData(String playSource, String visitSource) {
        this.playSource = playSource;
        this.visitSource = visitSource;
    }

    public SourceEvtData(String playSource, String visitSource, String keyword) {
        this.playSource = playSource;
        this.visitSource = visitSource;
        this.keyword = keyword;
    }

    public SourceEvtData(String playSource, String visitSource, String keyword, String downloadSource) {
        this.playSource = playSource;
        this.visitSource = visitSource;
        this.keyword = keyword;
        this.downloadSource = downloadSource;
    }

    public SourceEvtData(String playSource, String visitSource, String keyword, String downloadSource, String singSource) {
        this.playSource = playSource;
        this.visitSource = visitSource;
        this.keyword = keyword;
        this.downloadSource = downloadSource;
        this.singSource = singSource;
    }

    /**
     * This is the only constructor that sets followSource, the engine fields and colGrpID; page,
     * module, container, contentId and userGroupId still keep their defaults.
     */
    public SourceEvtData(String playSource, String visitSource, String keyword, String downloadSource, String singSource, String followSource, String rcmdengine
            , String rcmdengineversion, int colGrpID) {
        this.playSource = playSource;
        this.visitSource = visitSource;
        this.keyword = keyword;
        this.downloadSource = downloadSource;
        this.singSource = singSource;
        this.followSource = followSource;
        this.rcmdengine = rcmdengine;
        this.rcmdengineversion = rcmdengineversion;
        this.colGrpID = colGrpID;
    }

    /**
     * Copies every instance field one by one. The String fields share the same String objects,
     * which can't change, so later setter calls on either the copy or the original don't affect
     * the other.
     */
    public SourceEvtData copy() {
        SourceEvtData evtData = new SourceEvtData();
        evtData.playSource = playSource;
        evtData.visitSource = visitSource;
        evtData.downloadSource = downloadSource;
        evtData.clickSource = clickSource;
        evtData.singSource = singSource;
        evtData.keyword = keyword;
        evtData.followSource = followSource;
        evtData.rcmdengine = rcmdengine;
        evtData.rcmdengineversion = rcmdengineversion;
        evtData.colGrpID = colGrpID;
        evtData.contentId = contentId;
        evtData.userGroupId = userGroupId;

        evtData.playPage = playPage;
        evtData.playModule1 = playModule1;
        evtData.playModule2 = playModule2;
        evtData.playContainer = playContainer;
        evtData.downloadPage = downloadPage;
        evtData.downloadModule1 = downloadModule1;
        evtData.downloadModule2 = downloadModule2;
        evtData.downloadLocation = downloadLocation;
        // Copies the raw downloadContainer field rather than calling getDownloadContainer, so a
        // default "songs_direct" stays as it is and the copy still falls back to its own
        // playContainer.
        evtData.downloadContainer = downloadContainer;
        evtData.queueDisplayedSource = queueDisplayedSource;
        evtData.isMadeForYouPage = isMadeForYouPage;
        // Reads through the getter, which returns the field unchanged, so the result matches a
        // direct field copy.
        evtData.playContainerCategory = getPlayContainerCategory();
        return evtData;
    }

    public String getClickSource() {
        return clickSource;
    }

    public int getColGrpID() {
        return colGrpID;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * Treats an empty, null or default "songs_direct" download container as unset and returns
     * playContainer instead. Example: downloadContainer "songs_direct" with playContainer
     * "album_list" gives "album_list"; if both are still "songs_direct", the result is
     * "songs_direct"; a null playContainer gives null.
     */
    public String getDownloadContainer() {
        if (TextUtils.isEmpty(downloadContainer) || TextUtils.equals(downloadContainer, "songs_direct")) {
            return playContainer;
        }
        return downloadContainer;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }

    public String getDownloadModule1() {
        return downloadModule1;
    }

    public String getDownloadModule2() {
        return downloadModule2;
    }

    public String getDownloadPage() {
        return downloadPage;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public String getFollowSource() {
        return followSource;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getPlayContainer() {
        return playContainer;
    }

    public String getPlayContainerCategory() {
        return playContainerCategory;
    }

    public String getPlayModule1() {
        return playModule1;
    }

    public String getPlayModule2() {
        return playModule2;
    }

    public String getPlayPage() {
        return playPage;
    }

    public String getPlaySource() {
        return playSource;
    }

    public String getQueueDisplayedSource() {
        return queueDisplayedSource;
    }

    public String getRcmdengine() {
        return rcmdengine;
    }

    public String getRcmdengineversion() {
        return rcmdengineversion;
    }

    public String getSingSource() {
        return singSource;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public String getVisitSource() {
        return visitSource;
    }

    /**
     * Uses a substring test, not equality: true when the category contains the text that
     * ArtistGroup.getItemTypeStr(3) returns; a null category gives false.
     */
    public boolean isFeaturingArtistPlaylist() {
        return playContainerCategory != null && playContainerCategory.contains(ArtistGroup.getItemTypeStr(3));
    }

    public boolean isMadeForYouPage() {
        return isMadeForYouPage;
    }

    /**
     * null, "" and exactly "Other" all count as other. The test is case-sensitive, so "other"
     * gives false, as does any real source such as "search".
     */
    public boolean isOtherClickSource() {
        return TextUtils.isEmpty(clickSource) || "Other".equals(clickSource);
    }

    /**
     * Applies the same rule as isOtherClickSource to downloadSource, whose default "Other" also
     * counts.
     */
    public boolean isOtherDownloadSource() {
        return TextUtils.isEmpty(downloadSource) || "Other".equals(downloadSource);
    }

    /**
     * Uses the same substring test as isFeaturingArtistPlaylist, with getItemTypeStr(8).
     */
    public boolean isPickArtistPlaylist() {
        return playContainerCategory != null && playContainerCategory.contains(ArtistGroup.getItemTypeStr(8));
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    public void setColGrpID(int colGrpID) {
        this.colGrpID = colGrpID;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Setting "songs_direct", an empty string or null here makes getDownloadContainer return
     * playContainer again.
     */
    public void setDownloadContainer(String downloadContainer) {
        this.downloadContainer = downloadContainer;
    }

    public void setDownloadLocation(String downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public void setDownloadModule1(String downloadModule1) {
        this.downloadModule1 = downloadModule1;
    }

    public void setDownloadModule2(String downloadModule2) {
        this.downloadModule2 = downloadModule2;
    }

    public void setDownloadPage(String downloadPage) {
        this.downloadPage = downloadPage;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public void setFollowSource(String followSource) {
        this.followSource = followSource;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMadeForYouPage(boolean madeForYouPage) {
        isMadeForYouPage = madeForYouPage;
    }

    /**
     * Also changes what getDownloadContainer returns while downloadContainer is empty or
     * "songs_direct".
     */
    public void setPlayContainer(String playContainer) {
        this.playContainer = playContainer;
    }

    /**
     * This value drives both isFeaturingArtistPlaylist and isPickArtistPlaylist.
     */
    public void setPlayContainerCategory(String playContainerCategory) {
        this.playContainerCategory = playContainerCategory;
    }

    public void setPlayModule1(String playModule1) {
        this.playModule1 = playModule1;
    }

    public void setPlayModule2(String playModule2) {
        this.playModule2 = playModule2;
    }

    public void setPlayPage(String playPage) {
        this.playPage = playPage;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public void setQueueDisplayedSource(String queueDisplayedSource) {
        this.queueDisplayedSource = queueDisplayedSource;
    }

    public void setRcmdengine(String rcmdengine) {
        this.rcmdengine = rcmdengine;
    }

    public void setRcmdengineversion(String rcmdengineversion) {
        this.rcmdengineversion = rcmdengineversion;
    }

    public void setSingSource(String singSource) {
        this.singSource = singSource;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public void setVisitSource(String visitSource) {
        this.visitSource = visitSource;
    }
}
