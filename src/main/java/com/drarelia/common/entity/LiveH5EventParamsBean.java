/*
 * Holds one H5 tracking event as plain fields: category, sub-category, event id, channel and a map
 * of string details. Each is filled through a setter and read back unchanged.
 */
package com.drarelia.common.entity;

import java.util.HashMap;

/**
 * H5事件埋点参数bean类
 */
public class LiveH5EventParamsBean {

    //事件大类
    private String cat;

    //渠道
    private int channel;

    //事件详细数据
    private HashMap<String,String> evt_data;

    //事件名称
    private String evt_id;

    //事件子类
    private String sub_cat;

    public String getCat() {
        return cat;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Returns the stored map itself, so a caller that edits it changes this bean too; it is null
     * until setEvt_data runs.
     */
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
