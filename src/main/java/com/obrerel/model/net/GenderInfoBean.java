/*
 * Pairs an age group string with a boolean flag; the flag reads false and the string null until
 * the setters run.
 */
package com.obrerel.model.net;

public class GenderInfoBean {
    private String ageGroup;
    private boolean genderSetInBl;

    public String getAgeGroup() {
        return ageGroup;
    }

    public boolean isGenderSetInBl() {
        return genderSetInBl;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void setGenderSetInBl(boolean genderSetInBl) {
        this.genderSetInBl = genderSetInBl;
    }
}
