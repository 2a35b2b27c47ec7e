/*
 * Gift event in a chat room: sender and receiver ids and names, gift identity, icon, effect and
 * screen strings, plus count, price and combo data, layered on the base LiveMessage fields.
 * writeToParcel appends ten strings, then giftCount, price and comboGiftCount as ints, then the
 * continuous-click flag as one byte. The Parcel constructor and readFromParcel read that same
 * sequence. clone returns a shallow copy. The getUserInfo helpers read from the inherited user
 * bean, not from the userId and userName fields.
 */
package com.drarelia.model.message;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveChatroomGift extends LiveMessage implements Cloneable{
    private static final String TAG = LiveChatroomGift.class.getSimpleName();

    private String userId;//发送者

    private String userName;

    private String receiveId;
    private String receiveName;

    private String giftId;

    private String giftName;

    private String giftIcon;

    private String giftiOSEffect;

    private String giftAndroidEffect;
    private String giftScreen;

    private int comboGiftCount;


    /**
     * Parcelled as a single byte, 1 for true and 0 for false, as the last item of this class's
     * data.
     */
    private boolean isContinuousClick;

    private int giftCount;

    private int price;

    /**
     * Parameter order differs from the parcel order: here price comes before isContinuousClick and
     * comboGiftCount, while the parcel writes comboGiftCount before the flag. Callers must match
     * this signature by position.
     */
    public LiveChatroomGift(String userId, String userName, String receiveId, String receiveName, String giftId,
                            String giftName, String giftIcon, String giftiOSEffect, String giftAndroidEffect, String giftScreen, int giftCount,int price,boolean isContinuousClick,int comboGiftCount){
        this.userId = userId;
        this.userName = userName;
        this.receiveId = receiveId;
        this.receiveName = receiveName;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftIcon = giftIcon;
        this.giftiOSEffect = giftiOSEffect;
        this.giftAndroidEffect = giftAndroidEffect;
        this.giftScreen = giftScreen;
        this.giftCount = giftCount;
        this.price = price;
        this.isContinuousClick = isContinuousClick;
        this.comboGiftCount = comboGiftCount;
    }


    /**
     * Returns the id of the inherited user bean, or an empty string when no bean is set, so a
     * missing bean gives "" instead of a NullPointerException. The result can differ from
     * getUserId, which returns the userId field.
     */
    public String getUserInfoId() {
        if (getUser() != null)
            return getUser().getUserId();
        else
            return "";
    }

    /**
     * Same fallback as getUserInfoId: the nickname of the inherited bean, or an empty string when
     * the bean is absent.
     */
    public String getUserInfoName() {
        if (getUser() != null)
            return getUser().getNickName();
        else
            return "";
    }

    /**
     * Falls back to an empty string both when the bean is absent and when its magic icon URL is
     * null. getUser returns the same field on each call, so every check and the final read use one
     * bean.
     */
    public String getUserInfoPortrait() {
        if (getUser() != null && getUser().getIconMagicUrl() != null)
            return getUser().getIconMagicUrl();
        else
            return "";
    }


    /**
     * Reads must mirror writeToParcel exactly: ten strings, then three ints in the order
     * giftCount, price, comboGiftCount, then a byte where any non-zero value means true.
     */
    public void readFromParcel(Parcel in) {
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
        isContinuousClick = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        // The int order here is the parcel contract. Swapping price and comboGiftCount would
        // silently swap their values on the reading side, since both are plain ints.
        dest.writeInt(giftCount);
        dest.writeInt(price);
        dest.writeInt(comboGiftCount);
        dest.writeByte(isContinuousClick ? (byte) 1 : (byte) 0);
    }

    /**
     * Object.clone copies every field by value. Strings and primitives of the copy stay
     * independent once reassigned, while the inherited user bean and mentioned info are references
     * shared with the original. The class implements Cloneable, so Object.clone does not throw
     * here and the null branch is not reached that way.
     */
    @Override
    public LiveChatroomGift clone() {
        try {
            return (LiveChatroomGift) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public LiveChatroomGift() {
        super();
    }

    /**
     * Entry point for CREATOR; duplicates readFromParcel's sequence, so both need the same edit
     * whenever a field is added.
     */
    public LiveChatroomGift(Parcel in) {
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
        isContinuousClick = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LiveChatroomGift> CREATOR = new Parcelable.Creator<LiveChatroomGift>() {

        @Override
        public LiveChatroomGift createFromParcel(Parcel source) {
            return new LiveChatroomGift(source);
        }

        @Override
        public LiveChatroomGift[] newArray(int size) {
            return new LiveChatroomGift[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getComboGiftCount() {
        return comboGiftCount;
    }

    public String getGiftAndroidEffect() {
        return giftAndroidEffect;
    }

    public int getGiftCount() {
        return giftCount;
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

    public int getPrice() {
        return price;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isContinuousClick() {
        return isContinuousClick;
    }

    public void setComboGiftCount(int comboGiftCount) {
        this.comboGiftCount = comboGiftCount;
    }

    public void setContinuousClick(boolean continuousClick) {
        isContinuousClick = continuousClick;
    }

    public void setGiftAndroidEffect(String giftAndroidEffect) {
        this.giftAndroidEffect = giftAndroidEffect;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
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

    public void setPrice(int price) {
        this.price = price;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
