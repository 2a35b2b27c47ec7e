/*
 * Live-streaming configuration: URLs for the base, host tasks, user tasks, ranking, center and
 * first recharge, plus timing values for a tab button, a recommendation window and notifications.
 * Several accessor names differ from their fields. The LiveTagDismissTime accessors read and write
 * liveTabShowTime, and the LiveInvitationDismissTime accessors use recommendWindowShowTime, both
 * in seconds per the field comments. getBaseUrl checks baseUrl against HostConfig.host, but every
 * branch, including the catch, returns the stored baseUrl unchanged.
 */
package com.drarelia.common.entity;

import android.text.TextUtils;

import com.drarelia.base.net.HostConfig;

public class LiveConfig {

    /**
     * Public, so other code can assign it directly without going through setBaseUrl.
     */
    public String baseUrl;                 // 直播基础地址
    private String hostTaskUrl;             // 主播任务地址
    private String userTaskUrl;             // 用户任务地址
    private String rankingUrl;              // 排行榜地址
    private int liveTabShowTime;           // 直播tab按钮显示时长，时间单位为秒
    private long notificationInterval;               // 使用的大V推荐窗口的间隔时长
    private int recommendWindowShowTime;    // 大V推荐窗口关闭时长，时间单位为秒
    private String centerUrl;
    private long notificationShowTime;             // 使用的大V推荐窗口的显示时长
    private String firstRechargedUrl;

    public String getFirstRechargedUrl() {
        return firstRechargedUrl;
    }

    public void setFirstRechargedUrl(String firstRechargedUrl) {
        this.firstRechargedUrl = firstRechargedUrl;
    }

    public static final int DEFAULT_TIME = -1;
    public static final int DEFAULT_SECOND_TIME = 5;

    public String getBaseUrl() {
        try {
            if (!TextUtils.isEmpty(baseUrl)) {
                if (!TextUtils.isEmpty(HostConfig.host)) {
                    if (!baseUrl.startsWith(HostConfig.host)) {
                        return baseUrl;
                    }
                }
            }
            return baseUrl;
        } catch (Exception ex){
            return baseUrl;
        }
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public String getHostTaskUrl() {
        return hostTaskUrl;
    }

    /**
     * The value comes from recommendWindowShowTime; renaming either the field or the accessor will
     * not keep the other in step.
     */
    public int getLiveInvitationDismissTime() {
        return recommendWindowShowTime;
    }

    /**
     * The value comes from liveTabShowTime, in seconds per that field's comment.
     */
    public int getLiveTagDismissTime() {
        return liveTabShowTime;
    }

    public long getNotificationInterval() {
        return notificationInterval;
    }

    public long getNotificationShowTime() {
        return notificationShowTime;
    }

    public String getRankingUrl() {
        return rankingUrl;
    }

    public String getUserTaskUrl() {
        return userTaskUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCenterUrl(String centerUrl) {
        this.centerUrl = centerUrl;
    }

    public void setHostTaskUrl(String hostTaskUrl) {
        this.hostTaskUrl = hostTaskUrl;
    }

    public void setLiveInvitationDismissTime(int liveInvitationDismissTime) {
        this.recommendWindowShowTime = liveInvitationDismissTime;
    }

    public void setLiveTagDismissTime(int liveTagDismissTime) {
        this.liveTabShowTime = liveTagDismissTime;
    }

    public void setNotificationInterval(long notificationInterval) {
        this.notificationInterval = notificationInterval;
    }

    public void setNotificationShowTime(long notificationShowTime) {
        this.notificationShowTime = notificationShowTime;
    }

    public void setRankingUrl(String rankingUrl) {
        this.rankingUrl = rankingUrl;
    }

    public void setUserTaskUrl(String userTaskUrl) {
        this.userTaskUrl = userTaskUrl;
    }
}
