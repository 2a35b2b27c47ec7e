/*
 * Shows a horizontally scrolling row of text tabs bound to a ViewPager, and draws a sliding
 * indicator bitmap, dividers, a drop-down icon and unread badges on its own canvas. setViewPager
 * checks that the pager has an adapter, registers the internal page listener and calls
 * populateTabs. populateTabs builds one TextView per page title, styles the tabs through
 * updateTabStyles and scrolls to the current item once layout has run. Page-scroll callbacks store
 * currentPosition and positionOffset, scroll the strip and invalidate, and onDraw reads those two
 * fields to place the indicator between neighbouring tabs. When text scaling is on, a
 * PageScrollDispatcher restyles tab text during the swipe; a listener set through
 * setOnPageChangeListener receives the pager callbacks forwarded from the internal one.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.obrerel.kit.widget.PageScrollDispatcher;
import com.obrerel.kit.widget.PageScrollListener;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.FrameRenderer;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.BitmapUtils;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.font.TypefaceManager;
import app.prefs.AppSettings;
import utils.DensityUtils;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Internal listener built by initPageChangeListener and registered on the pager in
     * setViewPager; it drives scrolling, restyling and redraws, and removing it in
     * detachFromViewPager stops all of them.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Optional caller listener; the internal listener forwards selection, scroll and scroll-state
     * events to it after doing its own work.
     */
    public ViewPager.OnPageChangeListener externalPageListener;
    /**
     * Page index from the latest scroll callback or style pass; onDraw anchors the indicator on
     * this tab and SavedState persists it.
     */
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the swipe toward currentPosition + 1; onDraw moves the indicator
     * that far toward the next tab.
     */
    private float positionOffset = 0f;
    private Paint indicatorPaint;
    private Paint dividerPaint;

    /**
     * Colour values are ARGB ints; the indicator bitmap is tinted by underlineColorFilter, not by
     * this colour.
     */
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dropDownColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    /**
     * When true, tabs get weight 1 with zero width and share the container width instead of
     * wrapping their text.
     */
    private boolean shouldExpand = false;
    private boolean tabsAllowScroll = true;
    private boolean showDivider = true;
    private boolean showDropDownIcon;
    private boolean showTipIcon;

    private boolean equalTabWidth;
    private boolean newMsgState = false;//unread messages
    private boolean useFixedTabWidth;
    private boolean textCanScale = false;
    private boolean firstTabPaddingFix;
    private boolean useSearchStyle;

    /**
     * Starts as a dp count converted to pixels in the constructor; updateTabStyles later
     * overwrites it with the computed per-tab width, which scrollToTab uses as the scroll lead.
     */
    private int tabWidth = 52;

    private int indicatorHeight = 3;
    private int underlineHeight = 2;

    private int dividerPadding = 12;
    private int tabPadding = 24;
    private int tabTextSize = 14;
    /**
     * Text sizes are in sp here and become pixels in the constructor; all later setTextSize calls
     * use COMPLEX_UNIT_PX.
     */
    private int selectedTabTextSize = 17;
    private int tabTextColor = 0xFF858585;
    private int selectedTextColorValue = Color.WHITE;

    /**
     * Last scroll position applied by scrollToTab, so repeated callbacks with the same target skip
     * scrollTo.
     */
    private int lastScrollX = 0;

    /**
     * Applied to every tab at the start of each updateTabStyles pass, before the skin backgrounds
     * for selected and unselected tabs.
     */
    private int tabBackgroundResId = R.drawable.background_tab;
    /**
     * last selected position
     */
    private int selectedPosition = 0;
    /**
     * tab margin right value
     */
    private float tabMarginRight = 0;
    /**
     * tab margin left value
     */
    private float tabMarginLeft = 0;
    /**
     * Number of tabs built by populateTabs from the adapter count; zero makes onDraw, scrollToTab
     * and updateTabStyles return early.
     */
    private int tabCount;
    /**
     * Drawable that SkinFactory puts on the selected tab in the default style; it stays null until
     * setIndicatorDrawable is called.
     */
    private Drawable indicatorDrawable;
    private List badgeTexts; //the list of message prompts that need to be displayed

    /**
     * Shared layout params reused for every tab; which one is used depends on shouldExpand at the
     * time the tab is added.
     */
    private LinearLayout.LayoutParams wrapTabParams;

    private LinearLayout.LayoutParams expandTabParams;

    private LinearLayout tabsContainer;

    private ViewPager viewPager;
    /**
     * show unread tip
     */
    private boolean showNewMsg = false;
    // show w.r.t. Items tips
    private int firstItemBadgePos = -1;
    /**
     * Like the first one, these act only as on/off switches in onDraw: a value of zero or more
     * enables the badge on tab index 1, 2, 3 or 4, and the stored number is never used as an
     * index.
     */
    private int secondItemBadgePos = -1;
    private int thirdItemBadgePos = -1;
    private int fourthItemBadgePos = -1;
    private int fifthItemBadgePos = -1;
    // Set Locale
    private Locale locale;

    /**
     * One bitmap shared by every badge and tip icon drawn in onDraw and drawBadge.
     */
    private Bitmap tipMessageBitmap;

    private Context context;

    /**
     * SRC_IN filters keep the bitmap's alpha shape and replace its colour, so the indicator and
     * drop-down bitmaps are drawn as solid shapes in the filter colour.
     */
    PorterDuffColorFilter underlineColorFilter;
    PorterDuffColorFilter dropDownColorFilter;
    private Bitmap dropDownBitmap;
    private Bitmap indicatorBitmap;
    private View.OnClickListener currentTabClickListener;
    /**
     * Kept so onDetachedFromWindow can remove a one-shot layout listener that has not fired yet.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View.OnClickListener trackDataClickListener;
    /**
     * Only index 0 (textColor) is read from this array in the constructor.
     */
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textColor,
            android.R.attr.textSize
    };
    /**
     * Created by initTextScaleListener only when textCanScale is true; onPageScrolled feeds it
     * page offsets so tab text can interpolate during a swipe.
     */
    PageScrollDispatcher pageScrollDispatcher;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns whether the given context is null; the constructor uses the result to pick the
     * search style.
     */
    public static boolean isContextNull(Context context) {
        return context == null;
    }

    /**
     * Defaults are converted from dp and sp to pixels before the XML attributes are read, so an
     * attribute that is absent falls back to an already-converted pixel value.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport makes the tab container at least as wide as this view, so expanded tabs
        // can share the full width.
        setFillViewport(true);
        // A ScrollView skips onDraw by default; clearing this flag is required for the indicator,
        // dividers and badges to be painted.
        setWillNotDraw(false);
        // The search-style branches in selection, styling, padding and scrolling all depend on
        // this flag.
        useSearchStyle = isContextNull(context);

        this.context = context;

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container fills this scroll view and holds the tabs in order, so child index equals
        // page position throughout the class.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(layoutParams);
        addView(tabsContainer);


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Each value is cast to int after conversion, so fractions are dropped; for example, 3dp
        // at density 2.75 is 8.25px and becomes 8.
        tabWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabWidth, displayMetrics);
        indicatorHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, displayMetrics);
        underlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, displayMetrics);
        dividerPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, displayMetrics);
        tabPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, displayMetrics);
        int dividerWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);
        tabTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, displayMetrics);
        selectedTabTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selectedTabTextSize, displayMetrics);
        // Both typed arrays are recycled right after reading, as TypedArray requires.
        TypedArray textAttrs = context.obtainStyledAttributes(attrs, TEXT_ATTRS);

        tabTextColor = textAttrs.getColor(0, tabTextColor);

        textAttrs.recycle();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        textCanScale = a.getBoolean(R.styleable.PagerSlidingTabStrip_textCanScale, textCanScale);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pagerIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pagerUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pagerDividerColor, dividerColor);
        selectedTextColorValue = a.getColor(R.styleable.PagerSlidingTabStrip_selectedTextColor, selectedTextColorValue);

        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pagerIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pagerUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pagerDividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pagerTabPadding, tabPadding);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pagerTabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pagerShouldExpand, shouldExpand);
        tabWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pagerTabWidth, tabWidth);
        tabsAllowScroll = a.getBoolean(R.styleable.PagerSlidingTabStrip_pagerTabsAllowScroll, tabsAllowScroll);
        showDivider = a.getBoolean(R.styleable.PagerSlidingTabStrip_pagerDivider, true);
        equalTabWidth = a.getBoolean(R.styleable.PagerSlidingTabStrip_equalTabWidth, false);
        // The margins stay floats here and are cast to int where they become layout margins in
        // addTextTab, or subtracted from the container width in updateTabStyles.
        tabMarginRight = a.getDimension(R.styleable.PagerSlidingTabStrip_tabMarginRight, 0f);
        tabMarginLeft = a.getDimension(R.styleable.PagerSlidingTabStrip_tabMarginLeft, 0f);
        tabTextSize =  a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pagerTabTextSize, tabTextSize);
        selectedTabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pagerTabSelectedTextSize, selectedTabTextSize);

        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        wrapTabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 lets LinearLayout split the spare width evenly among tabs.
        expandTabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

        tipMessageBitmap = BitmapUtils.getBitmap(getContext(), R.drawable.icon_tip_message);

        dropDownBitmap = BitmapUtils.getBitmap(getContext(), R.drawable.icon_popup_down);
        indicatorBitmap = BitmapUtils.getBitmap(getContext(), R.drawable.tab_selected);

        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;

        // Both colours come from the current skin and replace any XML underline value read above,
        // so the tint filters built next use skin colours until the setters are called.
        underlineColor = com.obrerel.ui.skin.modle.SkinAttribute.imgColor2;
        dropDownColor = com.obrerel.ui.skin.modle.SkinAttribute.imgColor6;

        underlineColorFilter = new PorterDuffColorFilter(underlineColor, mode);
        dropDownColorFilter = new PorterDuffColorFilter(dropDownColor, mode);

        initPageChangeListener();
        initTextScaleListener();

    }

    /**
     * The adapter check comes after the field is assigned but before the listener is registered or
     * any tab is built, so a pager without an adapter leaves no listener behind. Calling this
     * again on another pager adds the listener there without removing it from the earlier one.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageChangeListener);
        populateTabs();
    }

    /**
     * Stores the single forwarded listener; a later call replaces the earlier one.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        externalPageListener = listener;
    }

    /**
     * page change
     */
    private void initPageChangeListener() {
        // All three callbacks cast or index container children by page position, which holds
        // because populateTabs adds exactly one tab per adapter page in order.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (externalPageListener != null) {
                    externalPageListener.onPageSelected(position);
                }

                // Skipped when scaling is on, because the dispatcher restyles text during the
                // swipe; also skipped when the page is already the selected one, so reselection
                // does not restyle the same tab twice.
                if (!textCanScale && selectedPosition != position) {

                    TextView tabTextView = (TextView) tabsContainer.getChildAt(position);

                    if (useSearchStyle) {
                        tabTextView.setTextColor(Color.WHITE);
                        TypefaceManager.getInstance().applyTypeface(tabTextView, 0);

                        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.search_tab_selected_bg);
                        drawable.setColor(com.obrerel.ui.skin.modle.SkinAttribute.imgColor2);
                        SkinFactory.getInstance().setBackgroundDrawable(tabTextView, drawable);
                    } else {
                        TypefaceManager.getInstance().applyTypeface(tabTextView, 1);
                        //Default style
                        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTabTextSize);
                        tabTextView.setTextColor(com.obrerel.ui.skin.modle.SkinAttribute.textColor4);//Set the selected text color here
                        SkinFactory.getInstance().setBackground(tabTextView, 0, indicatorDrawable);
                        // Selecting the tab whose title matches the blog string also clears the
                        // stored buzz preference flag.
                        if (tabTextView.getText().toString().equals(getResources().getString(R.string.blog))) {
                            AppSettings.putBoolean("preferences_key_buzz", false);
                        }
                    }
                    tabTextView.getPaint().setFakeBoldText(false);

                    // The old tab is read from selectedPosition before that field is updated
                    // below; reversing these steps would restyle the new tab as unselected.
                    TextView preTabTextView = (TextView) tabsContainer.getChildAt(selectedPosition);
                    TypefaceManager.getInstance().applyTypeface(preTabTextView, 0);
                    preTabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                    preTabTextView.setTextColor(tabTextColor);//Set the unselected text color here
                    preTabTextView.getPaint().setFakeBoldText(false);
                    selectedPosition = position;
                    if (useSearchStyle) {
                        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.search_tab_unselect_bg);
                        drawable.setColor(com.obrerel.ui.skin.modle.SkinAttribute.imgColor9);
                        SkinFactory.getInstance().setBackgroundDrawable(preTabTextView, drawable);

                    } else {
                        SkinFactory.getInstance().setBackgroundColor(preTabTextView, 0);
                    }

                }

                // Runs on every selection, so the full style pass settles all tabs even after the
                // scaling path or the swap above.
                updateTabStyles();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // These two fields are what onDraw uses, so invalidate below is needed for the
                // indicator to follow the finger.
                currentPosition = position;
                PagerSlidingTabStrip.this.positionOffset = positionOffset;

                View child = tabsContainer.getChildAt(position);
                if (child != null) {
                    // Converts the fraction into pixels of the current tab's width; for example, a
                    // 200px tab at offset 0.5 scrolls 100px past its left edge.
                    int value = (int) (child.getWidth() * positionOffset);
                    scrollToTab(position, value);
                    invalidate();

                    //Add character scaling function
                    if (textCanScale && pageScrollDispatcher != null) {
                        viewPager.getAdapter();
                        pageScrollDispatcher.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    if (externalPageListener != null) {
                        externalPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // At rest the strip snaps to the pager's current item with zero offset, which
                // removes any partial offset left from the last swipe.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollToTab(viewPager.getCurrentItem(), 0);
                }

                if (externalPageListener != null) {
                    externalPageListener.onPageScrollStateChanged(state);
                }
            }
        };


    }
    
    /** Recomputes the tab width and applies the selected and unselected tab styles. */
    private void updateTabStyles() {

        // Without a pager, the current position is kept as is, so styling still works before
        // setViewPager.
        if(viewPager != null){
            currentPosition = viewPager.getCurrentItem();
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int contentWidth;
        //calculate content width
        if (useFixedTabWidth){
            // The fixed layout assumes a 243dp content width split into three tabs, whatever the
            // tab count.
            contentWidth = DensityUtils.dpToPx(context, 243.0);
        }else {
            contentWidth = (int) (BubbleBackgrounds.getViewWidth(tabsContainer)-tabMarginRight-tabMarginLeft);
        }

        // Returns before dividing by tabCount below, so an empty strip never divides by zero.
        if (tabCount <= 0) {
            return;
        }
        // Width rule, for example: with equalTabWidth, a 1080px container with no margins and 4
        // tabs gives 270px each; with neither flag, a 1080px-wide screen and 3 tabs gives 360px.
        final int width;
        if (useFixedTabWidth) {
            width  = contentWidth/3;
        } else if (equalTabWidth) {
            width = contentWidth / tabCount;
        } else {
            width = dm.widthPixels / tabCount;
        }
         tabWidth = width;

        for (int i = 0; i < tabCount; i++) {
            View tabView = tabsContainer.getChildAt(i);
            tabView.setBackgroundResource(tabBackgroundResId);

            // Only TextView children are restyled and given the minimum width; views of any other
            // type keep only the background resource.
            if (tabView instanceof TextView) {
                final TextView tabTextView = (TextView) tabView;
                if (currentPosition == i) {
                    if (useSearchStyle) {
                        tabTextView.setTextColor(Color.WHITE);
                        TypefaceManager.getInstance().applyTypeface(tabTextView, 1);

                        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.search_tab_selected_bg);
                        drawable.setColor(com.obrerel.ui.skin.modle.SkinAttribute.imgColor2);
                        SkinFactory.getInstance().setBackgroundDrawable(tabTextView, drawable);
                    } else {
                        tabTextView.setTextColor(com.obrerel.ui.skin.modle.SkinAttribute.textColor4);
                        TypefaceManager.getInstance().applyTypeface(tabTextView, 6);
                        SkinFactory.getInstance().setBackground(tabTextView, 0, indicatorDrawable);
                    }
                    tabTextView.getPaint().setFakeBoldText(false);
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTabTextSize);
                    // The style pass re-syncs selectedPosition with the pager, so onPageSelected
                    // later restyles the right previous tab.
                    selectedPosition = i;
                    // Set after the skin colour above, so the tab ends with selectedTextColorValue
                    // as its final colour.
                    tabTextView.setTextColor(selectedTextColorValue);
                } else {
                    if (useSearchStyle) {
                        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.search_tab_unselect_bg);
                        drawable.setColor(com.obrerel.ui.skin.modle.SkinAttribute.imgColor9);
                        SkinFactory.getInstance().setBackgroundDrawable(tabTextView, drawable);
                    } else {
                        SkinFactory.getInstance().setBackgroundColor(tabTextView, 0);
                    }

                    tabTextView.setTextColor(tabTextColor);
                    if (useFixedTabWidth) {
                        TypefaceManager.getInstance().applyTypeface(tabTextView, 6);
                    } else {
                        TypefaceManager.getInstance().applyTypeface(tabTextView, 1);
                    }
                    tabTextView.getPaint().setFakeBoldText(false);
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

                }
                // A minimum width, not a fixed one, so a title longer than the computed width
                // still widens its tab.
                tabTextView.setMinimumWidth(width);
            }

        }
    }

    /**
     * Builds the dispatcher at most once; turning scaling off later leaves the dispatcher in
     * place, but onPageScrolled only feeds it while textCanScale is true.
     */
    private void initTextScaleListener() {
        if (textCanScale && pageScrollDispatcher == null) {
            pageScrollDispatcher = new PageScrollDispatcher();
            pageScrollDispatcher.setScrollListener(new PageScrollListener() {
                @Override
                public void onScroll(int current, int next, float offset) {
                    View currentChild = tabsContainer.getChildAt(current);
                    TextView currentTab = currentChild != null ? (TextView) currentChild : null;
                    View nextChild = tabsContainer.getChildAt(next);
                    TextView nextTab = nextChild != null ? (TextView) nextChild : null;
                    if (currentTab != null) {
                        currentTab.setTextColor(FrameRenderer.blendColor(offset, PagerSlidingTabStrip.this.tabTextColor, com.obrerel.ui.skin.modle.SkinAttribute.textColor4));//设置选择字体颜色
                        // The typeface switches at the halfway point of the swipe instead of
                        // blending, so each tab changes weight once per crossing.
                        if (offset > 0.5) {
                            TypefaceManager.getInstance().applyTypeface(currentTab, 1);
                        } else {
                            if (useFixedTabWidth) {
                                TypefaceManager.getInstance().applyTypeface(currentTab, 1);
                            }else {
                                TypefaceManager.getInstance().applyTypeface(currentTab, 0);
                            }
                            
                        }
                        // Text size moves linearly from the unselected size to the selected size
                        // as offset goes from 0 to 1, truncated to int. For example, 42px and 51px at offset
                        // 0.5 give 46.
                        currentTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (PagerSlidingTabStrip.this.tabTextSize + ((PagerSlidingTabStrip.this.selectedTabTextSize - PagerSlidingTabStrip.this.tabTextSize) * offset)));
                    }
                    if (nextTab != null) {
                        // The color blend is reversed relative to currentTab, so at any offset the two
                        // tabs swap colors.
                        int blendColor = FrameRenderer.blendColor(offset, com.obrerel.ui.skin.modle.SkinAttribute.textColor4, PagerSlidingTabStrip.this.tabTextColor);//设置未选择字体颜色
                        if (offset > 0.5) {
                            if (useFixedTabWidth) {
                                TypefaceManager.getInstance().applyTypeface(nextTab, 1);
                            }else {
                                TypefaceManager.getInstance().applyTypeface(nextTab, 0);
                            }
                            
                        } else {
                            TypefaceManager.getInstance().applyTypeface(nextTab, 1);
                        }
                        nextTab.setTextColor(blendColor);
                        // This mirrors the size interpolation above in reverse. At offset 0 this tab
                        // has the selected size, and at offset 1 it has the unselected size.
                        nextTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (PagerSlidingTabStrip.this.selectedTabTextSize - ((PagerSlidingTabStrip.this.selectedTabTextSize - PagerSlidingTabStrip.this.tabTextSize) * offset)));
                    }
                    // Every tab other than the two in motion is reset to the unselected size and
                    // colour, so a fast swipe across several pages leaves no tab with a stale
                    // scaled size.
                    for (int index = 0; index < PagerSlidingTabStrip.this.tabsContainer.getChildCount(); index++) {
                        View child = PagerSlidingTabStrip.this.tabsContainer.getChildAt(index);
                        if (child != currentTab && child != nextTab) {
                            // The cast assumes every child is a TextView, which holds for tabs
                            // built by addTextTab.
                            TextView tab = (TextView) child;
                            if (useFixedTabWidth) {
                                TypefaceManager.getInstance().applyTypeface(tab, 1);
                            }else {
                                TypefaceManager.getInstance().applyTypeface(tab, 0);
                            }
                            
                            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, PagerSlidingTabStrip.this.tabTextSize);
                            tab.setTextColor(PagerSlidingTabStrip.this.tabTextColor);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs only when a tab click leaves the pager on that tab's position, checked right after
     * setCurrentItem.
     */
    public void setCurrentTabClick(View.OnClickListener onClick) {
        currentTabClickListener = onClick;
    }

    /**
     * Runs on every tab click after the pager and current-tab handling.
     */
    public void setTrackDataClick(View.OnClickListener onCall) {
        trackDataClickListener = onCall;
    }

    /**
     * set TabView event
     *
     * @param position TabView Location to click
     * @param tabView  TabView object to click
     */
    private void addTabView(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound check keeps a click from moving the pager to a page the adapter no
                // longer has after its count shrinks.
                if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > position) {
                    viewPager.setCurrentItem(position, true);
                }
                if (viewPager.getCurrentItem() == position && currentTabClickListener != null) {
                    currentTabClickListener.onClick(v);
                }
                if (trackDataClickListener != null) {
                    trackDataClickListener.onClick(v);
                }
            }
        });
        // Search style pads only the right side; with firstTabPaddingFix the first tab gets 21dp
        // more, for example 24dp + 21dp = 45dp of right padding at position 0.
        if (useSearchStyle) {
            if (firstTabPaddingFix) {
                if (position == 0) {
                    tabView.setPadding(0, 0, tabPadding + DensityUtil.dpToPx(context, 21.0F), 0);
                } else {
                    tabView.setPadding(0, 0, tabPadding, 0);
                }
            } else {
                tabView.setPadding(0, 0, tabPadding, 0);
            }
        } else {
            tabView.setPadding(tabPadding, 0, tabPadding, 0);
        }
        // Inserting at the position index keeps child order equal to page order; the params
        // instance is shared between tabs.
        tabsContainer.addView(tabView, position, shouldExpand ? expandTabParams : wrapTabParams);
    }

    /**
     * Used to create text types tabs, and will automatically add to tabsContainer
     *
     * @param position tab position
     * @param title    tab title
     */
    private void addTextTab(final int position, String title) {

        TextView tabTitleView = new TextView(getContext());
        tabTitleView.setText(title);
        tabTitleView.setGravity(Gravity.CENTER);
        tabTitleView.setSingleLine();

        addTabView(position, tabTitleView);
        // Search style replaces the params set by addTabView with wrap-content ones, so
        // shouldExpand has no effect on these tabs.
        if (useSearchStyle) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            params.setMargins((int) tabMarginLeft, 0, (int) tabMarginRight, 0);
            // The first tab gets a fixed 14dp left margin and the last a 14dp right margin; the
            // last-tab check needs tabCount set before tabs are added, which populateTabs does.
            if (position == 0) {
                params.setMargins(DensityUtil.dpToPx(context, 14.0F), 0, (int) tabMarginRight, 0);
            } else if (position == tabCount - 1) {
                params.setMargins((int) tabMarginLeft, 0, DensityUtil.dpToPx(context, 14.0F), 0);
            } else {
                params.setMargins((int) tabMarginLeft, 0, (int) tabMarginRight, 0);
            }
            tabTitleView.setLayoutParams(params);
            // Vertical padding is half the horizontal padding; for example, 24px gives 12px above
            // and below the title.
            int rectPading = tabPadding / 2;
            tabTitleView.setPadding(tabPadding, rectPading, tabPadding, rectPading);
        }
    }

    /**
     * Draws the tip bitmap on each tab whose title equals the given text exactly; the x is the
     * tab's centre, computed as right edge minus half width, shifted by dividerPadding plus 14px.
     * For example, a tab from 200 to 400 with dividerPadding 30 puts the icon at 300 + 30 + 14 =
     * 344.
     */
    private void drawBadge(Canvas canvas, String uuidRedDot) {
        View view;
        for (int i = 0; i < tabCount; i++) {
            view = tabsContainer.getChildAt(i);
            if (view instanceof TextView) {
                TextView tabTextView = (TextView) view;
                CharSequence title = tabTextView.getText();
                if (title.toString().equals(uuidRedDot)) {
                    int tabWidth = view.getWidth();
                    int xPos = tabTextView.getRight() - tabWidth / 2 + dividerPadding;
                    xPos += 14;
                    canvas.drawBitmap(tipMessageBitmap, xPos,
                            dividerPadding, null);
                }
            }
        }
    }

    /**
     * Rebuilds the tint filter and redraws, so the new colour shows on the next frame.
     */
    public void setDropDownColor(int dropDownColor) {
        this.dropDownColor = dropDownColor;
        dropDownColorFilter = new PorterDuffColorFilter(dropDownColor, PorterDuff.Mode.SRC_IN);
        invalidate();
    }

    /**
     * measure text width
     */
    private int measureTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        underlineColorFilter = new PorterDuffColorFilter(underlineColor, PorterDuff.Mode.SRC_IN);
        invalidate();
    }

    /**
     * Read on the next onDraw; this setter does not invalidate, so the change shows at the next
     * redraw.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /**
     * Takes effect only when tabs are next styled, through a selection or updateTabStyles.
     */
    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    /**
     * Both fields follow the argument, but invalidate runs only when the stored state actually
     * changes.
     */
    public void setNewMsg(boolean newMsg) {
        if (newMsgState == newMsg) {
            showNewMsg = newMsg;
            return;
        }
        newMsgState = newMsg;
        showNewMsg = newMsg;
        invalidate();
    }

    public void setShowFirstItemPosition(int position) {
        firstItemBadgePos = position;
    }

    public void setShowTwoItemPosition(int position) {
        secondItemBadgePos = position;
    }

    public void setShowThreeItemPosition(int position) {
        thirdItemBadgePos = position;
    }

    public void setShowFourItemPosition(int position) {
        fourthItemBadgePos = position;
    }

    public void setShowFiveItemPosition(int position) {
        fifthItemBadgePos = position;
    }

    /**
     * Enabling this creates the scroll dispatcher on first use; onPageSelected then leaves the
     * per-tab swap to the dispatcher.
     */
    public void setIsTextCanScale(boolean textCanScale) {
        this.textCanScale = textCanScale;
        initTextScaleListener();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        indicatorHeight = indicatorLineHeightPx;
    }

    /**
     * Restyles right away; the size is used as pixels.
     */
    public void setSelectedTabTextSize(int size) {
        selectedTabTextSize = size;
        updateTabStyles();
    }

    /**
     * Stored as pixels without restyling, so existing tabs change only at the next style pass.
     */
    public void setTextSize(int textSizePx) {
        tabTextSize = textSizePx;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        dividerPadding = dividerPaddingPx;
    }

    /**
     * Only tabs added afterwards get the new padding, since padding is applied in addTabView.
     */
    public void setTabPadding(int tabPaddingPx) {
        tabPadding = tabPaddingPx;
    }

    public void setTextColor(int textColor) {
        tabTextColor = textColor;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    /**
     * Resolves the colour resource at call time; later theme changes are not picked up.
     */
    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
    }

    public void setSelectedTextColor(int textColor) {
        selectedTextColorValue = textColor;
        updateTabStyles();
    }

    public int getSelectedTextColor() {
        return selectedTextColorValue;
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColorValue = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * scroll to a specified position
     */
    private void scrollToTab(int position, int offset) {
        // Returns before getChildAt below, which would return null for an empty container.
        int tabCountTab = tabCount;
        if (tabCountTab == 0) {
            return;
        }
        // Requires position to be a valid child index; callers pass pager positions that match the
        // built tabs.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Every tab except the very first at rest is scrolled one tabWidth less, keeping the
        // previous tab in view. For example, a tab at left 540 with tabWidth 270 scrolls to 270,
        // while position 0 with offset 0 scrolls to its left edge.
        if (position > 0 || offset > 0) {

            newScrollX -= tabWidth;

        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            // In search style at the first page the strip uses a fixed position: the right end
            // under right-to-left layout, otherwise 14dp before the start to show the first tab's
            // 14dp left margin. This checks currentPosition, not the position argument.
            if (useSearchStyle && currentPosition == 0) {
                if (CommonUtils.isActivityRtl()) {
                    fullScroll(View.FOCUS_RIGHT);
                } else {
                    scrollTo(-DensityUtil.dpToPx(context, 14.0F), 0);
                }
            } else {
                scrollTo(newScrollX, 0);
            }

        }
    }

    /**
     * Removes only the internal listener from the pager and drops the external listener; the built
     * tabs stay as they are.
     */
    public void detachFromViewPager() {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        externalPageListener = null;
    }

    /**
     * Rebuilds every tab from the adapter; each page title must be non-null because it is
     * converted to a String.
     */
    public void populateTabs() {
        ViewPager pager = viewPager;
        if (pager == null) {
            return;
        }
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();

        for (int i = 0; i < tabCount; i++) {
            viewPager.getAdapter();
            addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }

        updateTabStyles();

        // Tab left edges are zero until layout runs, so the first scroll to the current tab waits
        // for a global layout pass and then unregisters itself to run only once.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = viewPager.getCurrentItem();
                scrollToTab(currentPosition, 0);
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Covers a detach that happens before the one-shot listener has fired.
        if (layoutListener != null) {

            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns early when there are no tabs, because every step below reads container children.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        indicatorPaint.setColor(indicatorColor);

        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);
        // Assumes currentPosition is a valid child index, as set from pager callbacks or restored
        // state.
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        //if there is an offset, start interpolating left and right coordinates between current and next tab
        if (positionOffset > 0f && currentPosition < tabCount - 1) {

            View nextTab = tabsContainer.getChildAt(currentPosition + 1);

            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }
        // The bitmap is centred on the span and placed indicatorHeight, plus 4px, plus 3dp above
        // the bottom; indicatorHeight set to zero hides it.
        if (indicatorHeight > 0) {
            indicatorPaint.setColorFilter(underlineColorFilter);
            canvas.drawBitmap(indicatorBitmap, (lineLeft + lineRight) / 2 - (indicatorBitmap.getWidth() / 2), height - indicatorHeight - 4 - CommonUtils.dpToPx(3.0F), indicatorPaint);
        }

        // The drop-down icon follows the first tab's text, starting 2dp before the text's right
        // edge, measured from the tab's left and 10dp below its top.
        if (showDropDownIcon && tabCount > 0) {
            int unreadTabindex = 0;
            View tabView = tabsContainer.getChildAt(unreadTabindex);
            if (tabView instanceof TextView) {
                TextView tabTextView = (TextView) tabView;
                CharSequence title = tabTextView.getText();
                int textWidth = measureTextWidth(title.toString(), tabTextView.getPaint());
                indicatorPaint.setColorFilter(dropDownColorFilter);
                canvas.drawBitmap(dropDownBitmap, tabTextView.getLeft() + textWidth - DensityUtil.dpToPx(context, 2.0F),
                        tabTextView.getTop() + DensityUtil.dpToPx(context, 10.0F), indicatorPaint);
            }
        }

        if (showTipIcon && tabCount > 0) {
            int unreadTabindex = 0;
            View tabView = tabsContainer.getChildAt(unreadTabindex);
            if (tabView instanceof TextView) {
                TextView tabTextView = (TextView) tabView;
                CharSequence title = tabTextView.getText();
                int textWidth = measureTextWidth(title.toString(), tabTextView.getPaint());
                canvas.drawBitmap(tipMessageBitmap, tabTextView.getLeft() + textWidth + DensityUtil.dpToPx(context, 10.0F),
                        dividerPadding, null);
            }
        }


        if (showNewMsg && firstItemBadgePos >= 0 && tabCount > 0) {
            int unreadTabindex = 0;
            View tabView = tabsContainer.getChildAt(unreadTabindex);
            if (tabView instanceof TextView) {
                TextView tabTextView = (TextView) tabView;
                CharSequence title = tabTextView.getText();
                int textWidth = measureTextWidth(title.toString(), tabTextView.getPaint());

                int tabWidth = tabView.getWidth();
                // The badge goes at the right edge of the centred text; for example, a 200px tab
                // with 80px of text gives (200 - 80) / 2 + 80 = 140, added to the tab's left.
                int xPos = (tabWidth - textWidth) / 2 + textWidth;
                canvas.drawBitmap(tipMessageBitmap, xPos + tabTextView.getLeft(),
                        dividerPadding, null);
            }
        }

        if (showNewMsg && secondItemBadgePos >= 0 && tabCount > 1) {
            int unreadTabindex = 1;
            View tabView = tabsContainer.getChildAt(unreadTabindex);
            if (tabView instanceof TextView) {
                TextView tabTextView = (TextView) tabView;
                CharSequence title = tabTextView.getText();
                int textWidth = measureTextWidth(title.toString(), tabTextView.getPaint());

                int tabWidth = tabView.getWidth();
                int xPos = (tabWidth - textWidth) / 2 + textWidth;
                canvas.drawBitmap(tipMessageBitmap, xPos + tabTextView.getLeft(),
                        dividerPadding, null);
            }

        }

        // Tabs at index 2 to 4 place the badge after the text measured from the tab's left, not
        // from centred text, with fixed dp gaps of 13dp or 8dp.
        if (showNewMsg && thirdItemBadgePos >= 0 && tabCount > 2) {
            int unreadTabindex = 2;
            View tabView = tabsContainer.getChildAt(unreadTabindex);
            if (tabView instanceof TextView) {
                TextView tabTextView = (TextView) tabView;
                CharSequence title = tabTextView.getText();
                int textWidth = measureTextWidth(title.toString(), tabTextView.getPaint());

                canvas.drawBitmap(tipMessageBitmap,
                        tabTextView.getLeft() + textWidth + dividerPadding + DensityUtil.dpToPx(context, 13.0F),
                        dividerPadding, null);
            }
        }

        if (showNewMsg && fourthItemBadgePos >= 0 && tabCount > 3) {

            int unreadTabindex = 3;
            View tabView = tabsContainer.getChildAt(unreadTabindex);
            if (tabView instanceof TextView) {
                TextView tabTextView = (TextView) tabView;

                CharSequence title = tabTextView.getText();
                int textWidth = measureTextWidth(title.toString(), tabTextView.getPaint());
                canvas.drawBitmap(tipMessageBitmap, tabTextView.getLeft() + textWidth + dividerPadding +
                                DensityUtil.dpToPx(context, 8.0F),
                        dividerPadding, null);

            }
        }

        if (showNewMsg && fifthItemBadgePos >= 0 && tabCount > 4) {
            int unreadTabindex = 4;
            View tabView = tabsContainer.getChildAt(unreadTabindex);
            if (tabView instanceof TextView) {
                TextView tabTextView = (TextView) tabView;
                CharSequence title = tabTextView.getText();
                int textWidth = measureTextWidth(title.toString(), tabTextView.getPaint());
                canvas.drawBitmap(tipMessageBitmap, tabTextView.getLeft() + textWidth + dividerPadding +
                                DensityUtil.dpToPx(context, 8.0F),
                        dividerPadding, null);
            }
        }

        // Each text in the list is treated as a String and matched against tab titles in
        // drawBadge; texts that match no title draw nothing.
        if (badgeTexts != null && badgeTexts.size() > 0) {

            Iterator iterator = badgeTexts.iterator();
            while (iterator.hasNext()) {
                String object = (String) iterator.next();

                drawBadge(canvas, object);
            }

        }

        // One divider is drawn between each pair of adjacent tabs, at the left tab's right edge,
        // inset dividerPadding from top and bottom.
        if (showDivider && !useSearchStyle) {
            dividerPaint.setColor(dividerColor);
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState below; only the tab position is
        // restored, and layout is requested to apply it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.scrollPosition;
        requestLayout();

    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollPosition = currentPosition;
        return savedState;
    }

    /**
     * Pixel width of the drop-down bitmap, for callers that reserve space for the icon.
     */
    public int getDropDownWidth() {
        return dropDownBitmap.getWidth();
    }

    /**
     * Returns null when no tabs have been built yet.
     */
    @Nullable
    public View getFirstTab() {
        if (tabCount > 0 && tabsContainer != null) {
            return tabsContainer.getChildAt(0);
        }
        return null;
    }

    /**
     * Clears the swipe fraction so the next draw places the indicator fully under currentPosition.
     */
    public void resetPositionOffset() {
        positionOffset = 0f;
    }

    /**
     * Parcelable state holding the tab position alongside the scroll view's own state.
     */
    public static class SavedState extends BaseSavedState {
        int scrollPosition;

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The int is written after the super state, and the Parcel constructor below reads it
            // in that same order.
            dest.writeInt(scrollPosition);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            scrollPosition = in.readInt();
        }
    }
}
