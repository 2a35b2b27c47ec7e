/*
 * Describes one guide tip placed on a view: the arrow's direction and margin, the text, the text's
 * side and margin, a page id and status, and a weak reference to the target view. The constants
 * name the direction values. Both direction defaults are 0, so an unset arrow means
 * ARROW_DIRECTION_DOWN and unset text means TEXTVIEW_DIRECTION_LEFT.
 */
package com.live.voice_room.live.model.bean;

import android.view.View;

import java.lang.ref.WeakReference;

public class LiveGuideParams {

    public static final String KEY_IS_SHOW_LIVE_SEND_GIFT_GUIDE = "is_show_live_send_gift_guide";

    public static final int ARROW_DIRECTION_UP = 1;
    public static final int ARROW_DIRECTION_DOWN = 0;

    public static final int TEXTVIEW_DIRECTION_LEFT = 0;
    public static final int TEXTVIEW_DIRECTION_RIGHT = 1;

    private int arrowDirection;//箭头方向
    private int arrowMargin;//箭头边距, 相对位置 left或者right
    private String text;//要显示的文本，内容
    private int textViewDirection;//引导文本在view上的位置
    private int textViewMargin;//引导文本针对view的边距, 相对位置

    private int pageId;
    private int pageStatus;

    /**
     * The view is held weakly, so this object does not keep it alive; get() may return null once
     * the view is collected, and the getter itself returns null until set.
     */
    private WeakReference<View> viewWeakReference;

    /**
     * This is the only way to set pageId and pageStatus, so both always change together.
     */
    public void setPageIdAndStatus(int pageId, int pageStatus) {
        this.pageId = pageId;
        this.pageStatus = pageStatus;
    }

    public int getArrowDirection() {
        return arrowDirection;
    }

    public int getArrowMargin() {
        return arrowMargin;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    public String getText() {
        return text;
    }

    public int getTextViewDirection() {
        return textViewDirection;
    }

    public int getTextViewMargin() {
        return textViewMargin;
    }

    public WeakReference<View> getViewWeakReference() {
        return viewWeakReference;
    }

    public void setArrowDirection(int arrowDirection) {
        this.arrowDirection=arrowDirection;
    }

    public void setArrowMargin(int arrowMargin) {
        this.arrowMargin=arrowMargin;
    }

    public void setText(String text) {
        this.text=text;
    }

    public void setTextViewDirection(int textViewDirection) {
        this.textViewDirection=textViewDirection;
    }

    public void setTextViewMargin(int textViewMargin) {
        this.textViewMargin=textViewMargin;
    }

    public void setViewWeakReference(WeakReference<View> viewWeakReference) {
        this.viewWeakReference=viewWeakReference;
    }
}
