package com.obrerel.storage.db;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.UUID;

/**
 * One chat message between the signed-in user (afid) and another user (chatAfid), as the message database stores it.
 */
public class Chat implements Serializable {

    /** Metadata of a shared Buzz post; it starts with "deeplink" like the other shared cards. */
    public static final String METADATA_DEEPLINK_BUZZ = "deeplink_buzz";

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

    public Chat() {
    }

    /**
     * A chat the signed-in user (srcId) writes to receiver: content is the typed text, metadata the
     * kind ("text", "img", "deeplink", ...) and chatData its payload. It gets a fresh reference and
     * the current time; its status stays 0 (sending) until the caller sets another.
     */
    public Chat(String srcId, String content, String metadata, JsonObject chatData, ChatUser sender, ChatUser receiver) {
        try {
            this.afid = Long.parseLong(srcId);
        } catch (NumberFormatException e) {
            this.afid = 0;
        }
        this.chatAfid = receiver != null ? receiver.getAfid() : 0;
        this.msgReference = UUID.randomUUID().toString();
        this.sendedByMe = true;
        this.readed = true;
        this.metadata = metadata;
        this.content = content;
        this.chatData = chatData;
        this.sender = sender;
        this.receiver = receiver;
        this.timestamp = System.currentTimeMillis();
    }

    /** A row that only shows a time, such as the date divider (metadata "METADATA_DATE"). */
    public Chat(long timestamp, String metadata, boolean sendedByMe) {
        this.timestamp = timestamp;
        this.metadata = metadata;
        this.sendedByMe = sendedByMe;
    }

    /** A copy of another chat's state under a new metadata and content, e.g. the text of a shared card. */
    public Chat(int status, String msgReference, ChatUser sender, long timestamp, String metadata, boolean sendedByMe, String content) {
        this.status = status;
        this.msgReference = msgReference;
        this.sender = sender;
        this.timestamp = timestamp;
        this.metadata = metadata;
        this.sendedByMe = sendedByMe;
        this.content = content;
    }

    /**
     * Fills this chat from a pulled CMD_CHAT message (see SendChatTask for its data: metadata,
     * content, chatData, sender, receiver), as stored for the signed-in user uid: chatAfid is the other
     * user, and a chat that uid wrote comes back as sent by me and read. Its status is 3 (sent).
     */
    public void initFromMessage(long uid, Message message) {
        this.msgID = message.getMsgID();
        this.msgAfid = message.getMsgAfid();
        this.msgReference = message.getMsgReference();
        this.timestamp = message.getTimestamp();
        this.afid = uid;
        this.status = 3;
        JsonObject data = message.getData();
        if (data != null) {
            Gson gson = new Gson();
            if (data.has("metadata") && !data.get("metadata").isJsonNull()) {
                this.metadata = data.get("metadata").getAsString();
            }
            if (data.has("content") && !data.get("content").isJsonNull()) {
                this.content = data.get("content").getAsString();
            }
            if (data.has("chatData") && data.get("chatData").isJsonObject()) {
                this.chatData = data.getAsJsonObject("chatData");
            }
            if (data.has("sender") && data.get("sender").isJsonObject()) {
                this.sender = gson.fromJson(data.get("sender"), ChatUser.class);
            }
            if (data.has("receiver") && data.get("receiver").isJsonObject()) {
                this.receiver = gson.fromJson(data.get("receiver"), ChatUser.class);
            }
        }
        this.sendedByMe = sender != null && sender.getAfid() == uid;
        this.readed = sendedByMe;
        if (sendedByMe) {
            this.chatAfid = receiver != null ? receiver.getAfid() : message.getMsgAfid();
        } else {
            this.chatAfid = sender != null ? sender.getAfid() : message.getMsgAfid();
        }
    }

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
