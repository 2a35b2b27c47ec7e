/*
 * Carries one signLogSource string. The field is public and also has accessors, so direct writes
 * and setSignLogSource change the same value.
 */
package com.drarelia.common.recharge.bean.web;

import com.drarelia.common.entity.share.NativeBaseBean;

import java.io.Serializable;

public class WebLoginBean  extends NativeBaseBean implements Serializable {

    public String signLogSource;

    public String getSignLogSource() {
        return signLogSource;
    }

    public void setSignLogSource(String signLogSource) {
        this.signLogSource = signLogSource;
    }
}
