/*
 * Carries a scroll height and an on/off switch for scrolling; until set, the height is 0 and
 * enableScroll is false, so scrolling starts disabled.
 */
package com.obrerel.ui.live.model.bean;

public class LiveH5ScrollHeightBean {
    //滑动高度（单位px）
    private int scrollHeight;
    //是否启用滑动（true开启滑动功能，false禁止滑动功能）
    private boolean enableScroll;

    public int getScrollHeight() {
        return scrollHeight;
    }

    public boolean isEnableScroll() {
        return enableScroll;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setScrollHeight(int scrollHeight) {
        this.scrollHeight = scrollHeight;
    }
}
