/*
 * Foreground color span that also carries a reply target's comment id and user name, so the input
 * bar can find and check an "@name " prefix in editable text.
 */
package com.live.voice_room.live.widget.input;

import android.text.style.ForegroundColorSpan;

/**
 * description：用于标记不同span类型
 */
public class BpForegroundColorSpan extends ForegroundColorSpan {

    public BpForegroundColorSpan(int color) {
        super(color);
    }

    //0:回复某人
    public int spanType;

    public String commentId;

    public String userName;

    public String getCommentId() {
        return commentId;
    }

    public String getUserName() {
        return userName;
    }
}
