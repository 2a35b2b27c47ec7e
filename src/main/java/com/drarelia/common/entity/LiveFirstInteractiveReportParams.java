/*
 * Carries what is reported when a user first interacts after entering a live room: the interaction
 * kind, meant to be one of the three INTERACTIVE_TYPE constants, plus the room id and room number.
 */
package com.drarelia.common.entity;

/**
 * 直播间首次入场触发用户互动-上报的type参数类
 */
public class LiveFirstInteractiveReportParams {

    //互动类型-发送聊天消息
    public final static int INTERACTIVE_TYPE_CHAT = 1;

    //互动类型-连麦
    public final static int INTERACTIVE_TYPE_CONNECT_MIC = 2;

    //互动类型-分享
    public final static int INTERACTIVE_TYPE_SHARE = 3;

    //互动行为
    private int interactiveType;

    //直播间id
    private String roomId;

    //直播间号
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
     * Stores any int without checking it; left unset it stays 0, which matches none of the
     * constants.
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
