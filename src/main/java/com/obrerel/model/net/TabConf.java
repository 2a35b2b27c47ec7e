package com.obrerel.model.net;

import java.io.Serializable;

/**
 * The home tabs the server turns on: showLiveTab 1 shows the live tab; area is the account's
 * live area.
 */
public class TabConf implements Serializable {

    public int area;
    private int showLiveTab;

    public int getShowLiveTab() {
        return showLiveTab;
    }

    public void setShowLiveTab(int showLiveTab) {
        this.showLiveTab = showLiveTab;
    }
}
