/*
 * A two-tab header for a ViewPager that inflates a layout holding a horizontal scroll container
 * and left and right tab labels. Its padding, dot, divider, indicator and text colours and sizes
 * come from styled attributes, with dp/sp and skin-colour defaults. onClick maps the left label to
 * page 0 and the right to page 1, and scrolls the pager held in viewPager with animation; while no
 * pager is held, it does nothing. Detaching the view removes its page-change listener from that
 * pager.
 */
package com.obrerel.kit.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

public class MusicHomeTabView extends FrameLayout implements View.OnClickListener {
    ViewPager viewPager;
    HorizontalScrollView tabScroll;

    TextView tabLeft,tabRight;
    ViewPager.OnPageChangeListener pageChangeListener;

    private final int tabLeftIndex = 0;
    private final int tabRightIndex = 1;

    /**
     * Computed once from the application context at construction, so it follows the app's density
     * rather than this view's context.
     */
    private final int indicatorHeight = DensityUtil.dpToPx(MusicApplication.getInstance(), 7);

    int tabPadding;
    int dotSpacing;
    int dotRadius;
    int dividerColor;
    int indicatorColor;
    int tabTextColor;
    int tabSelectedTextColor;
    int tabTextSize;
    int tabSelectedTextSize;

    private final int tabStyle;
    ArgbEvaluator argbEvaluator;

    public MusicHomeTabView(@NonNull Context context) {
        this(context,null);
    }

    public MusicHomeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MusicHomeTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their position in the styleable array; each read supplies a
        // fallback used when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicHomeTabView);
        tabPadding = typedArray.getDimensionPixelSize(5, DensityUtil.dpToPx(context, 12));
        dotSpacing = typedArray.getDimensionPixelSize(2, DensityUtil.dpToPx(context, 5));
        dotRadius = typedArray.getDimensionPixelSize(1, DensityUtil.dpToPx(context, 2));
        dividerColor = typedArray.getColor(3, CommonUtils.getColorWithAlpha(0.3f, SkinAttribute.imgColor2));
        indicatorColor = typedArray.getColor(4, SkinAttribute.imgColor2);
        tabTextColor = typedArray.getColor(8, SkinAttribute.textColor3);
        tabSelectedTextColor = typedArray.getColor(6, SkinAttribute.textColor2);
        // Text sizes fall back to sp values, so they also scale with the user's font size.
        tabTextSize = typedArray.getDimensionPixelSize(9, DensityUtil.spToPx(20, context));
        tabSelectedTextSize = typedArray.getDimensionPixelSize(7, DensityUtil.spToPx(22, context));
        tabStyle = typedArray.getInt(0,0);
        // Recycling must follow the last read, since the array can't be used afterwards.
        typedArray.recycle();
        // Only style 0 creates the ArgbEvaluator; for any other style it stays null.
        if (tabStyle == 0) {
            argbEvaluator = new ArgbEvaluator();
        }
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pager_tab_tip, this);
        tabScroll = findViewById(R.id.pttv_dot_scroll);
        tabLeft = findViewById(R.id.tab_left);
        tabRight = findViewById(R.id.tab_right);
    }

    @Override
    public void onClick(View view) {
        if (viewPager == null) {
            return;
        }
        int index = -1;
        switch (view.getId()) {
            case R.id.tab_left:
                index = tabLeftIndex;
                break;
            case R.id.tab_right:
                index = tabRightIndex;
                break;
        }
        // The second argument makes the page change animate instead of jumping.
        viewPager.setCurrentItem(index, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener stops the pager from calling back into a view that is no longer
        // attached.
        if (pageChangeListener != null && viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    public void setTabSelectedTextColor(int tabSelectedTextColor) {
        this.tabSelectedTextColor = tabSelectedTextColor;
    }

    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
    }
}
