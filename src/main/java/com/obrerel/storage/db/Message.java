package com.obrerel.storage.db;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * A notice message of the message centre, as the message database stores it (data: the notice's own fields).
 */
public class Message implements Serializable {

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
}
