/*
 * Serializable bag of eight strings: data, data message, data type, title, tag, package name,
 * event and function. Each getter returns exactly what its setter stored, and every field defaults
 * to null.
 */
package com.drarelia.common.entity;

import java.io.Serializable;

/**
 * No field is checked or derived from another, so any combination, all null included, is a
 * possible state, and readers must handle nulls themselves.
 */
public class UrlResultBean implements Serializable {

    private String data;
    private String dataMsg;
    private String dataType;
    private String title;
    private String tagStr;
    private String packageName;
    private String event;
    private String func;

    public String getData() {
        return data;
    }

    public String getDataMsg() {
        return dataMsg;
    }

    public String getDataType() {
        return dataType;
    }

    public String getEvent() {
        return event;
    }

    public String getFunc() {
        return func;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTagStr() {
        return tagStr;
    }

    public String getTitle() {
        return title;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataMsg(String dataMsg) {
        this.dataMsg = dataMsg;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
