package com.obrerel.ui.live.model.bean;

import com.obrerel.model.net.CommonCode;

/**
 * A live-room API reply: code 0 is success, desc the server's message and data the payload, which
 * the callers read as the public field or through getData().
 */
public class BaseResponse<T> extends CommonCode {

    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
