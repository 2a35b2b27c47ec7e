/*
 * Configuration for video beauty effects: an Android assets url with its MD5, a key and license
 * string, and three Gson JsonObject sections for beauty, motions and lut. The JsonObject fields
 * keep their content untyped, so their structure is read by whoever uses them. The getters return
 * the held objects themselves, so changes made through them show up in this config.
 */
package com.obrerel.ui.live.model;

import com.google.gson.JsonObject;

public class LiveVideoBeautyConfig {
    private String androidAssetsUrl;
    private String androidAssetsMd5;
    private String key;
    private String license;
    /**
     * Each of the three JsonObject sections stays null until it is set.
     */
    private JsonObject beauty;
    private JsonObject motions;
    private JsonObject lut;

    public String getAndroidAssetsMd5() {
        return androidAssetsMd5;
    }

    public String getAndroidAssetsUrl() {
        return androidAssetsUrl;
    }

    public JsonObject getBeauty() {
        return beauty;
    }

    public String getKey() {
        return key;
    }

    public String getLicense() {
        return license;
    }

    public JsonObject getLut() {
        return lut;
    }

    public JsonObject getMotions() {
        return motions;
    }

    public void setAndroidAssetsMd5(String androidAssetsMd5) {
        this.androidAssetsMd5 = androidAssetsMd5;
    }

    public void setAndroidAssetsUrl(String androidAssetsUrl) {
        this.androidAssetsUrl = androidAssetsUrl;
    }

    public void setBeauty(JsonObject beauty) {
        this.beauty = beauty;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setLut(JsonObject lut) {
        this.lut = lut;
    }

    public void setMotions(JsonObject motions) {
        this.motions = motions;
    }
}
