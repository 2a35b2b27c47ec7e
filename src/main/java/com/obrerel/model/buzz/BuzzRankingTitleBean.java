/*
 * Serializable pair of String fields, BUZZ and USER, each with a plain getter and setter and no
 * default, so both stay null until set.
 */
package com.obrerel.model.buzz;

import java.io.Serializable;

public class BuzzRankingTitleBean implements Serializable {
    private String BUZZ;
    private String USER;

    public String getBUZZ() {
        return BUZZ;
    }

    public String getUSER() {
        return USER;
    }

    public void setBUZZ(String BUZZ) {
        this.BUZZ = BUZZ;
    }

    public void setUSER(String USER) {
        this.USER = USER;
    }
}
