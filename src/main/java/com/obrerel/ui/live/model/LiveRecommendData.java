/*
 * Serializable wrapper around a list of LiveNotifyItem tabs. The getter returns the stored list
 * itself, so callers share it.
 */
package com.obrerel.ui.live.model;

import com.live.voice_room.live.model.bean.LiveNotifyItem;

import java.io.Serializable;
import java.util.List;

public class LiveRecommendData implements Serializable {
    private List<LiveNotifyItem> tabList;

    public List<LiveNotifyItem> getTabList() {
        return tabList;
    }

    public void setTabList(List<LiveNotifyItem> tabList) {
        this.tabList = tabList;
    }
}
