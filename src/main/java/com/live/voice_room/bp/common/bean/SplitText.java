/*
 * Public fields for one span of rich text; underlining is on unless cleared.
 */
package com.live.voice_room.bp.common.bean;

/**
 * 可跳转或可点击的富文本
 */
public class SplitText {
    public String text;

    public String url;

    public int type;
    public int textColor;

    /**
     * 是否有下划线
     */
    public boolean isUnderLine = true;
}
