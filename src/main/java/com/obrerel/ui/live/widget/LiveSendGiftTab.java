/*
 * Builds a horizontal row of tabs from a list of titles, links each tab to a ViewPager2 page, and
 * keeps a sort state per tab that a repeat tap on the current tab cycles. setTitles inflates and
 * wires the tabs and resets every sort state. updateTabSelection restyles the tabs for one
 * selected position. Clicks compare against curPosition, so setCurPosition has to be kept in step
 * with the active page. Each sort change is stored in sortTypes, keyed by tab position, shown
 * through setSortIcon and passed to the OnSortTypeChangeListener.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.font.TypefaceManager;

import com.obrerel.ui.live.model.LiveGiftTabSortBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.util.HashMap;
import java.util.List;

public class LiveSendGiftTab extends LinearLayout {

    private OnSortTypeChangeListener sortListener;
    /**
     * Position the click handler treats as already selected; it only changes through
     * setCurPosition and is not reset by setTitles.
     */
    private int curPosition;
    /**
     * Sort state per tab, keyed by the Integer tab position. setTitles refills it with one
     * LiveGiftTabSortBean per title, so its size matches the child count.
     */
    private HashMap sortTypes = new HashMap<Integer, LiveGiftTabSortBean>();

    public LiveSendGiftTab(Context context) {
        this(context, null);
    }

    public LiveSendGiftTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSendGiftTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Gives the tab at selectedIndex the selected style (typeface 1, brighter colour, visible
     * indicator and sort icon) and resets every other tab. An index at or past the child count
     * leaves all tabs unchanged; for 3 tabs, index 3 does nothing.
     */
    public void updateTabSelection(int selectedIndex) {
        if (getChildCount() > selectedIndex) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                TextView tvTitle = childAt.findViewById(R.id.tv_title);
                View vIndicator = childAt.findViewById(R.id.v_indicator);
                ImageView ivSort = childAt.findViewById(R.id.iv_sort);
                if (i == selectedIndex) {
                    TypefaceManager.getInstance().applyTypeface(tvTitle, 1);
                    tvTitle.setTextColor(getResources().getColor(R.color.color_E5FFFFFF));
                    vIndicator.setVisibility(View.VISIBLE);
                    ivSort.setVisibility(View.VISIBLE);
                    // Restores the stored sort icon for the selected tab, falling back to type 0
                    // (default icon) when no bean exists for that position.
                    setSortIcon(ivSort, sortTypes.size() > selectedIndex && sortTypes.get(selectedIndex) != null ? ((LiveGiftTabSortBean) sortTypes.get(selectedIndex)).getSortType() : 0);
                } else {
                    TypefaceManager.getInstance().applyTypeface(tvTitle, 5);
                    tvTitle.setTextColor(getResources().getColor(R.color.color_99FFFFFF));
                    vIndicator.setVisibility(View.INVISIBLE);
                    ivSort.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds the tabs from titles and wires each click to viewPager2, which may be null. A null
     * or empty list leaves the row empty after clearing.
     */
    public void setTitles(List<String> titles, ViewPager2 viewPager2) {
        // Old tabs and their sort states are dropped together, so positions in sortTypes always
        // refer to the current children.
        removeAllViews();
        sortTypes.clear();
        if (titles == null || titles.size() == 0) return;
        for (int index = 0; index < titles.size(); index++) {
            final int position = index;
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_send_gift_tab_item, null);
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            View vIndicator = rootView.findViewById(R.id.v_indicator);
            ImageView ivSort = rootView.findViewById(R.id.iv_sort);
            tvTitle.setText(titles.get(index));
            // Only the first tab starts with a visible indicator and sort icon, matching page 0.
            // Its title style is left as inflated until updateTabSelection runs.
            if (index != 0) {
                vIndicator.setVisibility(View.INVISIBLE);
                ivSort.setVisibility(View.INVISIBLE);
            } else {
                vIndicator.setVisibility(View.VISIBLE);
                ivSort.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tab except the last gets a 16dp end margin; with 3 titles, tabs 0 and 1 get it
            // and tab 2 does not.
            if (index != titles.size() - 1) {
                layoutParams.setMarginEnd(DisplayUtils.dpToPx(16.0F));
            }
            rootView.setLayoutParams(layoutParams);
            // A fresh bean per tab means a rebuild clears any sort order chosen earlier.
            sortTypes.put(index, new LiveGiftTabSortBean());

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read before setCurrentItem so the check below uses the selection from before
                    // this click. A tap counts as a repeat only when position equals it.
                    int tempPosition = curPosition;
                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(position);
                    }

                    // Clicking the already selected tab cycles its sort type: 0 -> 1 -> 2 -> 0
                    if (position == tempPosition && sortTypes.size() > position) {
                        // Cycle: 0 (default icon) to 1 (desc icon) to 2 (asc icon) and back to 0.
                        // Any other stored value leaves the bean unchanged, and the listener still
                        // gets that value.
                        LiveGiftTabSortBean bean = (LiveGiftTabSortBean) sortTypes.get(position);
                        if (bean != null && bean.getSortType() == 0) {
                            bean.setSortType(1);
                            setSortIcon(ivSort, 1);
                        } else if (bean != null && bean.getSortType() == 1) {
                            bean.setSortType(2);
                            setSortIcon(ivSort, 2);
                        } else if (bean != null && bean.getSortType() == 2) {
                            bean.setSortType(0);
                            setSortIcon(ivSort, 0);
                        }
                        if (sortListener != null && bean != null) {
                            sortListener.onSortTypeChanged(position, bean.getSortType());
                        }
                    }
                    // Scrolls the enclosing HorizontalScrollView by half its width. Tabs from
                    // position 3 on scroll toward the end, earlier ones toward the start. In RTL
                    // the sign flips; with a width of 600, tab 4 scrolls to 300 in LTR and to -300
                    // in RTL.
                    if (getParent() instanceof HorizontalScrollView) {
                        try {
                            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) getParent();
                            if (position >= 3) {
                                if (CommonUtils.isRtl(getContext())) {
                                    horizontalScrollView.scrollTo(-(horizontalScrollView.getWidth() / 2), 0);
                                } else {
                                    horizontalScrollView.scrollTo(horizontalScrollView.getWidth() / 2, 0);
                                }
                            } else if (position < 3) {
                                if (CommonUtils.isRtl(getContext())) {
                                    horizontalScrollView.scrollTo(horizontalScrollView.getWidth() / 2, 0);
                                } else {
                                    horizontalScrollView.scrollTo(-(horizontalScrollView.getWidth() / 2), 0);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                }
            });
            // Every new tab starts with the default sort icon, which matches a fresh bean shown as
            // type 0.
            setSortIcon(ivSort, 0);
            addView(rootView);
        }
    }

    /**
     * Maps sort type 1 to the descending icon and 2 to the ascending icon; 0 and any other value
     * show the default icon. A null view is ignored.
     */
    private void setSortIcon(ImageView ivSort, int sortType) {
        if (ivSort != null) {
            switch (sortType) {
                case 1:
                    ivSort.setImageResource(R.drawable.icon_live_send_gift_sort_desc);
                    break;
                case 2:
                    ivSort.setImageResource(R.drawable.icon_live_send_gift_sort_asc);
                    break;
                default:
                    ivSort.setImageResource(R.drawable.icon_live_send_gift_sort_default);
            }
        }
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public void setOnChangeSortTypeListener(OnSortTypeChangeListener listener) {
        this.sortListener = listener;
    }

    public interface OnSortTypeChangeListener {
        void onSortTypeChanged(int position, int type);
    }
}
