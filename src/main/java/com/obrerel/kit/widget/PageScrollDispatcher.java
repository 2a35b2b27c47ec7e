package com.obrerel.kit.widget;

/**
 * Turns a ViewPager's scroll callbacks into "from page, to page, offset" for a tab strip.
 */
public class PageScrollDispatcher {

    private PageScrollListener listener;

    public void setScrollListener(PageScrollListener listener) {
        this.listener = listener;
    }

    /** While a pager scrolls, it moves from position to position + 1 by positionOffset. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null && positionOffset > 0f) {
            listener.onScroll(position, position + 1, positionOffset);
        }
    }
}
