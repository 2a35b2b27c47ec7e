/*
 * A data holder for one gift entry: its id, name, icons, price in bcoin plus a discounted price,
 * counts, flags for number choice and combo effects, per-platform effect URLs and fan-related
 * limits. Each field has a plain getter and setter. The only logic is isNeedUpdateApp, which
 * compares androidVersion against the installed app's version code from AppVersionUtil. According
 * to the field comments, the int flags take the values 0 or 1, and type uses GIFT_TYPE_FREE (0) or
 * GIFT_TYPE_TOLL (1).
 */
package com.drarelia.common.entity;

import appinfo.AppVersionUtil;

public class GiftBean {
    private String giftId;        // 礼物id
    private String name;          // 礼物名
    private String icon;          // 礼物图标
    private int type;             // 礼物类型 0 免费 1付费
    private int availableNum;     // 可用数量
    private int bcoin;            // 价格
    private String desc;          // 描述
    private int chooseNumFlag;  //选择数量标志 0否  1是
    private int expiringNum;      // 即将过期礼物数量
    private int hour;
    private int experience;       // 送出后可以获得的经验值
    private String iconScreen;    // 横屏图标
    private int discountBcoin;   // 价格 折扣
    private int comboEffectFlag;     // 连击特效标志 0否  1是
    private String iosEffectUrl;
    private String androidEffectUrl;
    private int fanFlag;
    private int fanLevelLimit;
    /**
     * Compared only in isNeedUpdateApp. Its default of 0 does not exceed any non-negative version
     * code, so a gift that never had this field set does not ask for an update.
     */
    private long androidVersion;

    /**
     * These match the 0 free / 1 paid values described on the type field.
     */
    public static final int GIFT_TYPE_TOLL = 1;
    public static final int GIFT_TYPE_FREE = 0;

    public String getAndroidEffectUrl() {
        return androidEffectUrl;
    }

    public long getAndroidVersion() {
        return androidVersion;
    }

    public int getAvailableNum() {
        return availableNum;
    }

    public int getBcoin() {
        return bcoin;
    }

    public int getChooseNumFlag() {
        return chooseNumFlag;
    }

    public int getComboEffectFlag() {
        return comboEffectFlag;
    }

    public String getDesc() {
        return desc;
    }

    public int getDiscountBcoin() {
        return discountBcoin;
    }

    public int getExperience() {
        return experience;
    }

    public int getExpiringNum() {
        return expiringNum;
    }

    public int getFanFlag() {
        return fanFlag;
    }

    public int getFanLevelLimit() {
        return fanLevelLimit;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getHour() {
        return hour;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconScreen() {
        return iconScreen;
    }

    public String getIosEffectUrl() {
        return iosEffectUrl;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns true only when androidVersion is strictly greater than the installed version code.
     * For example, 120 against an installed 118 gives true, and 120 against 120 gives false.
     */
    public boolean isNeedUpdateApp() {
        // Fetched again on every call rather than cached in the bean.
        long versionCode = AppVersionUtil.getVersionCode();
        if (androidVersion > versionCode) {
            return true;
        }
        return false;
    }

    public void setAndroidEffectUrl(String androidEffectUrl) {
        this.androidEffectUrl = androidEffectUrl;
    }

    public void setAndroidVersion(long androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAvailableNum(int availableNum) {
        this.availableNum = availableNum;
    }

    public void setBcoin(int bcoin) {
        this.bcoin = bcoin;
    }

    public void setChooseNumFlag(int chooseNumFlag) {
        this.chooseNumFlag = chooseNumFlag;
    }

    public void setComboEffectFlag(int comboEffectFlag) {
        this.comboEffectFlag = comboEffectFlag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscountBcoin(int discountBcoin) {
        this.discountBcoin = discountBcoin;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setExpiringNum(int expiringNum) {
        this.expiringNum = expiringNum;
    }

    public void setFanFlag(int fanFlag) {
        this.fanFlag = fanFlag;
    }

    public void setFanLevelLimit(int fanLevelLimit) {
        this.fanLevelLimit = fanLevelLimit;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconScreen(String iconScreen) {
        this.iconScreen = iconScreen;
    }

    public void setIosEffectUrl(String iosEffectUrl) {
        this.iosEffectUrl = iosEffectUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
