package com.obrerel.storage.db;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One chat message between the signed-in user (afid) and another user (chatAfid), as the message database stores it.
 */
public class Chat implements Serializable {

    private int id;
    private long msgID;
    private long msgAfid;
    private String msgReference;
    private long afid;
    private long chatAfid;
    private boolean sendedByMe;
    private boolean readed;
    private int status;
    private int minClientVersion;
    private String metadata;
    private String content;
    private ChatUser sender;
    private ChatUser receiver;
    private long timestamp;
    private JsonObject chatData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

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

    public long getAfid() {
        return afid;
    }

    public void setAfid(long afid) {
        this.afid = afid;
    }

    public long getChatAfid() {
        return chatAfid;
    }

    public void setChatAfid(long chatAfid) {
        this.chatAfid = chatAfid;
    }

    public boolean isSendedByMe() {
        return sendedByMe;
    }

    public void setSendedByMe(boolean sendedByMe) {
        this.sendedByMe = sendedByMe;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMinClientVersion() {
        return minClientVersion;
    }

    public void setMinClientVersion(int minClientVersion) {
        this.minClientVersion = minClientVersion;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ChatUser getSender() {
        return sender;
    }

    public void setSender(ChatUser sender) {
        this.sender = sender;
    }

    public ChatUser getReceiver() {
        return receiver;
    }

    public void setReceiver(ChatUser receiver) {
        this.receiver = receiver;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public JsonObject getChatData() {
        return chatData;
    }

    public void setChatData(JsonObject chatData) {
        this.chatData = chatData;
    }
}
