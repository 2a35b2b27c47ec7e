/*
 * Holds the state of a two-sided PK: points for each side, percentA, effect URLs in A/B pairs,
 * per-user points, two timestamps, an on flag, the PK id and a punishment text. Values are filled
 * through setters and read back unchanged. clearData is the only method with logic: it resets some
 * fields and leaves the rest in place. An instance can therefore be reused across rounds, but its
 * scores and URLs keep their old values until they are overwritten.
 */
package com.obrerel.ui.live.model;

import java.util.List;

public class LivePkDetailInfo {
    private String gratuityAEffectUrl;
    private String gratuityBEffectUrl;
    /**
     * Points for side A; groupBPoint holds side B. Both are independent ints, and nothing here
     * keeps them in step with percentA.
     */
    private int groupAPoint;
    private int groupBPoint;
    private String groupPkId;
    /**
     * An int flag rather than a boolean; clearData resets it to 0.
     */
    private int isOn;
    private String loseAEffectUrl;
    private String loseBEffectUrl;
    private String progressBarAEffectUrl;
    private String progressBarBEffectUrl;
    private String startPkEffectUrl;
    /**
     * Nothing initializes this list, so it is null until set, and clearData does not touch it.
     */
    private List<LivePkProgressBean.PkBCoin> userPoint;
    private String winAEffectUrl;
    private String winBEffectUrl;
    /**
     * currentTimestamp and remainTimestamp are stored as given, with no unit conversion, and
     * clearData sets both to 0.
     */
    private long currentTimestamp;
    private long remainTimestamp;
    /**
     * Stored separately from groupAPoint and groupBPoint and never recomputed. For example, if the
     * points change to 30 and 70, percentA keeps its old value until setPercentA is called.
     */
    private float percentA;
    private String punishmentDescription;
    private String readyEndEffectUrl;

    /**
     * Resets only isOn, groupPkId, both timestamps and punishmentDescription. Points, percentA,
     * userPoint and every effect URL keep their values, so the next round must overwrite them
     * before they are shown.
     */
    public void clearData(){
        isOn = 0;
        // Sets an empty string rather than null, so getGroupPkId returns "" after clearing; test
        // for emptiness, not for null, to detect the cleared state.
        groupPkId = "";
        currentTimestamp = 0L;
        remainTimestamp = 0L;
        punishmentDescription="";
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public String getGratuityAEffectUrl() {
        return gratuityAEffectUrl;
    }

    public String getGratuityBEffectUrl() {
        return gratuityBEffectUrl;
    }

    public int getGroupAPoint() {
        return groupAPoint;
    }

    public int getGroupBPoint() {
        return groupBPoint;
    }

    public String getGroupPkId() {
        return groupPkId;
    }

    public int getIsOn() {
        return isOn;
    }

    public String getLoseAEffectUrl() {
        return loseAEffectUrl;
    }

    public String getLoseBEffectUrl() {
        return loseBEffectUrl;
    }

    public float getPercentA() {
        return percentA;
    }

    public String getProgressBarAEffectUrl() {
        return progressBarAEffectUrl;
    }

    public String getProgressBarBEffectUrl() {
        return progressBarBEffectUrl;
    }

    public String getPunishmentDescription() {
        return punishmentDescription;
    }

    public String getReadyEndEffectUrl() {
        return readyEndEffectUrl;
    }

    public long getRemainTimestamp() {
        return remainTimestamp;
    }

    public String getStartPkEffectUrl() {
        return startPkEffectUrl;
    }

    public List<LivePkProgressBean.PkBCoin> getUserPoint() {
        return userPoint;
    }

    public String getWinAEffectUrl() {
        return winAEffectUrl;
    }

    public String getWinBEffectUrl() {
        return winBEffectUrl;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public void setGratuityAEffectUrl(String gratuityAEffectUrl) {
        this.gratuityAEffectUrl = gratuityAEffectUrl;
    }

    public void setGratuityBEffectUrl(String gratuityBEffectUrl) {
        this.gratuityBEffectUrl = gratuityBEffectUrl;
    }

    public void setGroupAPoint(int groupAPoint) {
        this.groupAPoint = groupAPoint;
    }

    public void setGroupBPoint(int groupBPoint) {
        this.groupBPoint = groupBPoint;
    }

    public void setGroupPkId(String groupPkId) {
        this.groupPkId = groupPkId;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public void setLoseAEffectUrl(String loseAEffectUrl) {
        this.loseAEffectUrl = loseAEffectUrl;
    }

    public void setLoseBEffectUrl(String loseBEffectUrl) {
        this.loseBEffectUrl = loseBEffectUrl;
    }

    public void setPercentA(float percentA) {
        this.percentA = percentA;
    }

    public void setProgressBarAEffectUrl(String progressBarAEffectUrl) {
        this.progressBarAEffectUrl = progressBarAEffectUrl;
    }

    public void setProgressBarBEffectUrl(String progressBarBEffectUrl) {
        this.progressBarBEffectUrl = progressBarBEffectUrl;
    }

    public void setPunishmentDescription(String punishmentDescription) {
        this.punishmentDescription = punishmentDescription;
    }

    public void setReadyEndEffectUrl(String readyEndEffectUrl) {
        this.readyEndEffectUrl = readyEndEffectUrl;
    }

    public void setRemainTimestamp(long remainTimestamp) {
        this.remainTimestamp = remainTimestamp;
    }

    public void setStartPkEffectUrl(String startPkEffectUrl) {
        this.startPkEffectUrl = startPkEffectUrl;
    }

    public void setUserPoint(List<LivePkProgressBean.PkBCoin> userPoint) {
        this.userPoint = userPoint;
    }

    public void setWinAEffectUrl(String winAEffectUrl) {
        this.winAEffectUrl = winAEffectUrl;
    }

    public void setWinBEffectUrl(String winBEffectUrl) {
        this.winBEffectUrl = winBEffectUrl;
    }
}
