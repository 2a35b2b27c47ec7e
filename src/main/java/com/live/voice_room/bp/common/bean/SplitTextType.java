/*
 * Lists how a text span reacts to a tap, each constant carrying an integer code from -1 to 2 in
 * its type field.
 */
package com.live.voice_room.bp.common.bean;

/**
 * 内容跳转类型
 *
 */
public enum SplitTextType {
    /** 不跳转 */
    TYPE_NO_CLICK(-1),
    /** 跳转应用内页面 */
    TYPE_JUMP_INSIDE_END(0),
    /** 跳转应用外页面 */
    TYPE_JUMP_END_OUTER(1),
    /** 点击监听 */
    TYPE_CLICK_LISTENER(2);

    public int type;

    SplitTextType(int type) {
        this.type = type;
    }
}
