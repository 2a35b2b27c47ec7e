/*
 * Plain holder with no logic for two announcement texts, three long time values, an upload-log
 * switch, an entry effect, an upload date string and two int values. Every getter returns its
 * field as stored, and a field never set reads as null, 0 or 0L.
 */
package com.obrerel.model.live;

import com.drarelia.common.entity.LantaRenBean;


public class LiveEnterRoomAsyncBean {

    private String announcement;
    private long downLoadGiftEffectTime;
    /**
     * Uses the nested EntryRoomEffect type of LantaRenBean.LantaRen and may be null.
     */
    private LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect;
    private long followGuideTime;
    /**
     * Boxed Boolean rather than boolean, so it has three states: true, false, and null when never
     * set. Unboxing the result of isUploadLog() into a boolean throws NullPointerException in the
     * null case.
     */
    private Boolean isUploadLog;
    private int sensitiveSourceUpdate;
    private long shardGuideTime;
    private String sysAnnouncement;
    /**
     * Kept as a String, so this class does no date parsing or format check.
     */
    private String uploadDate;
    private int userActivityRecordId;


    public String getAnnouncement() {
        return this.announcement;
    }


    public long getDownLoadGiftEffectTime() {
        return this.downLoadGiftEffectTime;
    }


    public LantaRenBean.LantaRen.EntryRoomEffect getEntryRoomEffect() {
        return this.entryRoomEffect;
    }


    public long getFollowGuideTime() {
        return this.followGuideTime;
    }


    public int getSensitiveSourceUpdate() {
        return this.sensitiveSourceUpdate;
    }


    public long getShardGuideTime() {
        return this.shardGuideTime;
    }


    public String getSysAnnouncement() {
        return this.sysAnnouncement;
    }


    public String getUploadDate() {
        return this.uploadDate;
    }


    public int getUserActivityRecordId() {
        return this.userActivityRecordId;
    }


    /**
     * Shares its name with the field, which Java allows because methods and fields live in
     * separate namespaces; the matching setter is setUploadLog.
     */
    public Boolean isUploadLog() {
        return this.isUploadLog;
    }


    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }


    public void setDownLoadGiftEffectTime(long downLoadGiftEffectTime) {
        this.downLoadGiftEffectTime = downLoadGiftEffectTime;
    }


    public void setEntryRoomEffect(LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect) {
        this.entryRoomEffect = entryRoomEffect;
    }


    public void setFollowGuideTime(long followGuideTime) {
        this.followGuideTime = followGuideTime;
    }


    public void setSensitiveSourceUpdate(int sensitiveSourceUpdate) {
        this.sensitiveSourceUpdate = sensitiveSourceUpdate;
    }


    public void setShardGuideTime(long shardGuideTime) {
        this.shardGuideTime = shardGuideTime;
    }


    public void setSysAnnouncement(String sysAnnouncement) {
        this.sysAnnouncement = sysAnnouncement;
    }


    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }


    public void setUploadLog(Boolean bool) {
        this.isUploadLog = bool;
    }


    public void setUserActivityRecordId(int userActivityRecordId) {
        this.userActivityRecordId = userActivityRecordId;
    }
}
