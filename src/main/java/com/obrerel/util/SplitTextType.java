/*
 * Four constants, each holding a public int code from -1 to 2 in its type field.
 */
package com.obrerel.util;

public enum SplitTextType {
    TYPE_NO_CLICK(-1),
    TYPE_JUMP_INSIDE_END(0),
    TYPE_JUMP_END_OUTER(1),
    TYPE_CLICK_LISTENER(2);



    public int type;

    SplitTextType(int type) {
        this.type = type;
    }
}
