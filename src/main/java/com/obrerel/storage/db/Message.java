package com.obrerel.storage.db;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrerel.model.Col;
import com.obrerel.model.Music;
import com.obrerel.model.MsgLiveInviteData;
import com.obrerel.model.User;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.note.MessageNoteInfoBean;
import com.obrerel.model.ActionData;

import java.io.Serializable;

/**
 * A notice message of the message centre, as the message database stores it (data: the notice's own fields).
 */
public class Message implements Serializable {

    /** A chat between two users travels as cmd CMD_CHAT (see SendChatTask); every other cmd is a notice. */
    public static boolean isChatType(String cmd) {
        return "CMD_CHAT".equals(cmd);
    }

    private long msgAfid;
    private String msgReference;
    private long msgID;
    private String imgID;
    private String content;
    private String title;
    private String msgType;
    private String moduleType;
    private String cmd;
    private boolean readed;
    private long timestamp;
    private JsonObject data;

    public long getMsgAfid() {
        return msgAfid;
    }

    public void setMsgAfid(long msgAfid) {
        this.msgAfid = msgAfid;
    }

    public String getMsgReference() {
        return msgReference;
    }

    public void setMsgReference(String msgReference) {
        this.msgReference = msgReference;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public String getImgID() {
        return imgID;
    }

    public void setImgID(String imgID) {
        this.imgID = imgID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    /**
     * What a tap on the message opens: the "action" object of its data, or the data itself when it
     * holds actionKey and actionArgs. Null without data.
     */
    public ActionData getActionData() {
        if (data == null) {
            return null;
        }
        return ActionData.fromJson(data.has("action") ? data.get("action").toString() : data.toString());
    }

    private <T> T dataField(String name, Class<T> type) {
        if (data == null || !data.has(name) || data.get(name).isJsonNull()) {
            return null;
        }
        try {
            return new Gson().fromJson(data.get(name), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The buzz the message is about ("buzz" of its data), or null. */
    public Buzz getBuzz() {
        return dataField("buzz", Buzz.class);
    }

    public Col getCol() {
        return dataField("col", Col.class);
    }

    public Music getMusic() {
        return dataField("music", Music.class);
    }

    /** The user who liked, for a like notice. */
    public User getLikedUserInfo() {
        return dataField("likedUserInfo", User.class);
    }

    public MessageNoteInfoBean getNoteInfo() {
        return dataField("noteInfo", MessageNoteInfoBean.class);
    }

    public MsgLiveInviteData getLiveInviteData() {
        return dataField("liveInviteData", MsgLiveInviteData.class);
    }
}
