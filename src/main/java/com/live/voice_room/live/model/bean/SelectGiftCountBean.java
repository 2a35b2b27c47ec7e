/*
 * Mutable holder for one gift count, read and written through the public num field.
 */
package com.live.voice_room.live.model.bean;

public class SelectGiftCountBean {

    public int num;
}
