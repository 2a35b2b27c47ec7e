/*
 * Describes one tier, with a bcoin amount, a number of people and an int isFcm flag, all read and
 * written through plain accessors.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveFcmGear implements Serializable {
    private int bcoins;
    /**
     * The flag is an int rather than a boolean, and this class gives none of its values a meaning.
     */
    private int isFcm;
    private int peopleNum;

    public int getBcoins() {
        return bcoins;
    }

    public int getIsFcm() {
        return isFcm;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setBcoins(int bcoins) {
        this.bcoins = bcoins;
    }

    public void setIsFcm(int isFcm) {
        this.isFcm = isFcm;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }
}
