/*
 * Describes one gift sent in a live room: sender, receiver, gift identity, icon and effect
 * resources, counts, price code and several flags used by the animation queue. Values arrive
 * through the long constructor, the setters, or setOtherField, which copies static-effect data
 * from a GiftBean or a LiveTxChatroomGift. writeToParcel writes the base message and then a fixed
 * field sequence that both the Parcel constructor and readFromParcel mirror. The mystery-animation
 * flags, remainPlayCount, isAddToBigAnimalDeque and mysteryEffect are not part of that sequence
 * and stay with the instance.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.voiceroomsdk.model.message.tx.LiveTxChatroomGift;

/**
 * Implementing Cloneable lets clone() use Object.clone, which copies every field value but shares
 * referenced objects with the original.
 */
public class LiveChatroomGift extends LiveMessage implements Cloneable {

    private static final String TAG = LiveChatroomGift.class.getSimpleName();
    //用户ID
    private String userId;
    //用户名
    private String userName;
    //收礼人userId
    private String receiveId;
    //收礼人用户名
    private String receiveName;
    //礼物ID
    private String giftId;
    //礼物名称
    private String giftName;
    //礼物Icon
    private String giftIcon;
    //礼物iOS动画效果
    private String giftiOSEffect;
    //礼物Android动画效果
    private String giftAndroidEffect;
    //礼物Screen动画效果
    private String giftScreen;
    //礼物数量 //效果消息N个礼物
    private int giftCount;
    //礼物价格code
    private int price;
    //连击礼物个数
    private int comboGiftCount;
    //礼物类型：0、普通；1、幻影；2、盲盒
    public int type;

    /**
     * Not written to the Parcel, like the next two fields, so a copy rebuilt from a Parcel starts
     * with false, false and 0, while clone() keeps their current values.
     */
    private boolean isPlayOpenMysteryAnim;
    private boolean isNeedHideMysteryImageDelay;
    private int remainPlayCount;

    /**
     * Public and parceled right after type, so it can be set directly or through setFortuneBoxId.
     */
    public int fortuneBoxId;

    /** Coins won by a lucky gift; set by the room when the lucky result arrives. */
    public int luckyCoin;

    public String getMysteryEffect() {
        return mysteryEffect;
    }

    public void setMysteryEffect(String mysteryEffect) {
        this.mysteryEffect = mysteryEffect;
    }

    /**
     * Not parceled, so only this instance and its clones see the value set through
     * setMysteryEffect.
     */
    private String mysteryEffect;

    /**
     * Parceled as a single byte, 1 for true and 0 for false, and read back with any non-zero byte
     * meaning true.
     */
    private boolean isContinuousClick;
    //阵营
    public String mysteryGiftsInfo;
    /**
     * 粉丝团标识：0非粉丝；1粉丝
     */
    public int fanFlag;

    private boolean isFromMystery;//是否来自盲盒礼物
    /**
     * Not parceled and not set by any constructor; only setAddToBigAnimalDeque changes it.
     */
    private boolean isAddToBigAnimalDeque;//是否已经添加到播放队列 如果true就无效了

    /**
     * Both flags are copied straight from the constructor and parceled as plain ints; the class
     * does not check their values.
     */
    private int mergeEffect; // 是否做合并动效
    private int shouldnotPlay; // 是否没有播放成功 0:播放成功，1:播放失败

    private String belongIds;

    //礼物动画优先级，动画播放顺序按优先级从高到低
    private int giftEffectPriority;

    /**
     * staticEffect and staticEffectDuration can later be replaced by either setOtherField
     * overload, but displayTime only by the LiveTxChatroomGift overload or setDisplayTime.
     */
    private String staticEffect;
    private int staticEffectDuration;
    private int displayTime;

    /**
     * Maps each argument to one field. count becomes giftCount, code becomes price, isClick
     * becomes isContinuousClick and groupInfo becomes mysteryGiftsInfo. type, fortuneBoxId,
     * luckyCoin, mysteryEffect and the unparceled flags are not set here, so they stay 0, false or
     * null until assigned.
     */
    public LiveChatroomGift(String user, String nickName, String toUser, String toUserNickName, String giftId, String giftName, String giftIcon, String giftiOSEffect, String giftAndroidEffect, String giftScreen, int count, int code, boolean isClick, int comboGiftCount, String groupInfo, int fanFlag, boolean isFromMystery, int mergeEffect, int shouldnotPlay, String belongIds, int giftEffectPriority,String staticEffect, int staticEffectDuration, int displayTime) {
        this.userId = user;
        this.userName = nickName;
        this.receiveId = toUser;
        this.receiveName = toUserNickName;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftIcon = giftIcon;
        this.giftiOSEffect = giftiOSEffect;
        this.giftAndroidEffect = giftAndroidEffect;
        this.giftScreen = giftScreen;
        this.giftCount = count;
        this.price = code;
        this.isContinuousClick = isClick;
        this.comboGiftCount = comboGiftCount;
        this.mysteryGiftsInfo = groupInfo;
        this.fanFlag = fanFlag;
        this.isFromMystery = isFromMystery;
        this.mergeEffect = mergeEffect;
        this.shouldnotPlay = shouldnotPlay;
        this.belongIds = belongIds;
        this.giftEffectPriority = giftEffectPriority;
        this.staticEffect = staticEffect;
        this.staticEffectDuration = staticEffectDuration;
        this.displayTime = displayTime;
    }

    public void setFanFlag(int fanFlag) {
        this.fanFlag = fanFlag;
    }

    public int getFanFlag() {
        return fanFlag;
    }

    public String getMysteryGiftsInfo() {
        return mysteryGiftsInfo;
    }

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the protected Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<LiveChatroomGift> CREATOR = new Parcelable.Creator<LiveChatroomGift>() {
        @Override
        public LiveChatroomGift createFromParcel(Parcel in) {
            return new LiveChatroomGift(in);
        }

        @Override
        public LiveChatroomGift[] newArray(int size) {
            return new LiveChatroomGift[size];
        }
    };

    /**
     * Leaves every field at its default, ready to be filled by setters or by readFromParcel.
     */
    public LiveChatroomGift() {

    }

    @Override
    public LiveChatroomGift clone() {
        try {
            return (LiveChatroomGift) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Reads in exactly the order writeToParcel writes: base data, ten strings, six ints, the
        // click byte, and so on. A new field must go at the same position here, in writeToParcel
        // and in the Parcel constructor.
        super.readFromParcel(in);
        userId = in.readString();
        userName = in.readString();
        receiveId = in.readString();
        receiveName = in.readString();
        giftId = in.readString();
        giftName = in.readString();
        giftIcon = in.readString();
        giftiOSEffect = in.readString();
        giftAndroidEffect = in.readString();
        giftScreen = in.readString();
        giftCount = in.readInt();
        price = in.readInt();
        comboGiftCount = in.readInt();
        type = in.readInt();
        fortuneBoxId = in.readInt();
        luckyCoin = in.readInt();
        isContinuousClick = in.readByte() != 0;
        mysteryGiftsInfo = in.readString();
        fanFlag = in.readInt();
        isFromMystery = in.readByte() != 0;
        mergeEffect = in.readInt();
        shouldnotPlay = in.readInt();
        belongIds = in.readString();
        giftEffectPriority = in.readInt();
        this.staticEffect = in.readString();
        this.staticEffectDuration = in.readInt();
        this.displayTime = in.readInt();
    }

    protected LiveChatroomGift(Parcel in) {
        // Same sequence as readFromParcel; the two must stay identical because CREATOR builds
        // through this path while readFromParcel refills an existing instance.
        super(in);
        userId = in.readString();
        userName = in.readString();
        receiveId = in.readString();
        receiveName = in.readString();
        giftId = in.readString();
        giftName = in.readString();
        giftIcon = in.readString();
        giftiOSEffect = in.readString();
        giftAndroidEffect = in.readString();
        giftScreen = in.readString();
        giftCount = in.readInt();
        price = in.readInt();
        comboGiftCount = in.readInt();
        type = in.readInt();
        fortuneBoxId = in.readInt();
        luckyCoin = in.readInt();
        isContinuousClick = in.readByte() != 0;
        mysteryGiftsInfo = in.readString();
        fanFlag = in.readInt();
        isFromMystery = in.readByte() != 0;
        mergeEffect = in.readInt();
        shouldnotPlay = in.readInt();
        belongIds = in.readString();
        giftEffectPriority = in.readInt();
        staticEffect = in.readString();
        staticEffectDuration = in.readInt();
        displayTime = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call sequence is the wire format. For example, a true isContinuousClick becomes
        // byte 1 after luckyCoin and reads back as true; inserting a write anywhere shifts every
        // later read.
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(receiveId);
        dest.writeString(receiveName);
        dest.writeString(giftId);
        dest.writeString(giftName);
        dest.writeString(giftIcon);
        dest.writeString(giftiOSEffect);
        dest.writeString(giftAndroidEffect);
        dest.writeString(giftScreen);
        dest.writeInt(giftCount);
        dest.writeInt(price);
        dest.writeInt(comboGiftCount);
        dest.writeInt(type);
        dest.writeInt(fortuneBoxId);
        dest.writeInt(luckyCoin);
        dest.writeByte((byte) (isContinuousClick ? 1 : 0));
        dest.writeString(mysteryGiftsInfo);
        dest.writeInt(fanFlag);
        dest.writeByte((byte) (isFromMystery ? 1 : 0));
        dest.writeInt(mergeEffect);
        dest.writeInt(shouldnotPlay);
        dest.writeString(belongIds);
        dest.writeInt(giftEffectPriority);
        dest.writeString(staticEffect);
        dest.writeInt(staticEffectDuration);
        dest.writeInt(displayTime);
    }

    public void setOtherField(GiftBean giftBean) {
        // A null bean leaves the object unchanged; otherwise only the static effect and its
        // duration are replaced, and displayTime keeps its value.
        if (giftBean == null) return;
        this.staticEffect = giftBean.getStaticEffect();
        this.staticEffectDuration = giftBean.getStaticEffectDuration();
    }

    public void setOtherField(LiveTxChatroomGift gift) {
        // Unlike the GiftBean overload, this one also copies displayTime, so it overwrites three
        // fields.
        if (gift == null) return;
        this.staticEffect = gift.getStaticEffect();
        this.staticEffectDuration = gift.getStaticEffectDuration();
        displayTime = gift.getDisplayTime();
    }

    public String getAvatarBorderUrl() {
        // getUser() comes from the base message; when it is null the result is an empty string
        // rather than null.
        if (getUser() != null)
            return getUser().getAvatarBorder();
        return "";
    }

    public String getBelongIds() {
        return belongIds;
    }

    public int getComboGiftCount() {
        return comboGiftCount;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public int getFortuneBoxId() {
        return fortuneBoxId;
    }

    public String getGiftAndroidEffect() {
        return giftAndroidEffect;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getGiftEffectPriority() {
        return giftEffectPriority;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftScreen() {
        return giftScreen;
    }

    public String getGiftiOSEffect() {
        return giftiOSEffect;
    }

    public int getMergeEffect() {
        return mergeEffect;
    }

    public int getPrice() {
        return price;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public int getRemainPlayCount() {
        return remainPlayCount;
    }

    public int getShouldnotPlay() {
        return shouldnotPlay;
    }

    public String getStaticEffect() {
        return staticEffect;
    }

    public int getStaticEffectDuration() {
        return staticEffectDuration;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Takes the id from the base message's user object, unlike getUserId, which returns the userId
     * field set by the constructor or the Parcel; the two come from separate sources.
     */
    public String getUserInfoId() {
        if (getUser() != null)
            return getUser().getUserId();
        return "";
    }

    public String getUserInfoName() {
        if (getUser() != null)
            return getUser().getNickName();
        return "";
    }

    public String getUserInfoPortrait() {
        // Returns an empty string both when there is no user and when getIconMagicUrl returns
        // null, so the result is never null.
        if (getUser() != null && getUser().getIconMagicUrl() != null)
            return getUser().getIconMagicUrl();
        return "";
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAddToBigAnimalDeque() {
        return isAddToBigAnimalDeque;
    }

    public boolean isContinuousClick() {
        return isContinuousClick;
    }

    public boolean isFromMystery() {
        return isFromMystery;
    }

    public boolean isNeedHideMysteryImageDelay() {
        return isNeedHideMysteryImageDelay;
    }

    public boolean isPlayGiftEffect() {
        // True only when giftAndroidEffect is neither null nor empty, since TextUtils.isEmpty
        // treats both alike; the iOS and screen effects play no part in this check.
        return !TextUtils.isEmpty(getGiftAndroidEffect());
    }

    public boolean isPlayOpenMysteryAnim() {
        return isPlayOpenMysteryAnim;
    }

    public void setAddToBigAnimalDeque(boolean addToBigAnimalDeque) {
        isAddToBigAnimalDeque = addToBigAnimalDeque;
    }

    public void setBelongIds(String belongIds) {
        this.belongIds = belongIds;
    }

    public void setComboGiftCount(int comboGiftCount) {
        this.comboGiftCount = comboGiftCount;
    }

    public void setContinuousClick(boolean continuousClick) {
        isContinuousClick = continuousClick;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public void setFortuneBoxId(int fortuneBoxId) {
        this.fortuneBoxId = fortuneBoxId;
    }

    public void setFromMystery(boolean fromMystery) {
        isFromMystery = fromMystery;
    }

    public void setGiftAndroidEffect(String giftAndroidEffect) {
        this.giftAndroidEffect = giftAndroidEffect;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftEffectPriority(int giftEffectPriority) {
        this.giftEffectPriority = giftEffectPriority;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftScreen(String giftScreen) {
        this.giftScreen = giftScreen;
    }

    public void setGiftiOSEffect(String giftiOSEffect) {
        this.giftiOSEffect = giftiOSEffect;
    }

    public void setMergeEffect(int mergeEffect) {
        this.mergeEffect = mergeEffect;
    }

    public void setMysteryGiftsInfo(String mysteryGiftsInfo) {
        this.mysteryGiftsInfo = mysteryGiftsInfo;
    }

    public void setNeedHideMysteryImageDelay(boolean needHideMysteryImageDelay) {
        isNeedHideMysteryImageDelay = needHideMysteryImageDelay;
    }

    public void setPlayOpenMysteryAnim(boolean playOpenMysteryAnim) {
        isPlayOpenMysteryAnim = playOpenMysteryAnim;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setRemainPlayCount(int remainPlayCount) {
        this.remainPlayCount = remainPlayCount;
    }

    public void setShouldnotPlay(int shouldnotPlay) {
        this.shouldnotPlay = shouldnotPlay;
    }

    public void setStaticEffect(String staticEffect) {
        this.staticEffect = staticEffect;
    }

    public void setStaticEffectDuration(int staticEffectDuration) {
        this.staticEffectDuration = staticEffectDuration;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
