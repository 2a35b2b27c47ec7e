package com.obrerel.ui.live.model;

import java.io.Serializable;

/**
 * One user who helped the host's wish: name and avatar.
 */
public class LiveWatchHostWishItemBean implements Serializable {
    private String userName;
    private String iconMagicUrl;

    public String getUserName() {
        return userName;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }
}
