package com.obrerel.kit.widget;

/**
 * Told how far a pager has moved from page current towards page next (offset 0 to 1).
 */
public interface PageScrollListener {

    void onScroll(int current, int next, float offset);
}
