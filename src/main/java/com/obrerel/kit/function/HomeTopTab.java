/*
 * A tab strip kept in step with a ViewPager. Each tab is a RippleView whose first child is a
 * TextView; the selected tab is 26sp bold and the others are 14sp normal. The constructor inflates
 * the layout, applies the skin, sets the three titles and styles every tab through refreshTabs.
 * Tapping a tab switches the pager page, and tapping the current tab also calls the current-tab
 * listener. TabPageListener restyles tabs on page selection and passes every pager event on to an
 * optional outside listener. setViewPager must be called before any tab is tapped, because onClick
 * reads viewPager.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.font.TypefaceManager;
import com.obrerel.kit.custom.RippleView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.BubbleBackgrounds;
import com.belnelin.drarelia.R;
import skin.SkinHelper;

/**
 * 封装主页面顶部的 title Tab
 */
@Deprecated
public class HomeTopTab extends LinearLayout implements View.OnClickListener{
    private View.OnClickListener tabClickListener;
    private ViewPager viewPager;
    /**
     * Outside listener that receives each pager event after this strip has handled it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private int scrollOffset = 0;
    /**
     * Replaced by the container's child count in refreshTabs.
     */
    private int tabCount = 3;
    private int indicatorWidth = 52;

    LinearLayout tabContainer;


    TabPageListener pageListener = new TabPageListener();

    public HomeTopTab(Context context) {
        this(context, null);
    }

    public HomeTopTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View v=View.inflate(context, R.layout.home_tab,this);
        SkinHelper.getInstance().applySkin(v);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(HORIZONTAL);
        // Assumes the inflated layout's first child is a LinearLayout of RippleViews, each
        // wrapping a TextView.
        tabContainer=(LinearLayout)getChildAt(0);

        TextView txtLibrary=v.findViewById(R.id.txtLib);
        TextView txtMusic=v.findViewById(R.id.txtMusic);
        TextView txtBuzz=v.findViewById(R.id.txtBuzz);

        // Hard-coded titles replace whatever text the layout holds.
        txtLibrary.setText("Library");
        txtMusic.setText("Music");
        txtBuzz.setText("Buzz");
        refreshTabs();
    }



    private void moveIndicator(int position, int positionOffsetPixels) {
    }

    /**
     * Starts at 1, so the second tab ("Music") is styled as selected by refreshTabs.
     */
    int selectedIndex = 1;

    /**
     * 切换Tab的样式
     * @param position
     */
    private void applyTabStyles(int position, int prev) {
        //选中的样式
        TextView tvSelect = (TextView) ((RippleView) this.tabContainer.getChildAt(position)).getChildAt(0);

        // Only the new and previous tabs are restyled, so every other tab must already carry the
        // unselected style. The selected tab gets a bottom margin of 2 and the previous one a
        // bottom margin of 10.
        tvSelect.setTextColor(SkinAttribute.textColor2);
        tvSelect.setTextSize(26);
        TypefaceManager.getInstance().applyTypeface(tvSelect, Typeface.BOLD);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSelect.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 2);
        tvSelect.setLayoutParams(layoutParams);
        //取消选择的样式
        TextView textview= (TextView) ((RippleView) this.tabContainer.getChildAt(prev)).getChildAt(0);
        textview.setTextColor(SkinAttribute.textColor6);
        textview.setTextSize(14);
        TypefaceManager.getInstance().applyTypeface(textview, Typeface.NORMAL);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) textview.getLayoutParams();
        layoutParams1.setMargins(0, 0, 0, 10);
        textview.setLayoutParams(layoutParams1);
    }

    public void refreshTabs(){
        tabCount =tabContainer.getChildCount();
        for(int i=0;i<tabCount;i++){
            RippleView rippleView= (RippleView) tabContainer.getChildAt(i);
            rippleView.setRippleColor(Color.DKGRAY);
            // The tag holds the tab index; onClick reads it back as the page to select.
            rippleView.setTag(i);
            rippleView.setOnClickListener(this);
            TextView tv=(TextView)rippleView.getChildAt(0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            if(selectedIndex==i){
                tv.setTextColor(SkinAttribute.textColor2);
                tv.setTextSize(26);
                TypefaceManager.getInstance().applyTypeface(tv, Typeface.BOLD);
                if( layoutParams.rightMargin!=2){
                    layoutParams.setMargins(0, 0, 0, 2);
                    tv.setLayoutParams(layoutParams);
                }
            }else{
                tv.setTextColor(SkinAttribute.textColor6);
                tv.setTextSize(14);
                TypefaceManager.getInstance().applyTypeface(tv, Typeface.NORMAL);
                if( layoutParams.rightMargin!=10){
                    layoutParams.setMargins(0, 0, 0, 10);
                    tv.setLayoutParams(layoutParams);
                }
            }
        }
        // For example, a 330 px container with 3 tabs gives 110. The container needs at least one
        // child, or the division throws.
        indicatorWidth = BubbleBackgrounds.getViewWidth(tabContainer)/tabCount;
    }

    @Override
    public void onClick(View v) {
        if(v instanceof RippleView){
            int i=(int)v.getTag();
            // Read before setCurrentItem, so the comparison below sees the page as it was before
            // the tap.
            int index = viewPager.getCurrentItem();
            viewPager.setCurrentItem(i);
            //当上一个Item跟下一个item相同时
            if(index == i){
                if (tabClickListener != null) {
                    tabClickListener.onClick(v);
                }
            }
        }
    }

    /**
     * 当前选择的tab再次被点击时调用
     *
     * @param listener
     */
    public void setCurrentTabClick(OnClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
        this.pageChangeListener = pageListener;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // The adapter must be set before the pager is attached here, or an IllegalStateException
        // is thrown.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        pager.addOnPageChangeListener(pageListener);
    }

    private class TabPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is ViewPager.SCROLL_STATE_IDLE.
            if (state == 0) {
                moveIndicator(viewPager.getCurrentItem(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A tab 120 px wide at offset 0.5 gives 60. When the position has no matching tab, the
            // outside listener is not called for that event either.
            View child = tabContainer.getChildAt(position);
            if (child != null) {
                int w = (int) (child.getWidth() * positionOffset);
                moveIndicator(position, w);

                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            //在这里统一处理切换Tab的样式，即Tab的文字大小等
            int prev = selectedIndex;
            // Tabs are restyled only when the page actually changes, but the outside listener is
            // notified on every selection.
            if(prev!=position){
                applyTabStyles(position,prev);
                selectedIndex = position;
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}
