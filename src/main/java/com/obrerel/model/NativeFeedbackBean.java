package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;

/**
 * Bridge request to open feedback with a preselected type (MusicContent, UserExperience, ...).
 */
public class NativeFeedbackBean extends NativeBaseBean {
    private String selectedTypeKey;

    public String getSelectedTypeKey() {
        return selectedTypeKey;
    }

    public void setSelectedTypeKey(String selectedTypeKey) {
        this.selectedTypeKey = selectedTypeKey;
    }
}
