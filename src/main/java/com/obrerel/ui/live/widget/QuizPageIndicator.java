/*
 * Shows a row of thin bars, one per item, chained horizontally inside this ConstraintLayout. It
 * recolors them as a ViewPager2 changes page: up to the current page they get the selected color,
 * the rest the unselected one. bindPager adds the bars and registers the page callback, which
 * mirrors the position in RTL and then calls updateColors. Both colors are read from SkinAttribute
 * once, at construction.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ObjectUtils;
import com.obrerel.ui.live.util.ResourceUtils;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;

import java.util.List;

public class QuizPageIndicator extends ConstraintLayout {
    private final Context context;
    /**
     * Used only for its size; an empty list passed to bindPager leaves the earlier value in place.
     */
    private List items;
    private int selectedColor, unselectedColor;

    public QuizPageIndicator(@NonNull Context context) {
        super(context);
        this.context = context;
        initColors();
    }

    public QuizPageIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initColors();
    }

    public QuizPageIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initColors();
    }

    /**
     * Does nothing when items is empty or position is outside 0..size-1. It also does nothing when
     * the child count differs from the item count, which holds only if the layout has no other
     * children and the bars were added once.
     */
    private void updateColors(int position) {
        if (ObjectUtils.isEmpty(items)) return;
        int itemCount = items.size();
        if (position < 0 || position > itemCount - 1) return;

        int colorViewCount = getChildCount();
        if (colorViewCount != itemCount) return;

        for (int i = 0; i < colorViewCount; i++) {
            View colorView = getChildAt(i);
            if (ObjectUtils.isNotEmpty(colorView)) {
                if (CommonUtils.isActivityRtl()) {
                    // In RTL the callback passes a mirrored position and bars from it onward are
                    // selected: with 4 items, page 1 becomes position 2, selecting bars 2 and 3.
                    if (i >= position) colorView.setBackgroundColor(selectedColor);
                    else colorView.setBackgroundColor(unselectedColor);
                } else {
                    if (i <= position) colorView.setBackgroundColor(selectedColor);
                    else colorView.setBackgroundColor(unselectedColor);
                }
            }
        }
    }

    private void initColors() {
        selectedColor = SkinAttribute.imgColor2;
        unselectedColor = SkinAttribute.imgColor13;
    }

    public void bindPager(List items, ViewPager2 pager) {
        if (ObjectUtils.isEmpty(items)) return;
        this.items = items;
        int count = items.size();
        for (int i=0;i<count;i++) {
            View view = new View(context);
            // ConstraintSet connections need an id on every bar; width 0 lets the constraints set
            // the width, height is 3dp.
            view.setId(View.generateViewId());
            view.setBackgroundColor(unselectedColor);
            LayoutParams params = new LayoutParams(0, ResourceUtils.dpToPx(3));
            view.setLayoutParams(params);
            addView(view);
        }

        ConstraintSet set = new ConstraintSet();
        // clone copies the children's current constraints, so the connect calls below add to them.
        set.clone(this);
        View preview = null,current;
        for (int i = 1; i <= count; i++) {
            current = getChildAt(i - 1);
            View next = null;
            if (i != count) next = getChildAt(i);
            if (preview != null) {
                // Side values are ConstraintSet's 6 start, 7 end, 3 top and 4 bottom. The first
                // bar starts at the parent and each later bar starts 3dp after the previous end.
                // The last bar ends at the parent and the others end at the next bar's start,
                // which forms the chain. Top and bottom to the parent center each bar vertically.
                set.connect(current.getId(), 6, preview.getId(), 7, ResourceUtils.dpToPx(3));
            }
            if (i == 1) set.connect(current.getId(), 6, getId(), 6);
            if (i == count) set.connect(current.getId(), 7, getId(), 7);
            else set.connect(current.getId(), 7, next.getId(), 6);
            set.connect(current.getId(), 3, getId(), 3);
            set.connect(current.getId(), 4, getId(), 4);

            preview = current;
        }
        set.setHorizontalChainStyle(getId(), ConstraintSet.CHAIN_PACKED);
        set.applyTo(this);

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (CommonUtils.isActivityRtl()) {
                    updateColors(QuizPageIndicator.this.items.size() - position - 1);
                } else {
                    updateColors(position);
                }
            }
        });
    }
}
