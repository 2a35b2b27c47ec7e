package com.obrerel.storage.db;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * A conversation of the chat list: the other user, the last message and the unread count.
 */
public class ChatDialog implements Serializable {

    private boolean sendedByMe;
    private long afid;
    private long chatAfid;
    private ChatUser chatUser;
    private int unreads;
    private int isSending;
    private String metadata;
    private String lastestChatContent;
    private long lastestTimestamp;
    private boolean block;
    private JsonObject chatData;

    public boolean isSendedByMe() {
        return sendedByMe;
    }

    public void setSendedByMe(boolean sendedByMe) {
        this.sendedByMe = sendedByMe;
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

    public ChatUser getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
    }

    public int getUnreads() {
        return unreads;
    }

    public void setUnreads(int unreads) {
        this.unreads = unreads;
    }

    public int getIsSending() {
        return isSending;
    }

    public void setIsSending(int isSending) {
        this.isSending = isSending;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getLastestChatContent() {
        return lastestChatContent;
    }

    public void setLastestChatContent(String lastestChatContent) {
        this.lastestChatContent = lastestChatContent;
    }

    public long getLastestTimestamp() {
        return lastestTimestamp;
    }

    public void setLastestTimestamp(long lastestTimestamp) {
        this.lastestTimestamp = lastestTimestamp;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public JsonObject getChatData() {
        return chatData;
    }

    public void setChatData(JsonObject chatData) {
        this.chatData = chatData;
    }

    /**
     * Makes this the dialog of chat's two users, showing chat as the latest message. The other
     * user is the receiver of a chat sent by me and the sender otherwise. A sending chat (status 0)
     * marks the dialog 1, a failed one (status 2) marks it 2.
     */
    public void setChatDialogData(Chat chat, int unreads) {
        this.afid = chat.getAfid();
        this.chatAfid = chat.getChatAfid();
        this.sendedByMe = chat.isSendedByMe();
        this.chatUser = chat.isSendedByMe() ? chat.getReceiver() : chat.getSender();
        this.metadata = chat.getMetadata();
        this.lastestChatContent = chat.getContent();
        this.lastestTimestamp = chat.getTimestamp();
        this.chatData = chat.getChatData();
        this.isSending = chat.getStatus() == 0 ? 1 : chat.getStatus() == 2 ? 2 : 0;
        this.unreads = unreads;
    }
}
