/*
 * Describes the host environment: availableNcmds lists command names, and the nested info class
 * gathers device, version, network and screen-geometry values. Both are plain holders with no
 * logic. Every field keeps whatever was set; the numeric fields read 0 and the others null until
 * then.
 */
package com.drarelia.common.recharge.bean.web;

public class WebSystemInfo {

    /**
     * getAvailableNcmds returns this array itself, so writing an element through it changes the
     * bean. The array is null until set, and its length is whatever the setter received.
     */
    private String[] availableNcmds;
    private info deviceInfo;

    public String[] getAvailableNcmds() {
        return availableNcmds;
    }

    public info getDeviceInfo() {
        return deviceInfo;
    }

    public void setAvailableNcmds(String[] availableNcmds) {
        this.availableNcmds = availableNcmds;
    }

    public void setDeviceInfo(info deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * The class name is a lowercase info, as declared, so outside code refers to it as
     * WebSystemInfo.info.
     */
    public static class info {
        /**
         * androidId, deviceID, gaid, imei, imsi and propertyId are kept as separate strings.
         * Nothing here requires any of them to be present or requires them to agree.
         */
        private String androidId;
        private String channel;
        /**
         * curClientVersionCode and systemVersionCode are text, so they need parsing before they
         * can be ordered, since String.compareTo puts "10" before "9".
         */
        private String curClientVersionCode;
        private String deviceID;
        private String gaid;
        private String imei;
        private String imsi;
        private String lan;
        /**
         * The bar, area, screen and window sizes and pixelRatio are floats with no unit fixed
         * here. They read 0 until set, which cannot be told apart from a real 0, and nothing
         * checks that the window fits inside the screen.
         */
        private float navigationBarHeight;
        /**
         * netType, lan, ua, platform and channel are free strings; no allowed values are listed or
         * enforced here.
         */
        private String netType;
        /**
         * performanceLevel is an int with no range enforced here, and it reads 0 until set.
         */
        private int performanceLevel;
        private float pixelRatio;
        private String platform;
        private String propertyId;
        private float safeBottomAreaHeight;
        private float screenHeight;
        private float screenWidth;
        private float statusBarHeight;
        private String systemVersionCode;
        private String ua;
        /**
         * uwncVersionCode is the only version field held as an int, so it can be compared
         * numerically without parsing.
         */
        private int uwncVersionCode;
        private float windowHeight;
        private float windowWidth;

        public String getAndroidId() {
            return androidId;
        }

        public String getChannel() {
            return channel;
        }

        public String getCurClientVersionCode() {
            return curClientVersionCode;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public String getGaid() {
            return gaid;
        }

        public String getImei() {
            return imei;
        }

        public String getImsi() {
            return imsi;
        }

        public String getLan() {
            return lan;
        }

        public float getNavigationBarHeight() {
            return navigationBarHeight;
        }

        public String getNetType() {
            return netType;
        }

        public int getPerformanceLevel() {
            return performanceLevel;
        }

        public float getPixelRatio() {
            return pixelRatio;
        }

        public String getPlatform() {
            return platform;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public float getSafeBottomAreaHeight() {
            return safeBottomAreaHeight;
        }

        public float getScreenHeight() {
            return screenHeight;
        }

        public float getScreenWidth() {
            return screenWidth;
        }

        public float getStatusBarHeight() {
            return statusBarHeight;
        }

        public String getSystemVersionCode() {
            return systemVersionCode;
        }

        public String getUa() {
            return ua;
        }

        public int getUwncVersionCode() {
            return uwncVersionCode;
        }

        public float getWindowHeight() {
            return windowHeight;
        }

        public float getWindowWidth() {
            return windowWidth;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCurClientVersionCode(String curClientVersionCode) {
            this.curClientVersionCode = curClientVersionCode;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setLan(String lan) {
            this.lan = lan;
        }

        public void setNavigationBarHeight(float navigationBarHeight) {
            this.navigationBarHeight = navigationBarHeight;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        public void setPerformanceLevel(int performanceLevel) {
            this.performanceLevel = performanceLevel;
        }

        public void setPixelRatio(float pixelRatio) {
            this.pixelRatio = pixelRatio;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public void setSafeBottomAreaHeight(float safeBottomAreaHeight) {
            this.safeBottomAreaHeight = safeBottomAreaHeight;
        }

        public void setScreenHeight(float screenHeight) {
            this.screenHeight = screenHeight;
        }

        public void setScreenWidth(float screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setStatusBarHeight(float statusBarHeight) {
            this.statusBarHeight = statusBarHeight;
        }

        public void setSystemVersionCode(String systemVersionCode) {
            this.systemVersionCode = systemVersionCode;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public void setUwncVersionCode(int uwncVersionCode) {
            this.uwncVersionCode = uwncVersionCode;
        }

        public void setWindowHeight(float windowHeight) {
            this.windowHeight = windowHeight;
        }

        public void setWindowWidth(float windowWidth) {
            this.windowWidth = windowWidth;
        }
    }
}
