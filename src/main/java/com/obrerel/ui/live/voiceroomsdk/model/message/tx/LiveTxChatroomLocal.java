package com.obrerel.ui.live.voiceroomsdk.model.message.tx;

/**
 * A local room notice (system text, announcement, share guide...) as sent over the TX channel,
 * message type 4. type tells which kind of notice it is.
 */
public class LiveTxChatroomLocal extends LiveTxBaseMessage {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
