/*
 * Configuration for a timed reward: countdown length, animation id, status and point total, with
 * plain accessors. A fresh instance has every field at 0, so an unset status reads as 0, the state
 * the status comment lists as having no red packet.
 */
package com.obrerel.model;

public class TimeRewardConfig {
    private int countDownSeconds; //倒计时的时长 秒为单位
    private int rewardType; //红包动画id
    private int status;//0没有红包 1红包还未领取 2红包已经领取
    private int totalPoints;//该红包所包含的积分总数

    public int getCountDownSeconds() {
        return countDownSeconds;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setCountDownSeconds(int countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
