package com.obrerel.model;

import com.obrerel.ui.live.model.LiveVideoBanInfo;
import java.io.Serializable;

/**
 * Payload of a live video ban message: the title shown in the message list and the ban popup
 * it opens.
 */
public class MsgLiveBanInfoData implements Serializable {
    private String activityTitle;
    private LiveVideoBanInfo bannedPopUpData;

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public LiveVideoBanInfo getBannedPopUpData() {
        return bannedPopUpData;
    }

    public void setBannedPopUpData(LiveVideoBanInfo bannedPopUpData) {
        this.bannedPopUpData = bannedPopUpData;
    }
}
