package com.obrerel.biz.sub;

import java.io.Serializable;

/**
 * One subscription of SubDetailInfo: its grade (200 is the first VIP level), type, trial flag,
 * remaining time, end time, whether it is paused and whether it is the 30-minute kind.
 */
public class SubItem implements Serializable {
    private int subGrade;
    private int subType;
    private int isTrial;
    private long remainTime;
    private long endTime;
    private boolean isPaused;
    private boolean is30MinSub;

    public int getSubGrade() {
        return subGrade;
    }

    public void setSubGrade(int subGrade) {
        this.subGrade = subGrade;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /** Whether this is the 30-minute subscription. */
    public boolean is30MinSub() {
        return is30MinSub;
    }
}
