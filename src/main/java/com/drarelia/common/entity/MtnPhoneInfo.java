/*
 * Adds phone, token, keyword and country code, each behind accessors, to HelInfoBean. It also adds
 * public fields for an encrypted phone, operator text and a list of user-term segments.
 */
package com.drarelia.common.entity;

import com.obrerel.model.SplitText;

import java.util.List;

public class MtnPhoneInfo extends HelInfoBean{
    private String phone;
    private String token;
    private String keyword;
    private String phoneCountryCode;
    public String encryptPhone;
    public String operatorText;
    /**
     * By the import above this is com.obrerel.model.SplitText, not the SplitText class in this
     * package.
     */
    public List<SplitText> userTerms;

    public String getKeyword() {
        return keyword;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    public String getToken() {
        return token;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
