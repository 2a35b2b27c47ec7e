/*
 * Wraps one list of LiveNotifyItem entries in a serializable holder. The list is null until set
 * and is returned exactly as stored.
 */
package com.live.voice_room.live.model;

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
