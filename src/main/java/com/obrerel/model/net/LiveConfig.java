/*
 * Holds settings for the live feature: page URLs for tasks, recharge, center and ranking; timers
 * for windows, tags, notifications and background video; and limits, reasons and contact text for
 * failed payments. Every member except getBaseUrl passes a field through unchanged. getBaseUrl
 * sends baseUrl through LiveWebViewPreloadManager when it does not begin with
 * ApiHosts.liveCenterHost, then stores the result back in the field before returning it. As a
 * result, the first read can change what later reads and the public field give.
 */
package com.obrerel.model.net;

import android.text.TextUtils;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.LivePayFailReasonBean;

import java.util.List;

public class LiveConfig {

    public static final int DEFAULT_TIME = -1;

    public static final int DEFAULT_SECOND_TIME = 5;

    private String hostTaskUrl;

    private String hostTaskFullScreenUrl;

    private String userTaskUrl;

    private String userTaskFullScreenUrl;

    private String firstRechargedUrl;

    /**
     * Read and written through getLiveInvitationDismissTime and setLiveInvitationDismissTime, not
     * through accessors named after this field.
     */
    private int recommendWindowShowTime;

    private int backgroundVideoCloseTime;

    /**
     * Read and written through getLiveTagDismissTime and setLiveTagDismissTime.
     */
    private int liveTabShowTime;

    /**
     * Plain ints with no range checks; this one and failedPaymentsWithinSeconds read 0 until set.
     */
    private int failedPaymentThreshold;

    private int failedPaymentsWithinSeconds;

    private List<String> failedPaymentReasons;

    /**
     * Public and without accessors, so code reads and writes it directly. It is kept apart from
     * failedPaymentReasons, which holds plain strings.
     */
    public List<LivePayFailReasonBean> failedPaymentReasonsV2;

    private String failedPaymentReasonSubmittedTips;

    private String contactWhatspp;

    private String contactEmail;

    /**
     * A boxed Boolean, so it stays null when never set, and code that unboxes the getter's result
     * throws NullPointerException in that case.
     */
    private Boolean enableVideoLiveRoomTab;

    private int roomActiveClosingTimes;

    private String centerUrl;

    private String rankingUrl;


    /**
     * Public, so a direct read skips the rewrite in getBaseUrl and may see the value before it has
     * been rewritten.
     */
    public String baseUrl;

    /**
     * This long and notificationInterval read 0 until set, and this class does not state their
     * unit.
     */
    private long notificationShowTime;

    private long notificationInterval;

    private String hostTaskInAppUrl;

    public String getBaseUrl() {
        // A rewrite needs all three tests to pass: baseUrl is non-empty, the host is non-empty,
        // and baseUrl does not start with the host. With an empty host, or with a baseUrl that
        // already begins with it, the field is returned untouched.
        if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(ApiHosts.liveCenterHost)
                && !baseUrl.startsWith(ApiHosts.liveCenterHost)) {
            try {
                // Rewrite a base URL that does not start with the live center host
                baseUrl = LiveWebViewPreloadManager.getInstance().normalizeUrl(baseUrl);
            } catch (Exception e) {
                // The assignment never ran, so the field keeps its earlier value and that value is
                // returned; the exception is dropped.
                return baseUrl;
            }
        }
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getHostTaskInAppUrl() {
        return hostTaskInAppUrl;
    }

    public void setHostTaskInAppUrl(String hostTaskInAppUrl) {
        this.hostTaskInAppUrl = hostTaskInAppUrl;
    }

    public long getNotificationInterval() {
        return notificationInterval;
    }

    public void setNotificationInterval(long notificationInterval) {
        this.notificationInterval = notificationInterval;
    }

    public long getNotificationShowTime() {
        return notificationShowTime;
    }

    public void setNotificationShowTime(long notificationShowTime) {
        this.notificationShowTime = notificationShowTime;
    }

    public String getHostTaskUrl() {
        return hostTaskUrl;
    }

    public void setHostTaskUrl(String hostTaskUrl) {
        this.hostTaskUrl = hostTaskUrl;
    }

    public String getHostTaskFullScreenUrl() {
        return hostTaskFullScreenUrl;
    }

    public void setHostTaskFullScreenUrl(String hostTaskFullScreenUrl) {
        this.hostTaskFullScreenUrl = hostTaskFullScreenUrl;
    }

    public String getUserTaskUrl() {
        return userTaskUrl;
    }

    public void setUserTaskUrl(String userTaskUrl) {
        this.userTaskUrl = userTaskUrl;
    }

    public String getUserTaskFullScreenUrl() {
        return userTaskFullScreenUrl;
    }

    public void setUserTaskFullScreenUrl(String userTaskFullScreenUrl) {
        this.userTaskFullScreenUrl = userTaskFullScreenUrl;
    }

    public String getFirstRechargedUrl() {
        return firstRechargedUrl;
    }

    public void setFirstRechargedUrl(String firstRechargedUrl) {
        this.firstRechargedUrl = firstRechargedUrl;
    }

    public int getBackgroundVideoCloseTime() {
        return backgroundVideoCloseTime;
    }

    public void setBackgroundVideoCloseTime(int backgroundVideoCloseTime) {
        this.backgroundVideoCloseTime = backgroundVideoCloseTime;
    }

    public int getLiveInvitationDismissTime() {
        return recommendWindowShowTime;
    }

    public void setLiveInvitationDismissTime(int recommendWindowShowTime) {
        this.recommendWindowShowTime = recommendWindowShowTime;
    }

    public void setLiveTagDismissTime(int liveTagDismissTime) {
        this.liveTabShowTime = liveTagDismissTime;
    }

    public int getLiveTagDismissTime() {
        return liveTabShowTime;
    }

    public int getFailedPaymentThreshold() {
        return failedPaymentThreshold;
    }

    public void setFailedPaymentThreshold(int failedPaymentThreshold) {
        this.failedPaymentThreshold = failedPaymentThreshold;
    }

    public int getFailedPaymentsWithinSeconds() {
        return failedPaymentsWithinSeconds;
    }

    public void setFailedPaymentsWithinSeconds(int failedPaymentsWithinSeconds) {
        this.failedPaymentsWithinSeconds = failedPaymentsWithinSeconds;
    }

    public List<String> getFailedPaymentReasons() {
        return failedPaymentReasons;
    }

    public void setFailedPaymentReasons(List<String> failedPaymentReasons) {
        this.failedPaymentReasons = failedPaymentReasons;
    }

    public String getFailedPaymentReasonSubmittedTips() {
        return failedPaymentReasonSubmittedTips;
    }

    public void setFailedPaymentReasonSubmittedTips(String failedPaymentReasonSubmittedTips) {
        this.failedPaymentReasonSubmittedTips = failedPaymentReasonSubmittedTips;
    }

    public String getContactWhatspp() {
        return contactWhatspp;
    }

    public void setContactWhatspp(String contactWhatspp) {
        this.contactWhatspp = contactWhatspp;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public Boolean getEnableVideoLiveRoomTab() {
        return enableVideoLiveRoomTab;
    }

    public void setEnableVideoLiveRoomTab(Boolean enableVideoLiveRoomTab) {
        this.enableVideoLiveRoomTab = enableVideoLiveRoomTab;
    }

    public int getRoomActiveClosingTimes() {
        return roomActiveClosingTimes;
    }

    public void setRoomActiveClosingTimes(int roomActiveClosingTimes) {
        this.roomActiveClosingTimes = roomActiveClosingTimes;
    }

    public String getCenterUrl() {
        return centerUrl;
    }

    public void setCenterUrl(String centerUrl) {
        this.centerUrl = centerUrl;
    }

    public void setRankingUrl(String rankingUrl) {
        this.rankingUrl = rankingUrl;
    }

    public String getRankingUrl() {
        return rankingUrl;
    }
}
