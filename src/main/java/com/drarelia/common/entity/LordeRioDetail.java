/*
 * A Serializable record of the user's lordeRio status, following its field comments: whether one
 * exists, whether the user has joined, the level, the name and a combo id. Until they are set, the
 * booleans stay false, the level stays 0 and both strings stay null. Every field has a plain
 * getter and setter with no checks, and being Serializable lets the record be passed as one Intent
 * or Bundle extra.
 */
package com.drarelia.common.entity;

import java.io.Serializable;

public class LordeRioDetail implements Serializable {
    private boolean haveLordeRioFlag;  // 是否有粉丝团标志 true 有  false 没有
    private boolean joinLordeRioFlag;  // 是否加入粉丝团标志 true 有  false 没有
    private int level;               // 我的粉丝团等级
    private String lordeRioName;       // 我的粉丝团的名
    private String comboId;            // 加入粉丝团送礼的连击 id

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getLordeRioName() {
        return lordeRioName;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHaveLordeRioFlag() {
        return haveLordeRioFlag;
    }

    public boolean isJoinLordeRioFlag() {
        return joinLordeRioFlag;
    }

    public void setLordeRioName(String lordeRioName) {
        this.lordeRioName = lordeRioName;
    }

    public void setHaveLordeRioFlag(boolean haveLordeRioFlag) {
        this.haveLordeRioFlag = haveLordeRioFlag;
    }

    public void setJoinLordeRioFlag(boolean joinLordeRioFlag) {
        this.joinLordeRioFlag = joinLordeRioFlag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Prints both flags, the level and the name, but not comboId, so log lines built from this
     * never show the combo id.
     */
    @Override
    public String toString() {
        return "LordeRioDetail{" +
                "haveLordeRioFlag=" + haveLordeRioFlag +
                ", joinLordeRioFlag=" + joinLordeRioFlag +
                ", level=" + level +
                ", lordeRioName='" + lordeRioName + '\'' +
                '}';
    }
}
