package com.obrerel.ui.live.voiceroomsdk.model.message.tx;

/**
 * "Joined the fan club" as sent over the TX channel, message type 6; extra carries the details.
 */
public class LiveTxChatroomJoinLordeRio extends LiveTxBaseMessage {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
