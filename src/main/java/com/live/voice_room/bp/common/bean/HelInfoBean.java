/*
 * Serializable holder of one bundle-user flag, which is false until set. MtnPhoneInfo extends it.
 */
package com.live.voice_room.bp.common.bean;

import java.io.Serializable;

public class HelInfoBean implements Serializable {

    private boolean isBundleUser;


    public boolean isBundleUser() {
        return isBundleUser;
    }

    public void setBundleUser(boolean bundleUser) {
        isBundleUser = bundleUser;
    }
}
