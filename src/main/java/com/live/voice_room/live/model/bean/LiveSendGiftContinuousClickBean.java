/*
 * Mutable, non-Serializable bundle for one continuous gift-send click: the chosen GiftBean and its
 * id, the room id and live number, receiver ids, a count and a list of LiveChatroomGift messages.
 * All fields are plain get and set pairs with no validation.
 */
package com.live.voice_room.live.model.bean;

import com.drarelia.common.entity.GiftBean;
import com.drarelia.model.message.LiveChatroomGift;

import java.util.List;

public class LiveSendGiftContinuousClickBean {
    private  GiftBean  giftBean;
    private long liveNo;
    /**
     * Receivers are held in one String rather than a list, in whatever format the caller builds.
     */
    private String recvIds;
    private String roomId;
    private String giftId;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getGiftMsgList.
     */
    private  List<LiveChatroomGift>   giftMsgList;
    private  int  giftNum;
    public GiftBean getGiftBean() {
        return giftBean;
    }

    public String getGiftId() {
        return giftId;
    }

    public List<LiveChatroomGift> getGiftMsgList() {
        return giftMsgList;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public long getLiveNo() {
        return liveNo;
    }

    public String getRecvIds() {
        return recvIds;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftMsgList(List<LiveChatroomGift> giftMsgList) {
        this.giftMsgList = giftMsgList;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setLiveNo(long liveNo) {
        this.liveNo = liveNo;
    }

    public void setRecvIds(String recvIds) {
        this.recvIds = recvIds;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
