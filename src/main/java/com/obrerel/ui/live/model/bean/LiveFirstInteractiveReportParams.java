/*
 * Holds the parameters for reporting a viewer's first interaction in a live room: the interaction
 * kind as an int, the room id as a String and the session number as a long. The three constants
 * give the named kinds 1, 2 and 3.
 */
package com.obrerel.ui.live.model.bean;

/**
 *  直播间观众首次互动上报参数
 */
public class LiveFirstInteractiveReportParams {

    /**
     * 聊天
     */
    public static final int INTERACTIVE_TYPE_CHAT = 1;

    /**
     * 连麦
     */
    public static final int INTERACTIVE_TYPE_CONNECT_MIC = 2;

    /**
     * 分享
     */
    public static final int INTERACTIVE_TYPE_SHARE = 3;

    /**
     * 互动方式(1聊天2连麦3分享)
     */
    private int interactiveType;

    /**
     * 房间Id
     */
    private String roomId;

    /**
     * 直播场次
     */
    private long roomNo;

    public int getInteractiveType() {
        return interactiveType;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getRoomNo() {
        return roomNo;
    }

    /**
     * Any int is accepted; nothing here checks it against the three INTERACTIVE_TYPE_ constants,
     * and the default is 0.
     */
    public void setInteractiveType(int interactiveType) {
        this.interactiveType = interactiveType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomNo(long roomNo) {
        this.roomNo = roomNo;
    }
}
