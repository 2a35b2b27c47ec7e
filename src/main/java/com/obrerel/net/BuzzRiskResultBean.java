/*
 * Serializable holder for one buzz ID, used as the payload of BuzzRiskControlException.
 */
package com.obrerel.net;

import java.io.Serializable;

public class BuzzRiskResultBean implements Serializable {
    private String buzzID;

    public String getBuzzID() {
        return buzzID;
    }

    public void setBuzzID(String buzzID) {
        this.buzzID = buzzID;
    }
}
