package com.galviza.gcd.sdk.ui.view.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galviza.gcd.sdk.DividerStyle;
import com.galviza.gcd.sdk.InfiniteListAdapter;
import com.galviza.gcd.sdk.WheelHandler;
import com.galviza.gcd.sdk.WheelItemClickListener;
import com.galviza.gcd.sdk.WheelLayoutListener;
import com.galviza.gcd.sdk.WheelScrollListener;
import com.galviza.gcd.sdk.WheelSelectListener;
import com.galviza.gcd.sdk.WheelStyle;

import java.util.List;

/**
 * A list that shows wheelSize rows and selects the row in the middle. The scroll listener keeps the
 * current position and snaps the rows; the layout listener sizes the wheel from its first row and
 * sets its background by style; the handler reports the selected row to selectListener once the
 * scrolling has settled.
 */
public class WheelView extends ListView {
    private static final int MSG_SELECTED = 256;
    private static final long SELECTED_DELAY = 300L;

    public int itemHeight = 0;
    public int wheelSize = 3;
    public WheelStyle wheelStyle = WheelStyle.None;
    public DividerStyle dividerStyle = new DividerStyle();
    public WheelSelectListener selectListener;

    private InfiniteListAdapter wheelAdapter;
    private List wheelData;
    private int currentPosition = -1;
    private final WheelHandler handler = new WheelHandler(this);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setDividerHeight(0);
        setOnItemClickListener(new WheelItemClickListener(this));
        setOnScrollListener(new WheelScrollListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new WheelLayoutListener(this));
    }

    public void setWheelAdapter(InfiniteListAdapter adapter) {
        wheelAdapter = adapter;
        adapter.setVisibleCount(wheelSize);
        if (wheelData != null) {
            adapter.setItems(wheelData);
        }
        setAdapter(adapter);
    }

    /** An odd number of rows, at least 3, so one row is in the middle. */
    public void setWheelSize(int size) {
        if (size < 3 || size % 2 == 0) {
            throw new IllegalArgumentException("wheel size error: " + size);
        }
        wheelSize = size;
        if (wheelAdapter != null) {
            wheelAdapter.setVisibleCount(size);
        }
    }

    public void setSkin(WheelStyle style) {
        wheelStyle = style;
    }

    public void setStyle(DividerStyle style) {
        dividerStyle = style;
    }

    public void setWheelData(List data) {
        wheelData = data;
        if (wheelAdapter != null) {
            wheelAdapter.setItems(data);
        }
    }

    public void setOnWheelItemSelectedListener(WheelSelectListener listener) {
        selectListener = listener;
    }

    /** Scrolls so that the item at index sits in the middle row. */
    @Override
    public void setSelection(final int index) {
        setVisibility(INVISIBLE);
        post(() -> {
            WheelView.super.setSelection(index);
            refreshCurrentPosition(true);
            setVisibility(VISIBLE);
        });
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Object getSelectionItem() {
        int position = Math.max(currentPosition, 0);
        return wheelData != null && wheelData.size() > position ? wheelData.get(position) : null;
    }

    /**
     * Works out which item is in the middle row from the first visible row's offset; a change (or
     * force) restyles the rows and reports the item after the scrolling has settled.
     */
    public void refreshCurrentPosition(boolean force) {
        View first = getChildAt(0);
        if (first == null || itemHeight == 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        int position = Math.abs(first.getY()) <= itemHeight / 2f ? firstPosition : firstPosition + 1;
        refreshVisibleItems(firstPosition, position + wheelSize / 2, wheelSize / 2);
        if (position == currentPosition && !force) {
            return;
        }
        currentPosition = position;
        if (wheelAdapter != null) {
            wheelAdapter.selectedPosition = position;
        }
        handler.removeMessages(MSG_SELECTED);
        handler.sendEmptyMessageDelayed(MSG_SELECTED, SELECTED_DELAY);
    }

    /**
     * Styles the rows within offset of centerPosition: the middle one in the selected text colour
     * and zoomed size, the others in the plain text colour and size.
     */
    public void refreshVisibleItems(int firstPosition, int centerPosition, int offset) {
        for (int i = centerPosition - offset; i <= centerPosition + offset; i++) {
            View item = getChildAt(i - firstPosition);
            TextView text = findText(item);
            if (text == null) {
                continue;
            }
            boolean selected = i == centerPosition;
            int color = selected ? dividerStyle.selectedTextColor : dividerStyle.textColor;
            if (color != -1) {
                text.setTextColor(color);
            }
            if (dividerStyle.textSize != -1) {
                float size = dividerStyle.textSize;
                if (selected && dividerStyle.selectedTextZoom > 0) {
                    size *= dividerStyle.selectedTextZoom;
                }
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
