package com.obrerel.ui.live.voiceroomsdk.model.message.tx;

/**
 * A chat text message as sent over the TX channel, message type 5; extra carries the sender's
 * extra data and userIdList the mentioned users.
 */
public class LiveTxChatroomText extends LiveTxBaseMessage {
    private String content;
    private String extra;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
