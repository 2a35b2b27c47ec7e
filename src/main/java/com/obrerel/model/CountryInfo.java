/*
 * Holds a country as three public strings, and a static factory returns a fixed default entry
 * built from Nigeria's values.
 */
package com.obrerel.model;

import java.io.Serializable;

public class CountryInfo implements Serializable {
    public String cn;
    public String cc;
    public String pcc;//phone number country code

    public CountryInfo() {
    }

    /**
     * Builds a new object on each call, so a caller can change its public fields without affecting
     * later defaults.
     */
    public static CountryInfo getDefaultCountry(){
          return new CountryInfo("Nigeria","NG","234");
    }

    public CountryInfo(String cn, String cc, String pcc) {
                this.cn = cn;
                this.cc = cc;
                this.pcc = pcc;
            }

}
