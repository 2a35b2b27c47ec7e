/*
 * Describes a tagged range of text, such as a hashtag or a user link, by its key, value, type and
 * start and end offsets. Links sort by start offset. The range helpers test containment and
 * overlap with an edit range, pick a cursor anchor, or shift the range by an offset.
 */
package com.obrerel.biz.emoj;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ContentLink implements Comparable, Serializable {

    public static final int HAST_TAG = 1;
    public static final int USER = 2;

    public String key;
    public String value;
    public int type;
    public int startIndex;
    public int endIndex;

    private int status;

    public ContentLink() {
    }

    public ContentLink(String key, String value, int type, int start, int end) {
        this.key = key;
        this.value = value;
        this.type = type;
        this.startIndex = start;
        this.endIndex = end;
    }

    /**
     * Sort by start character position
     *
     * @param o ContentLink object
     * @return difference between start positions
     */
    @Override
    public int compareTo(@NonNull Object o) {
        ContentLink link = (ContentLink) o;
        // A negative result means this link starts earlier; for example, starts of 3 and 8 give
        // -5.
        return startIndex - link.startIndex;
    }

    public boolean contains(int start, int end) {
        return startIndex <= start && endIndex >= end;
    }

    /**
     * Returns the link boundary closest to the cursor, the end on a tie
     *
     * @param cursor cursor position
     * @return a position for anchor
     */
    public int getAnchorPosition(int cursor) {
        // diff is the distance from the start minus the distance to the end. With start 4 and end
        // 10, cursor 7 gives 0 and returns 10, while cursor 6 gives -2 and returns 4.
        int diff = cursor - startIndex - (endIndex - cursor);
        return diff >= 0 ? endIndex : startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getKey() {
        return key;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isEqual(int l1, int l2) {
        // The two bounds may be given in either order.
        return (startIndex == l1 && endIndex == l2) || (startIndex == l2 && endIndex == l1);
    }

    /**
     * Is wrapped by start and end position
     *
     * @return whether the link lies within start and end
     */
    public boolean isWrapped(int start, int end) {
        return startIndex >= start && endIndex <= end;
    }

    /**
     * True when start or end falls strictly inside the link; a range that only touches the edges
     * or fully covers the link returns false.
     */
    public boolean isWrappedBy(int start, int end) {
        return (start > startIndex && start < endIndex)
                || (end > startIndex && end < endIndex);
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Moves both ends by the same amount, so the length stays fixed; a negative offset moves the
     * link left.
     */
    public void setOffset(int offset) {
        startIndex += offset;
        endIndex += offset;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
