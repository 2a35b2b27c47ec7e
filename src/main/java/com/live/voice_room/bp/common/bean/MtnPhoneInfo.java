/*
 * Adds phone data to HelInfoBean's bundle-user flag: a phone number with its country code, an
 * encrypted phone string, a token, a keyword, operator text and a list of SplitText user-terms
 * pieces. The three public fields have no accessors and are read and written directly, while the
 * private ones go through getters and setters.
 */
package com.live.voice_room.bp.common.bean;

import java.util.List;

public class MtnPhoneInfo extends HelInfoBean {
    public String encryptPhone;
    public String operatorText;
    public List<SplitText> userTerms;
    private String keyword;
    private String phone;
    private String phoneCountryCode;
    private String token;

    public String getKeyword() {
        return this.keyword;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPhoneCountryCode() {
        return this.phoneCountryCode;
    }

    public String getToken() {
        return this.token;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountryCode(String cc) {
        this.phoneCountryCode = cc;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
