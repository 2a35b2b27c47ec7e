package com.obrerel.ui.live.model;

import java.io.Serializable;

/**
 * One row of the room's admin or blacklist list: the user's id, name and avatar.
 */
public class LiveManagementListBean implements Serializable {
    public String userId;
    public String userName;
    public String iconMagicUrl;

    public String getUserName() {
        return userName;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }
}
