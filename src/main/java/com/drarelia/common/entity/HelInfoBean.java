/*
 * A Serializable holder for one flag, read through isBundleUser and written through setBundleUser.
 */
package com.drarelia.common.entity;

import java.io.Serializable;

public class HelInfoBean implements Serializable {

    private boolean isBundleUser;       // 是否是捆绑业务用户标志true 是

    public boolean isBundleUser() {
        return isBundleUser;
    }

    public void setBundleUser(boolean bundleUser) {
        isBundleUser = bundleUser;
    }
}
