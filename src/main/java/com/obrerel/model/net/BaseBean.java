package com.obrerel.model.net;

/**
 * The server's reply with a payload: code 0 is success, desc the server's message, data the payload.
 */
public class BaseBean<T> extends CommonCode {

    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
