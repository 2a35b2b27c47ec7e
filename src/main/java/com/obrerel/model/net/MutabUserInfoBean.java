package com.obrerel.model.net;

import com.drarelia.common.user.UserHonour;
import com.obrerel.biz.sub.SubDetailInfo;
import java.io.Serializable;

/**
 * The parts of the user's profile that change (coins, points, counters, VIP), read again after purchases and tasks.
 */
public class MutabUserInfoBean implements Serializable {

    private long coin;
    private int score;
    private int pendingPointsCount;
    private int grade;
    private int coupons;
    private String followingCount;
    private String followerCount;
    private String vipType;
    private String secondType;
    private String verifiedInfo;
    public UserHonour userHonour;
    private SubDetailInfo subDetailInfo;

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPendingPointsCount() {
        return pendingPointsCount;
    }

    public void setPendingPointsCount(int pendingPointsCount) {
        this.pendingPointsCount = pendingPointsCount;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getCoupons() {
        return coupons;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(String followerCount) {
        this.followerCount = followerCount;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getSecondType() {
        return secondType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public String getVerifiedInfo() {
        return verifiedInfo;
    }

    public void setVerifiedInfo(String verifiedInfo) {
        this.verifiedInfo = verifiedInfo;
    }

    public SubDetailInfo getSubDetailInfo() {
        return subDetailInfo;
    }
}
