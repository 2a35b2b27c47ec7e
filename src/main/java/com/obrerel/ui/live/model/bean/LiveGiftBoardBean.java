/*
 * Bundles what the gift board shows: the gift data, the gift to preselect and a flag marking the
 * data as cached. The field comment says cached data must not allow actions such as sending gifts;
 * nothing here enforces that, so callers must check isCacheData themselves.
 */
package com.obrerel.ui.live.model.bean;

public class LiveGiftBoardBean {
    //默认选中礼物
    private GiftBean defaultGiftBean;
    //礼物数据
    private GiftResponseBean liveGiftData;
    //是否缓存数据（缓存数据不能操作如：送礼）
    private boolean isCacheData;

    public GiftBean getDefaultGiftBean() {
        return defaultGiftBean;
    }

    public GiftResponseBean getLiveGiftData() {
        return liveGiftData;
    }

    public boolean isCacheData() {
        return isCacheData;
    }


    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    public void setDefaultGiftBean(GiftBean defaultGiftBean) {
        this.defaultGiftBean = defaultGiftBean;
    }

    public void setLiveGiftData(GiftResponseBean liveGiftData) {
        this.liveGiftData = liveGiftData;
    }
}
