/*
 * Pairs an Integer type code with a payload of generic type T. toString prints both, using the
 * payload's own toString, and shows null for unset fields.
 */
package com.live.voice_room.live.model;

public class NotificationMessageDto<T> {
    private T data;
    private Integer type;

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
        return "NotificationMessageDto{" + "type=" + type +
                ", data=" + data +
                '}';
    }
}
