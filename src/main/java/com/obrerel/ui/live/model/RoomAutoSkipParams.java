package com.obrerel.ui.live.model;

import java.io.Serializable;

/**
 * Posted on "live_event_room_auto_skip_event" to ask the open room to jump to a place, named by
 * eventKey (for example "gift_box_package" opens the gift panel's package tab).
 */
public class RoomAutoSkipParams implements Serializable {
    private String eventKey;

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }
}
