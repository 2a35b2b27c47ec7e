/*
 * Holds reward-ad settings: whether the reward offer shows, countdown and login rules, a per-key
 * map of reward times and a list of per-scene strategies. RewardAdMoreScenesStrategie extends this
 * class, so each entry in moreScenesStrategies carries the same fields, including its own nested
 * list. interval and firstDisplayTimeSpan start at -1. They can be filled by their setters or
 * together from an AdVideoConf through saveAdVideoConf.
 */
package com.obrerel.model.net;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RewardAdConf implements Serializable {
    private int isShowRewardAD;
    private Map<String, Integer> subAdRewardTime;
    private int startCountDownSecond;
    private int rjClose;
    private int rewardNeedLogin;
    private List<RewardAdMoreScenesStrategie> moreScenesStrategies;
    private String firstDisplay;
    /**
     * -1 is what readers see until setInterval, or saveAdVideoConf with a non-null argument,
     * replaces it. The same holds for firstDisplayTimeSpan below.
     */
    private float interval = -1;
    private long firstDisplayTimeSpan = -1;
    private String mhPopAdSpace;
    private int sub7Time;
    private boolean hasNoAdRewardTime;


    public String getFirstDisplay() {
        return firstDisplay;
    }

    public long getFirstDisplayTimeSpan() {
        return firstDisplayTimeSpan;
    }

    public float getInterval() {
        return interval;
    }

    public int getIsShowRewardAD() {
        return isShowRewardAD;
    }

    public String getMhPopAdSpace() {
        return mhPopAdSpace;
    }

    public List<RewardAdMoreScenesStrategie> getMoreScenesStrategies() {
        return moreScenesStrategies;
    }

    public int getRewardNeedLogin() {
        return rewardNeedLogin;
    }

    public int getRjClose() {
        return rjClose;
    }

    public int getStartCountDownSecond() {
        return startCountDownSecond;
    }

    public Map<String, Integer> getSubAdRewardTime() {
        return subAdRewardTime;
    }

    public boolean isHasNoAdRewardTime() {
        return hasNoAdRewardTime;
    }

    /**
     * True only when isShowRewardAD is exactly 1. 0, 2 or any other value gives false, including
     * the default 0.
     */
    public boolean isShowRewardSubDialog() {
        return isShowRewardAD == 1;
    }

    /**
     * Copies interval and firstDisplayTimeSpan from the given AdVideoConf, both at once. A null
     * argument leaves the current values, such as the -1 defaults, untouched.
     */
    public void saveAdVideoConf(AdVideoConf adVideoConf) {
        if (adVideoConf != null) {
            this.interval = adVideoConf.getInterval();
            this.firstDisplayTimeSpan = adVideoConf.getFirstDisplayTimeSpan();
        }
    }

    public void setFirstDisplay(String firstDisplay) {
        this.firstDisplay = firstDisplay;
    }

    public void setFirstDisplayTimeSpan(long firstDisplayTimeSpan) {
        this.firstDisplayTimeSpan = firstDisplayTimeSpan;
    }

    public void setHasNoAdRewardTime(boolean hasNoAdRewardTime) {
        this.hasNoAdRewardTime = hasNoAdRewardTime;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public void setIsShowRewardAD(int isShowRewardAD) {
        this.isShowRewardAD = isShowRewardAD;
    }

    public void setMhPopAdSpace(String mhPopAdSpace) {
        this.mhPopAdSpace = mhPopAdSpace;
    }

    public void setMoreScenesStrategies(List<RewardAdMoreScenesStrategie> moreScenesStrategies) {
        this.moreScenesStrategies = moreScenesStrategies;
    }

    public void setRewardNeedLogin(int rewardNeedLogin) {
        this.rewardNeedLogin = rewardNeedLogin;
    }

    public void setRjClose(int rjClose) {
        this.rjClose = rjClose;
    }

    public void setStartCountDownSecond(int startCountDownSecond) {
        this.startCountDownSecond = startCountDownSecond;
    }

    public void setSubAdRewardTime(Map<String, Integer> subAdRewardTime) {
        this.subAdRewardTime = subAdRewardTime;
    }
}
