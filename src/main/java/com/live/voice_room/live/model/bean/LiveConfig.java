/*
 * Holds live-room settings: several page URLs plus display timings for the invitation window, the
 * live tab and live notifications. Only getBaseUrl does work: on read it may rewrite baseUrl
 * through LinkRewriter, checked against HostConfig.h5BaseUrl. Two getters carry names unlike their
 * fields: getLiveInvitationDismissTime reads recommendWindowShowTime and getLiveTagDismissTime
 * reads liveTabShowTime.
 */
package com.live.voice_room.live.model.bean;

import android.text.TextUtils;

import com.drarelia.base.net.HostConfig;
import util.LinkRewriter;

public class LiveConfig {

    public static final int DEFAULT_TIME = -1;
    public static final int DEFAULT_SECOND_TIME = 5;
    private  String centerUrl;
    /**
     * 主播任务中心
     */
    private String hostTaskUrl;
    /**
     * 首充
     */
    private  String firstRechargedUrl;
    /**
     * baseUrl is public, so reading the field directly skips the rewrite done in getBaseUrl and
     * sees whatever was last stored.
     */
    public String baseUrl;
    private String userTaskUrl;
    private String rankingUrl;

    /**
     * 邀请浮窗显示时长
     */
    private int recommendWindowShowTime;

    /**
     * 直播Tab显示时长
     */
    private int liveTabShowTime;
    /**
     * 直播通知显示时长
     */
    private long notificationShowTime;

    /**
     * 直播通知再次显示间隔
     */
    private long notificationInterval;

    /**
     * Rewrites baseUrl through LinkRewriter when it does not start with HostConfig.h5BaseUrl. The
     * result is stored back into the field, so later calls see the converted value. If either
     * string is null or empty, baseUrl is returned untouched.
     */
    public String getBaseUrl() {
        if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(HostConfig.h5BaseUrl)) {
            // A value already starting with h5BaseUrl is returned as is; a value that does not is
            // passed to rewrite again on each call.
            if (!baseUrl.startsWith(HostConfig.h5BaseUrl)) {
                try {
                    // If rewrite throws, the exception is dropped and baseUrl keeps its earlier
                    // value.
                    baseUrl = LinkRewriter.getInstance().rewrite(baseUrl);
                } catch (Exception ignored) {
                }
            }
        }
        return baseUrl;
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public String getFirstRechargedUrl() {
        return firstRechargedUrl;
    }

    public String getHostTaskUrl() {
        return hostTaskUrl;
    }

    public int getLiveInvitationDismissTime() {
        return recommendWindowShowTime;
    }

    public int getLiveTagDismissTime() {
        return liveTabShowTime;
    }

    /**
     * The two notification timings are longs, while the invitation and tab timings are ints.
     */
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

    /**
     * Stores the value unchanged; any rewriting waits for the next getBaseUrl call.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCenterUrl(String centerUrl) {
        this.centerUrl=centerUrl;
    }

    public void setFirstRechargedUrl(String firstRechargedUrl) {
        this.firstRechargedUrl=firstRechargedUrl;
    }

    public void setHostTaskUrl(String hostTaskUrl) {
        this.hostTaskUrl=hostTaskUrl;
    }

    public void setLiveInvitationDismissTime(int recommendWindowShowTime) {
        this.recommendWindowShowTime=recommendWindowShowTime;
    }

    public void setLiveTagDismissTime(int liveTabShowTime) {
        this.liveTabShowTime=liveTabShowTime;
    }

    public void setNotificationInterval(long notificationInterval) {
        this.notificationInterval=notificationInterval;
    }

    public void setNotificationShowTime(long notificationShowTime) {
        this.notificationShowTime=notificationShowTime;
    }

    public void setRankingUrl(String rankingUrl) {
        this.rankingUrl=rankingUrl;
    }

    public void setUserTaskUrl(String userTaskUrl) {
        this.userTaskUrl=userTaskUrl;
    }
}
