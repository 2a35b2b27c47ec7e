/*
 * Holds two boolean flags, a level, a name and comboId for a LordeRio record, with plain accessors
 * and a toString.
 */
package com.obrerel.model.live;

import java.io.Serializable;

public class LordeRioDetail implements Serializable {

    private boolean haveLordeRioFlag;
    private boolean joinLordeRioFlag;
    /**
     * Stays 0 when never set; nothing here checks its range.
     */
    private int level;
    private String lordeRioName;
    private String comboId;

    public String getComboId() {
        return this.comboId;
    }

    public String getLordeRioName() {
        return this.lordeRioName;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isHaveLordeRioFlag() {
        return this.haveLordeRioFlag;
    }

    public boolean isJoinLordeRioFlag() {
        return this.joinLordeRioFlag;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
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

    @Override
    public String toString() {
        // Lists the two flags, level and lordeRioName but not comboId, so two instances that
        // differ only in comboId print the same text. A null name prints as 'null'.
        return "LordeRioDetail{haveLordeRioFlag=" + this.haveLordeRioFlag + ", joinLordeRioFlag=" + this.joinLordeRioFlag + ", level=" + this.level + ", lordeRioName='" + this.lordeRioName + "'}";
    }
}
