package com.obrerel.ui.live.model;

import java.io.Serializable;

/**
 * A toast that a web page inside the room asks the app to show.
 */
public class LiveH5ToastMessageBean implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
