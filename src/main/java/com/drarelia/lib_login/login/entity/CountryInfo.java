/*
 * Serializable holder for three strings and a url that starts empty, with a factory that builds
 * one fixed default instance.
 */
package com.drarelia.lib_login.login.entity;

import java.io.Serializable;

public class CountryInfo implements Serializable {

    public String cn;
    public String cc;
    public String pcc;
    public String url = "";

    public CountryInfo() {
    }

    public CountryInfo(String cn, String cc, String pcc) {
        this.cn = cn;
        this.cc = cc;
        this.pcc = pcc;
    }

    /**
     * Each call builds a new object, so callers can change it without touching any other copy.
     */
    public static CountryInfo getDefaultCountry() {
        return new CountryInfo("Nigeria", "NG", "234");
    }

}
