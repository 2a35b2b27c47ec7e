/*
 * Groups a list of LiveFcmGear tiers with a list of message strings. It also exposes a fixed key
 * string for other code to use.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;
import java.util.List;

public class LiveFcmGearBean implements Serializable {
    /**
     * The key is static, so it belongs to the class and is not part of an instance's serialized
     * state.
     */
    public static final String key="FCM_GEAR";
  List<LiveFcmGear> gears;
  List<String> messages;

    public List<LiveFcmGear> getGears() {
        return gears;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setGears(List<LiveFcmGear> gears) {
        this.gears = gears;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }
}
