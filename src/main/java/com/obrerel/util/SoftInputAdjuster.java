/*
 * Keeps an activity's content above the soft keyboard by resizing the first child of
 * android.R.id.content on every global layout pass. attach registers the layout listener and
 * detach removes it, so detach should be called before the activity goes away.
 */
package com.obrerel.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftInputAdjuster {
    private View contentView;
    /**
     * The last visible bottom seen. It starts at 0, so the first layout pass always applies a
     * height.
     */
    private int visibleBottom;
    private FrameLayout.LayoutParams layoutParams;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private SoftInputAdjuster(Activity activity) {
        try {
            FrameLayout contentFrame = activity.findViewById(android.R.id.content);
            contentView = contentFrame.getChildAt(0);

            globalLayoutListener = this::adjustLayoutForKeyboard;
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

            layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        } catch (Exception ignored) {
        }
    }

    public static SoftInputAdjuster attach(Activity activity) {
        return new SoftInputAdjuster(activity);
    }

    private int getVisibleBottom() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    private void adjustLayoutForKeyboard() {
        int currentVisibleBottom = getVisibleBottom();
        if (currentVisibleBottom != visibleBottom) {
            int screenHeight = contentView.getRootView().getHeight();
            int keyboardHeight = screenHeight - currentVisibleBottom;

            // A root height of 2000 with a visible bottom of 1200 means an 800 px keyboard, which
            // is more than 2000 / 4, so the content gets height 1200. A gap of a quarter or less
            // resets the content to the full root height.
            if (keyboardHeight > screenHeight / 4) {  // 如果键盘高度超过屏幕的1/4
                // 键盘弹出，调整内容区域的高度，使其适应键盘
                layoutParams.height = screenHeight - keyboardHeight;
            } else {
                // 键盘收起，恢复内容区域的高度
                layoutParams.height = screenHeight;
            }
            contentView.requestLayout();
            visibleBottom = currentVisibleBottom;
        }
    }

    public void detach() {
        if (globalLayoutListener != null && contentView != null && contentView.getViewTreeObserver() != null){
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

}
