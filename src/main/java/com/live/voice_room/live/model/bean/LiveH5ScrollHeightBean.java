/*
 * Carries a scroll switch and an int scroll height; both stay off and 0 until set.
 */
package com.live.voice_room.live.model.bean;

public class LiveH5ScrollHeightBean {

    private boolean enableScroll;

    private int scrollHeight;

    public int getScrollHeight() {
        return scrollHeight;
    }

    public boolean isEnableScroll() {
        return enableScroll;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll=enableScroll;
    }

    public void setScrollHeight(int scrollHeight) {
        this.scrollHeight=scrollHeight;
    }
}
