package com.obrerel.ui.live.voiceroomsdk.model.message.tx;

/**
 * A fan-club level-up as sent over the TX channel, message type 7; extra carries the details.
 */
public class LiveTxChatroomFanLevelUp extends LiveTxBaseMessage {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
