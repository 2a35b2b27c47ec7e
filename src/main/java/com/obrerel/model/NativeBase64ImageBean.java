package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;

/**
 * Bridge request to save an image given as base64 data.
 */
public class NativeBase64ImageBean extends NativeBaseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
