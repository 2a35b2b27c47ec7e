package com.obrerel.ui.web.action;

import java.io.Serializable;

/**
 * One parameter of an Action: key, value as text, and the type the value is read as when it is
 * put into the target activity's extras ("string", "int" or "boolean").
 */
public class ActionParam implements Serializable {
    private String key;
    private String value;
    private String type;

    public ActionParam() {
    }

    public ActionParam(String key, String value, String type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
