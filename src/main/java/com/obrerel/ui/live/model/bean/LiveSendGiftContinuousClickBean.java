package com.obrerel.ui.live.model.bean;

import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;

import java.util.List;

/**
 * The last gift send, kept so the combo button can send it again: the gift, the room and live
 * number, the receivers, the gift messages and the server's combo id. type 1 is a package
 * (backpack) send, 0 a paid one.
 */
public class LiveSendGiftContinuousClickBean {
    private GiftBean giftBean;
    private long liveNo;
    private String recvIds;
    private String roomId;
    private String giftId;
    private List<LiveChatroomGift> giftMsgList;
    private int giftNum;
    private String comboId;
    private int type;
    private boolean luckyGift;

    public LiveSendGiftContinuousClickBean(String comboId) {
        this.comboId = comboId;
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
    }

    public long getLiveNo() {
        return liveNo;
    }

    public void setLiveNo(long liveNo) {
        this.liveNo = liveNo;
    }

    public String getRecvIds() {
        return recvIds;
    }

    public void setRecvIds(String recvIds) {
        this.recvIds = recvIds;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public List<LiveChatroomGift> getGiftMsgList() {
        return giftMsgList;
    }

    public void setGiftMsgList(List<LiveChatroomGift> giftMsgList) {
        this.giftMsgList = giftMsgList;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLuckyGift() {
        return luckyGift;
    }

    public void setLuckyGift(boolean luckyGift) {
        this.luckyGift = luckyGift;
    }
}
