/*
 * A plain serializable data holder with an integer host id and three string values: join days,
 * level and points. There is no logic, and each getter returns whatever its setter last stored,
 * which is null for the strings until they are set.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveQuitFanWebDataBean implements Serializable {

    private int hostId;

    private String joinDays;

    private String level;

    private String points;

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
