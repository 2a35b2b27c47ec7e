package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;

/**
 * Bridge request to run an app action (key and arguments) from the page.
 */
public class NativeRemoteActionBean extends NativeBaseBean {
    private String actionKey;
    private ActionArg actionArgs;

    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public ActionArg getActionArgs() {
        return actionArgs;
    }

    public void setActionArgs(ActionArg actionArgs) {
        this.actionArgs = actionArgs;
    }
}
