/*
 * Tracks a list loaded page by page: addPage keeps only the newest page's items, adds its size to
 * a running total and counts the page. It sets the end flag when a page is null or not exactly
 * pageSize long. reset zeroes the counters and the end flag but leaves the last items in place.
 */
package com.obrerel.storage.cache;

import java.util.List;

public class PagedListState {
    private List items;
    /**
     * -1 means no page has been added yet, so getPageCount starts at 0.
     */
    private int pageIndex = -1;
    private int totalCount = 0;
    private boolean endReached;
    private int pageSize;

    public PagedListState(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean addPage(int page, List list) {
        if (list != null && list.size() != pageSize) {
            // A page whose size differs from pageSize is the last one
            endReached = true;
        }
        // Replaces rather than appends, so getItems returns only the latest page; a null page sets
        // items to null.
        this.items = list;
        if (list != null) {
            totalCount += list.size();
            pageIndex++;
        } else {
            endReached = true;
        }
        return true;
    }

    public void reset() {
        this.totalCount = 0;
        this.pageIndex = -1;
        this.endReached = false;
    }

    public List getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageCount() {
        return pageIndex + 1;
    }

    public boolean isEndReached() {
        return endReached;
    }
}
