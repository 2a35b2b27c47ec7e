package com.obrerel.biz.download.msg;

/**
 * One outgoing message of MsgDispatcher: its owner, id, type (the handler key), JSON content and
 * creation time. A message has either a group key with a flag (enqueueFlagged; stored in the
 * msg_record table as radioID and radioSel) or a unique key (enqueueKeyed), or neither. State 0
 * means waiting, 1 running.
 */
public class DownloadMessage {
    private final String userId;
    private final String id;
    private final String type;
    private final String content;
    private final long createTime;
    private String uniqueKey;
    private String groupKey;
    private int flag;
    private int state;

    public DownloadMessage(String userId, String id, String type, String content, long createTime) {
        this.userId = userId;
        this.id = id;
        this.type = type;
        this.content = content;
        this.createTime = createTime;
    }

    public DownloadMessage(String userId, String id, String type, String content, long createTime, String uniqueKey) {
        this(userId, id, type, content, createTime);
        this.uniqueKey = uniqueKey;
    }

    public DownloadMessage(String userId, String id, String type, String content, long createTime, String groupKey, int flag) {
        this(userId, id, type, content, createTime);
        this.groupKey = groupKey;
        this.flag = flag;
    }

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return userId;
    }

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMsgType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getJsonContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getAddTime() {
        return createTime;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public int getFlag() {
        return flag;
    }

    public String getRadioId() {
        return groupKey;
    }

    public void setRadioId(String radioId) {
        this.groupKey = radioId;
    }

    public int getRadioSel() {
        return flag;
    }

    public void setRadioSel(int radioSel) {
        this.flag = radioSel;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
