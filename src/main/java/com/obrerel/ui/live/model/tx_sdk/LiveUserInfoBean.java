/*
 * Carries a live user's profile data: avatar and border strings, birthday, country, device ID,
 * nickname, sex, sign, user ID and a tourist flag. Each field is stored exactly as set, with no
 * parsing, defaults or checks, so birthday and sex stay raw strings.
 */
package com.obrerel.ui.live.model.tx_sdk;

public class LiveUserInfoBean {

    private String avatarBorder;
    private String birthday;
    private String country;
    private String dataCareBorder;
    private String deviceId;
    private String iconMagicUrl;
    private String nickName;
    private String sex;
    private String sign;
    /**
     * Defaults to false until setTouristStatus is called, and unlike the string fields it can
     * never be null.
     */
    private boolean touristStatus;
    private String userId;

    public String getAvatarBorder() {
        return avatarBorder;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountry() {
        return country;
    }

    public String getDataCareBorder() {
        return dataCareBorder;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Uses the JavaBeans is-prefix form for a boolean, so bean-property tools see it as the
     * touristStatus property.
     */
    public boolean isTouristStatus() {
        return touristStatus;
    }

    public void setAvatarBorder(String avatarBorder) {
        this.avatarBorder = avatarBorder;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDataCareBorder(String dataCareBorder) {
        this.dataCareBorder = dataCareBorder;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTouristStatus(boolean touristStatus) {
        this.touristStatus = touristStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
