/*
 * Joins consecutive pages into one linked list, accepting a page only when it is numbered one past
 * the last accepted page and no short page has arrived yet. A page whose size differs from
 * capacity is still appended but marks the buffer full, so later pages are refused. clear restarts
 * the numbering at page 0.
 */
package com.obrerel.storage.cache;

import java.util.LinkedList;
import java.util.List;

public class SlidingPageBuffer {
    private final int capacity;
    private final LinkedList items = new LinkedList<>();

    private int lastPage = -1;
    private boolean full;

    public SlidingPageBuffer(int capacity) {
        this.capacity = capacity;
    }

    public void addFirstItem(Object item) {
        items.addFirst(item);
    }

    public boolean appendPage(int page, List list) {
        // Example: after pages 0 and 1, lastPage is 1, so only page 2 is accepted; page 1 again or
        // page 3 returns false.
        if (page - lastPage != 1) {
            return false;
        }
        if (full) {
            return false;
        }
        if(list.size() != capacity) {
            full = true;
        }
        items.addAll(list);
        lastPage++;
        return true;
    }

    public void clear() {
        items.clear();
        lastPage = -1;
        full = false;
    }

    public List getItems() {
        return items;
    }

    public int getPageCount() {
        return lastPage + 1;
    }

    public boolean isFull() {
        return full;
    }

    public int getItemCount() {
        return items.size();
    }
}
