/*
 * Joins list pages into one list in strict order, starting at page 0. appendPage accepts only the
 * page right after the last one accepted, and nothing once finished is set. getNextPage gives the
 * index to load next, and reset starts over.
 */
package com.obrerel.storage.cache;

import java.util.LinkedList;
import java.util.List;

public class PageAccumulator {
    private final LinkedList items = new LinkedList();
    private int lastIndex = -1;
    private final int pageSize;
    private boolean finished;

    public PageAccumulator(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean appendPage(int index, List data) {
        // 检查页面是否连续
        if (index - lastIndex != 1) return false;
        if (finished) return false;
        items.addAll(data);
        lastIndex = lastIndex + 1;
        return true;
    }

    public void reset() {
        items.clear();
        lastIndex = -1;
        finished = false;
    }

    public List getItems() {
        return items;
    }

    public int getNextPage() {
        return lastIndex + 1;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
