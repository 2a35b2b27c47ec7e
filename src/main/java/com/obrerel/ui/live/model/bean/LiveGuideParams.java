/*
 * Describes one guide tip shown next to a view: the target view held weakly, the arrow and text
 * box sides, fine-tune margins, the text, and the page id and status it belongs to. The arrow
 * defaults to down and the text box to left, so only non-default sides need setting.
 */
package com.obrerel.ui.live.model.bean;

import android.view.View;

import java.lang.ref.WeakReference;

public class LiveGuideParams {
    //KEY
    public static final String KEY_IS_SHOW_LIVE_SEND_GIFT_GUIDE = "is_show_live_send_gift_guide";

    //箭头的方向
    public static final int ARROW_DIRECTION_UP = 1;
    /**
     * Down is 0 and up is 1, so an arrowDirection set to any other number matches neither
     * constant.
     */
    public static final int ARROW_DIRECTION_DOWN = 0;

    //TextView的方向
    public static final int TEXTVIEW_DIRECTION_LEFT = 0;
    public static final int TEXTVIEW_DIRECTION_RIGHT = 1;

    /**
     * 需要显示提示的View
     */
    private WeakReference<View> viewWeakReference;

    //箭头的方向
    private int arrowDirection = ARROW_DIRECTION_DOWN;
    //文本框的方向
    private int textViewDirection = TEXTVIEW_DIRECTION_LEFT;
    //箭头的边距，用于微调
    private int arrowMargin;
    //文本框的边距，用于微调
    private int textViewMargin;
    //文本
    private String text;

    //页面ID
    private int pageId;

    //页面状态
    private int pageStatus;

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

    /**
     * The view may already have been collected, so get() on the returned reference can yield null;
     * the reference itself is null until setViewWeakReference is called.
     */
    public WeakReference<View> getViewWeakReference() {
        return viewWeakReference;
    }


    public void setArrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public void setArrowMargin(int arrowMargin) {
        this.arrowMargin = arrowMargin;
    }

    /**
     * Page id and status are always written together in one call; neither has a setter of its own.
     */
    public void setPageIdAndStatus(int pageId, int pageStatus) {
        this.pageId = pageId;
        this.pageStatus = pageStatus;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextViewDirection(int textViewDirection) {
        this.textViewDirection = textViewDirection;
    }

    public void setTextViewMargin(int textViewMargin) {
        this.textViewMargin = textViewMargin;
    }

    public void setViewWeakReference(WeakReference<View> viewWeakReference) {
        this.viewWeakReference = viewWeakReference;
    }
}
