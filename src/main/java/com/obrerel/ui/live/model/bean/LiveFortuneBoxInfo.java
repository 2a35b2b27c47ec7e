package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

/**
 * Shared fortune box fields that LiveFortuneBoxDetail extends. The class is Serializable, so any
 * field added here must be serializable too.
 */
public class LiveFortuneBoxInfo implements Serializable {
    /*
     * 1 all user 2.my follower 3.my lorderio
     */
    public static final int PEOPLE_TYPE_ALL_USER = 1;
    /**
     * peopleType is documented to take only these values. An unset peopleType reads as 0, which
     * matches none of them.
     */
    public static final int PEOPLE_TYPE_MY_FOLLOWER = 2;
    public static final int PEOPLE_TYPE_MY_LORDERIO = 3;
    // Host unique id
    private String userId;
    // Host user name
    private String userName;
    // Host avatar
    private String avatar;
    // Fortune box count
    private int totalQuantity;
    // Fortune box total bcoins
    private int totalBcoins;
    // The received count in fortune box
    private int receivedQuantity;
    // The status of the fortune box is better identified by this field
    private Long waitMinutes;
    /**
     * Held as given; no checks are made on it.
     */
    private String password;
    // specific fortune box id
    private int fortuneBoxId;
    // Who can claim fortune box, 1 for all people, 2 for my follower , 3 for my fan club
    private int peopleType;
    // The translated receive condition which is better displayed to the frontend.
    private int receiveCondition;

    public String getAvatar() {
        return avatar;
    }

    public int getFortuneBoxId() {
        return fortuneBoxId;
    }

    public String getPassword() {
        return password;
    }

    public int getPeopleType() {
        return peopleType;
    }

    public int getReceiveCondition() {
        return receiveCondition;
    }

    /**
     * Not checked against totalQuantity, and both read as 0 when unset.
     */
    public int getReceivedQuantity() {
        return receivedQuantity;
    }

    public int getTotalBcoins() {
        return totalBcoins;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Boxed, so an unset value returns null. Unboxing that null to long throws
     * NullPointerException.
     */
    public Long getWaitMinutes() {
        return waitMinutes;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFortuneBoxId(int fortuneBoxId) {
        this.fortuneBoxId = fortuneBoxId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPeopleType(int peopleType) {
        this.peopleType = peopleType;
    }

    public void setReceiveCondition(int receiveCondition) {
        this.receiveCondition = receiveCondition;
    }

    public void setReceivedQuantity(int receivedQuantity) {
        this.receivedQuantity = receivedQuantity;
    }

    public void setTotalBcoins(int totalBcoins) {
        this.totalBcoins = totalBcoins;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWaitMinutes(Long waitMinutes) {
        this.waitMinutes = waitMinutes;
    }
}
