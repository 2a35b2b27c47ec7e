/*
 * Models one gift entry for a multi-type list and converts it into a LiveChatroomGift message.
 * Most members are plain field accessors, but a few carry logic. The tab-type accessors share
 * storage with fanFlag. setCurRemainTime clamps its input at zero. isNeedUpdateApp compares
 * androidVersion with the installed version code. convertToLiveChatroomGift copies the icon, ids,
 * names, effect URLs and fanFlag into a new message and prices it by the discounted bcoin or the
 * full bcoin. The item type field lets a multi-type adapter pick a layout for each gift.
 */
package com.obrerel.ui.live.model.bean;

import com.drarelia.common.entity.RoomOnlineUserBean;
import android.text.TextUtils;

import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.util.DeviceUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implements the adapter library's MultiItemEntity, so one list can mix gift rows of different
 * view types through getItemType.
 */
public class GiftBean implements MultiItemEntity {
    /**
     * These are plain ints compared against the type field; setType accepts any int, not only
     * these three.
     */
    public static final int GIFT_TYPE_FREE = 0;//免费礼物
    public static final int GIFT_TYPE_TOLL = 1;//收费礼物
    public static final int GIFT_TYPE_REDBOX = 2;//红包礼物
    //红包礼物--------------------------------------------
    //接收范围
    public static final int REDBOX_RECV_ALL = 1;//所有人
    public static final int REDBOX_RECV_FLOLLOWER = 2;//粉丝
    public static final int REDBOX_RECV_LORDERIO = 3;//房间粉丝团
    //接收条件(可以多选，值相加)
    public static final int REDBOX_RECV_TYPE_D = 1;//无需带入东西
    public static final int REDBOX_RECV_TYPE_PWD = 2;//口令
    public static final int REDBOX_RECV_TYPE_SHARE = 4;//分享
    public static final int REDBOX_RECV_TYPE_STAY_TIME = 16;//停留时间
    public static final int REDBOX_RECV_TYPE_FAVORITE = 8;//收藏
    //-------------------------------------------------------

    private String androidEffectUrl;
    private String iosEffectUrl;
    /**
     * Stored as a long and compared against the installed version code in isNeedUpdateApp.
     */
    private long androidVersion;
    private String desc;
    private String icon;
    private String iconScreen;
    private String giftId;
    /**
     * This is the full per-unit price, which convertToLiveChatroomGift uses whenever discountBcoin
     * is zero or negative.
     */
    private int bcoin;
    /**
     * Backs both getFanFlag/setFanFlag and getTabType/setTabType, so after setTabType(2),
     * getFanFlag() also returns 2.
     */
    private int fanFlag;
    private int hour;//有效时长
    private int id;
    private String name;
    private String staticEffect;
    private int type;
    private int expiringNum;//快过期数量
    private int chooseNumFlag;//是否支持礼物多选
    private int vipLock;
    private int staticEffectDuration;
    private int discountBcoin;//折扣礼物显示折扣后金额
    private int vipLevel;
    private int fanLevelLimit;//粉丝团等级限制

    /**
     * Returned by getItemType. It reads 0 until setItemType is called.
     */
    private int mItemType;

    private int sortOrder;
    private int mergeEffect;
    private int comboEffectFlag;//连击特效
    private int giftEffectPriority;//动画优先级
    private long remainTime;
    /**
     * setCurRemainTime keeps this at zero or above, while remainTime has no such clamp.
     */
    private long curRemainTime;

    public int getFanLevelLimit() {
        return fanLevelLimit;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setFanLevelLimit(int fanLevelLimit) {
        this.fanLevelLimit = fanLevelLimit;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getDiscountBcoin() {
        return discountBcoin;
    }

    public void setDiscountBcoin(int discountBcoin) {
        this.discountBcoin = discountBcoin;
    }

    public int getStaticEffectDuration() {
        return staticEffectDuration;
    }

    public void setStaticEffectDuration(int staticEffectDuration) {
        this.staticEffectDuration = staticEffectDuration;
    }

    /**
     * Reads fanFlag; the class has no separate tab type field.
     */
    public int getTabType() {
        return fanFlag;
    }

    public int getExpiringNum() {
        return expiringNum;
    }

    public void setExpiringNum(int expiringNum) {
        this.expiringNum = expiringNum;
    }

    public int getChooseNumFlag() {
        return chooseNumFlag;
    }

    public void setChooseNumFlag(int chooseNumFlag) {
        this.chooseNumFlag = chooseNumFlag;
    }

    public int getVipLock() {
        return vipLock;
    }

    public void setVipLock(int vipLock) {
        this.vipLock = vipLock;
    }

    public void setTabType(int tabType) {
        this.fanFlag = tabType;
    }

    private int availableNum;
    private boolean countdown;

    public boolean isCountdown() {
        return countdown;
    }

    public void setCountdown(boolean countdown) {
        this.countdown = countdown;
    }

    public int getAvailableNum() {
        return availableNum;
    }

    public void setAvailableNum(int availableNum) {
        this.availableNum = availableNum;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    private int endDay;
    private boolean isEmpty;//是否空白礼物

    public String getLuckyBannerTitle() {
        return luckyBannerTitle;
    }

    public void setLuckyBannerTitle(String luckyBannerTitle) {
        this.luckyBannerTitle = luckyBannerTitle;
    }

    private String luckyBannerTitle;
    /**
     * Public field with no accessor, read and assigned directly by callers.
     */
    public LiveLuckyResultBean luckyGiftDrawResult;

    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * Returns this so that creating and flagging can be chained, as in new
     * GiftBean().setEmpty(true).
     */
    public GiftBean setEmpty(boolean empty) {
        isEmpty = empty;
        return this;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getMergeEffect() {
        return mergeEffect;
    }

    public void setMergeEffect(int mergeEffect) {
        this.mergeEffect = mergeEffect;
    }

    public int getComboEffectFlag() {
        return comboEffectFlag;
    }

    public void setComboEffectFlag(int comboEffectFlag) {
        this.comboEffectFlag = comboEffectFlag;
    }

    private String imgUrl;

    public String getAndroidEffectUrl() {
        return androidEffectUrl;
    }

    public void setAndroidEffectUrl(String androidEffectUrl) {
        this.androidEffectUrl = androidEffectUrl;
    }

    public long getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(long androidVersion) {
        this.androidVersion = androidVersion;
    }

    public int getBcoin() {
        return bcoin;
    }

    public void setBcoin(int bcoin) {
        this.bcoin = bcoin;
    }

    public int getFanFlag() {
        return fanFlag;
    }

    public void setFanFlag(int fanFlag) {
        this.fanFlag = fanFlag;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconScreen() {
        return iconScreen;
    }

    public void setIconScreen(String iconScreen) {
        this.iconScreen = iconScreen;
    }

    public String getIosEffectUrl() {
        return iosEffectUrl;
    }

    public void setIosEffectUrl(String iosEffectUrl) {
        this.iosEffectUrl = iosEffectUrl;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStaticEffect() {
        return staticEffect;
    }

    public void setStaticEffect(String staticEffect) {
        this.staticEffect = staticEffect;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * True only when androidVersion is strictly greater than the installed version code. For
     * example, 120 against 118 gives true, and 118 against 118 gives false.
     */
    public boolean isNeedUpdateApp() {
        return androidVersion > DeviceUtil.getVersionCode();
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private int experience;//礼物经验
    private int num;//礼物数量

    public int getGiftEffectPriority() {
        return giftEffectPriority;
    }

    public void setGiftEffectPriority(int giftEffectPriority) {
        this.giftEffectPriority = giftEffectPriority;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public long getCurRemainTime() {
        return curRemainTime;
    }

    public void setCurRemainTime(long curRemainTime) {
        // Negative input such as -500 is stored as 0, while zero and positive values pass through
        // unchanged.
        if (curRemainTime < 0) {
            curRemainTime = 0;
        }
        this.curRemainTime = curRemainTime;
    }

    /**
     * Builds a new LiveChatroomGift for sending comboCount units to targetIds/targetNames from the
     * given user. Both the gift count and the combo count are set to comboCount, and the price is
     * the per-unit price times comboCount.
     */
    public LiveChatroomGift convertToLiveChatroomGift(int comboCount, String targetIds,
                                                      String targetNames, String extData, RoomOnlineUserBean.UserBean user,
                                                      String mysteryEffect) {
        LiveChatroomGift chatroomGift = new LiveChatroomGift();
        chatroomGift.setGiftIcon(getIcon());
        chatroomGift.setGiftCount(comboCount);
        // A positive discountBcoin takes precedence. With bcoin 100, discountBcoin 80 and
        // comboCount 3, the price is 240; with discountBcoin 0, the same send is priced 300.
        int bcoin = getDiscountBcoin() > 0 ? getDiscountBcoin() : getBcoin();
        chatroomGift.setPrice(bcoin * comboCount);
        chatroomGift.setComboGiftCount(comboCount);
        chatroomGift.setGiftId(getGiftId());
        chatroomGift.setGiftName(getName());
        chatroomGift.setReceiveId(targetIds);

        chatroomGift.setGiftAndroidEffect(getAndroidEffectUrl());
        chatroomGift.setGiftiOSEffect(getIosEffectUrl());
        chatroomGift.setGiftScreen(getIconScreen());
        //是否为粉丝团礼物
        chatroomGift.setFanFlag(getFanFlag());

        // When extData is null or empty, setBaseExtra is skipped and the message keeps whatever
        // extra it already had.
        if (!TextUtils.isEmpty(extData)) {
            chatroomGift.setBaseExtra(extData);
        }

        chatroomGift.setUser(user);
        chatroomGift.setReceiveName(targetNames);
        chatroomGift.setMysteryEffect(mysteryEffect);
        return chatroomGift;
    }

    /**
     * Required by MultiItemEntity; the adapter reads this value to choose the view type for the
     * row.
     */
    @Override
    public int getItemType() {
        return mItemType;
    }


    public void setItemType(int type) {
        mItemType = type;
    }

}
