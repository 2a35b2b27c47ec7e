/*
 * Holds one H5 event report: the channel, the reporting platform, the event module, the event id
 * and a string map of event data. Field names keep their underscores, and the accessors follow
 * them, as in getEvt_id.
 */
package com.obrerel.ui.live.model.bean;

import java.util.HashMap;

public class LiveH5EventParamsBean {
    /**
     * 程序化广告打开的渠道	是	Int	1. 直播间：10001
     */
    private int channel;
    /**
     * 埋点平台	是	String	上报平台（h5/web）
     */
    private String cat;
    /**
     * 事件模块	是	String	Live
     */
    private String sub_cat;
    /**
     * 事件id	是	String	点击事件（2003）落地页域名（LandingUrlReport）
     */
    private String evt_id;
    /**
     * 参数集合	是	Object	落地页域名参数集合
     */
    private HashMap<String, String> evt_data;

    public String getCat() {
        return cat;
    }

    public int getChannel() {
        return channel;
    }

    public HashMap<String, String> getEvt_data() {
        return evt_data;
    }

    public String getEvt_id() {
        return evt_id;
    }

    public String getSub_cat() {
        return sub_cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes to that map show through
     * getEvt_data; null is accepted.
     */
    public void setEvt_data(HashMap<String, String> evt_data) {
        this.evt_data = evt_data;
    }

    public void setEvt_id(String evt_id) {
        this.evt_id = evt_id;
    }

    public void setSub_cat(String sub_cat) {
        this.sub_cat = sub_cat;
    }
}
