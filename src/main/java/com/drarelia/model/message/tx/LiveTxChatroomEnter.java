/*
 * Carries a chat room entrance effect on top of the inherited base message fields.
 */
package com.drarelia.model.message.tx;

/**
 * 聊天室-入场特效消息
 */
public class LiveTxChatroomEnter extends LiveTxBaseMessage{
    //特效链接
    private String effect;
    private String extra;

    public LiveTxChatroomEnter() {}

    /**
     * Sets only the effect and extra strings; message type, sender and target ids stay at their
     * defaults until set.
     */
    public LiveTxChatroomEnter(String effect, String extra) {
        this.effect = effect;
        this.extra = extra;
    }

    public String getEffect() {
        return effect;
    }

    public String getExtra() {
        return extra;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
