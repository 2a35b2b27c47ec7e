/*
 * Serializable record of fan-group figures tied to one host, which lets it be put into an Intent
 * or Bundle. Only hostId is numeric; join days, level and points are kept as strings, so callers
 * must parse them before any arithmetic.
 */
package com.live.voice_room.live.model.bean;

import java.io.Serializable;

public class LiveQuitFanWebDataBean implements Serializable {
    private int  hostId;  //主播ID
    private String joinDays;  //加入天数
    private String level;  //粉丝团等级
    private String points;  //积分

    public int getHostId() {
        return hostId;
    }

    public String getJoinDays() {
        return joinDays;
    }

    public String getLevel() {
        return level;
    }

    public String getPoints() {
        return points;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setJoinDays(String joinDays) {
        this.joinDays = joinDays;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
