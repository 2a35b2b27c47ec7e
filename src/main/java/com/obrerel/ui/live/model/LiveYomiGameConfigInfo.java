/*
 * Groups eight String settings for the game config: currencyIcon, headURL, merchantId, userId,
 * language, code, platform and gameMode. Each has a plain getter and setter with no checks, so
 * null or empty values pass straight through and any validation falls to the reader. Unlike the
 * int and long ids in other beans here, userId and merchantId are text.
 */
package com.obrerel.ui.live.model;

public class LiveYomiGameConfigInfo {

    private String currencyIcon;
    private String headURL;
    private String merchantId;
    private String userId;
    private String language;
    private String code;
    private String platform;
    private String gameMode;

    public String getCode() {
        return code;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public String getGameMode() {
        return gameMode;
    }

    public String getHeadURL() {
        return headURL;
    }

    public String getLanguage() {
        return language;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }

    public void setGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
