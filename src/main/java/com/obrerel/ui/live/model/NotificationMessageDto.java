/*
 * Generic notification envelope: an Integer type code that may be null and a payload of type T.
 * toString prints both, using the payload's own toString.
 */
package com.obrerel.ui.live.model;

public class NotificationMessageDto<T> {
    private Integer type;
    private T data;

    public T getData() {
        return data;
    }

    public Integer getType() {
        return type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NotificationMessageDto{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
