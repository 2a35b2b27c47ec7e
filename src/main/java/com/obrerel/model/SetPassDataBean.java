package com.obrerel.model;

/**
 * Bridge request that stores data the page passes to the next page it opens.
 */
public class SetPassDataBean {
    private String passData;

    public String getPassData() {
        return passData;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }
}
