package com.obrerel.biz.download.msg;

/**
 * The id and flag of a message waiting in one of MsgDispatcher's groups.
 */
public class TaskRecord {
    private final String msgId;
    private final int flag;

    public TaskRecord(String msgId, int flag) {
        this.msgId = msgId;
        this.flag = flag;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getFlag() {
        return flag;
    }
}
