/*
 * Builds a row of equal-width bottom tabs, each with a title, an icon and a selected style, and
 * recolours them when the host activity enters or leaves video mode. Icons go from loadTabIcons
 * into fields, and setDefaultValue copies them into the icon arrays. applySkin then picks colours
 * and icon sets, and refreshTabViews creates or updates the tab views and reapplies the selected
 * style. lastPosition is the selection state shared by selectTab, onAttachedToWindow and
 * getLastPosition. A click passes a debounce and an optional veto listener before the selection
 * changes.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.font.TypefaceManager;

import com.obrerel.common.base.AppConfig;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

public class HomeBottomTabLayout extends LinearLayout implements View.OnClickListener {
  /**
   * Index of the highlighted tab. selectTab moves it only when the new index has a view, and
   * onAttachedToWindow resets it to 0 when it is out of range.
   */
  private int lastPosition;
  private int normalTextColor = SkinAttribute.textColor3;
  private int selectedTextColor = SkinAttribute.textColor2, selectedIconColor = SkinAttribute.textColor2;
  private int normalIconColor = SkinAttribute.imgColor3;
  private ViewPager viewPager;
  private OnTabItemListener onTabItemListener;
  private int[] tabTitles;
  private Drawable[] normalIcons;
  private Drawable[] selectedIcons;
  private HomeBottomTabItemView[] tabViews;
  /**
   * True while the host activity reports video mode. It selects the dark colour resources in
   * applySkin and is passed to every setIconRes call.
   */
  private boolean darkMode;
    private Drawable homeNormalIcon, videoNormalIcon,chatNormalIcon, meNormalIcon;
  private Drawable homeSelectedIcon, videoSelectedIcon, chatSelectedIcon, meSelectedIcon;

  public HomeBottomTabLayout(Context context) {
    this(context, null);
  }

  public HomeBottomTabLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeBottomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setHorizontalOrientation();
  }

  /**
   * Picks colours first, then icons and background, and finally pushes them to the tab views. It
   * returns true only when refreshTabViews had to create the views. Text and icon share one colour
   * per state. The skin-type-3 branch writes into the existing normalIcons and selectedIcons
   * arrays, so an earlier setDefaultValue must have allocated them. Dark mode always uses the
   * default icons.
   */
  private boolean applySkin() {
    if (darkMode){
      normalTextColor = normalIconColor = AppConfig.getColor(R.color.textColor3_b);
      selectedTextColor = selectedIconColor = AppConfig.getColor(R.color.textColor2_b);

    }else {
      normalTextColor = normalIconColor = SkinAttribute.imgColor18;
      selectedTextColor = selectedIconColor = SkinAttribute.imgColor17;
    }

    if (SkinFactory.getInstance().getSkinType() == 3&&!darkMode) {
      normalIcons[0] = SkinAttribute.getDrawable("drawableicon1_n");
      normalIcons[1] = SkinAttribute.getDrawable("drawableicon2_n");
      normalIcons[2] = SkinAttribute.getDrawable("drawableicon3_n");
      normalIcons[3] = SkinAttribute.getDrawable("drawableicon4_n");
      selectedIcons[0] = SkinAttribute.getDrawable("drawableicon1_s");
      selectedIcons[1] = SkinAttribute.getDrawable("drawableicon2_s");
      selectedIcons[2] = SkinAttribute.getDrawable("drawableicon3_s");
      selectedIcons[3] = SkinAttribute.getDrawable("drawableicon4_s");
      SkinFactory.getInstance().setBackgroundDrawable(this, SkinAttribute.getDrawable("drawatoolbar_bg"));
    } else {
      setDefaultValue();
      SkinFactory.getInstance().setBackgroundColor(this, SkinAttribute.bgColor8);
    }
    return refreshTabViews();
  }

  private void setHorizontalOrientation() {
    setOrientation(HORIZONTAL);
  }

  /**
   * On later calls the views already exist, so only titles, colours and icons are reset to the
   * normal state. The first call builds one view per title. Both paths end in
   * selectTab(lastPosition), where the position equals lastPosition, so it only reapplies the
   * selected style.
   */
  private boolean refreshTabViews() {
    boolean isRefresh = false;
    if (tabViews != null && tabViews.length > 0) {
      for (int i = 0, len = tabViews.length; i < len; i++) {
        HomeBottomTabItemView tabView = tabViews[i];
        tabView.setText(tabTitles[i]);
        tabView.setTextColor(normalTextColor);
        tabView.setIconRes(normalIcons[i], normalIconColor,darkMode);
      }
    } else {
      isRefresh = true;
      int len = tabTitles.length;
      tabViews = new HomeBottomTabItemView[len];
      for (int i = 0; i < len; i++) {
        HomeBottomTabItemView tv = new HomeBottomTabItemView(getContext());
        tv.setText(tabTitles[i]);
        tv.setTextColor(normalTextColor);
        tv.setIconRes(normalIcons[i], normalIconColor, darkMode);
        // The tag holds the index that onClick parses back into a position.
        tv.setTag(i);
        tv.setOnClickListener(this);
        tabViews[i] = tv;
        LinearLayout.LayoutParams lp =
            new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(56.0f));
        // Each tab has weight 1 and the weight sum equals the tab count, so four tabs each take a
        // quarter of the width.
        lp.weight = 1;
        setWeightSum(len);
        tv.setLayoutParams(lp);
        addView(tv);
      }
    }
    selectTab(lastPosition);
    return isRefresh;
  }

  /**
   * True when the view array exists, is long enough and holds a view at this index.
   */
  private boolean hasTabView(int position) {
    return tabViews != null && position < tabViews.length && tabViews[position] != null;
  }

  public void refreshTab(int position) {
    if (!hasTabView(position)) {
      return;
    }
    tabViews[position].hideBadge();
  }
/**
 * Loads the eight tab drawables into fields. setDefaultValue copies whatever these fields hold
 * when it runs, so call this first for the icon arrays to hold drawables.
 */
public void loadTabIcons(){
    homeNormalIcon = getResources().getDrawable(R.drawable.icon_tab_home_normal);
  videoNormalIcon = getResources().getDrawable(R.drawable.icon_tab_video_normal);
  chatNormalIcon = getResources().getDrawable(R.drawable.icon_tab_chat_normal);
  meNormalIcon = getResources().getDrawable(R.drawable.icon_tab_me_normal);
  homeSelectedIcon = getResources().getDrawable(R.drawable.icon_tab_home_select);
  videoSelectedIcon = getResources().getDrawable(R.drawable.icon_tab_video_select);
  chatSelectedIcon = getResources().getDrawable(R.drawable.icon_tab_chat_select);
  meSelectedIcon = getResources().getDrawable(R.drawable.icon_tab_me_select);
}



  /**
   * Reads video mode from the view's context, which must be a MainActivity for the cast to
   * succeed, then reapplies the skin and returns applySkin's result.
   */
  public boolean updateNightMode() {
    MainActivity activity = (MainActivity) getContext();
     darkMode = activity != null && activity.isVideoMode();
    return applySkin();
  }

  public int getLastPosition() {
    return lastPosition;
  }

  /**
   * Returns the first child of the second tab view (index 1), which assumes that tab is a
   * ViewGroup.
   */
  public View getSearchTabView() {
    ViewGroup vg = (ViewGroup) getChildAt(1);
    return vg.getChildAt(0);
  }

  /**
   * Selecting the current index again only refreshes its selected style. A new index first returns
   * the old tab to normal colour, normal icon and a semi-bold face, then shows the new one in
   * bold. If the new index has no view, the old tab stays deselected and lastPosition does not
   * change.
   */
  public void selectTab(int position) {
    if (lastPosition == position) {
      if (hasTabView(position)) {
        tabViews[position].setTextColor(selectedTextColor);
        tabViews[position].setIconRes(selectedIcons[position], selectedIconColor, darkMode);
        tabViews[position].setTypeface(TypefaceManager.getInstance().getBoldTypeface(getContext()));
      }
    } else {
      if (hasTabView(lastPosition)) {
        tabViews[lastPosition].setTextColor(normalTextColor);
        tabViews[lastPosition].setIconRes(normalIcons[lastPosition], normalIconColor, darkMode);
        tabViews[lastPosition].setTypeface(
            TypefaceManager.getInstance().getSemiBoldTypeface(getContext()));
      }
      if (hasTabView(position)) {
        tabViews[position].setTextColor(selectedTextColor);
        tabViews[position].setIconRes(selectedIcons[position], selectedIconColor, darkMode);
        tabViews[position].setTypeface(TypefaceManager.getInstance().getBoldTypeface(getContext()));
        lastPosition = position;
      }
    }
  }

  public void animateTab(int position) {
    if (!hasTabView(position)) {
      return;
    }
    tabViews[position].showBadge();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (tabViews == null) {
      return;
    }
    // A position set before the views existed may exceed the current tab count.
    if (lastPosition >= tabViews.length || lastPosition < 0) {
      lastPosition = 0;
    }
    // With a pager, the pager's current item is set; without one, the selection style is applied
    // directly.
    if (viewPager != null) {
      viewPager.setCurrentItem(lastPosition);
    } else {
      selectTab(lastPosition);
    }
  }

  /**
   * Time of the last accepted click, used by the debounce in onClick; 0 means no click yet.
   */
  private long lastClickTime = 0;

  @Override
  public void onClick(View v) {
    // Ignore clicks that come within 300 ms of the previous one
    long timeSpan = System.currentTimeMillis() - lastClickTime;
    // A zero or negative span is not treated as a repeat click.
    if (timeSpan > 0 && timeSpan < 300) {
      return;
    }
    lastClickTime = System.currentTimeMillis();

    Object obj = v.getTag();
    if (obj != null) {
      // The tag is the Integer index set when the view was built, so parsing its text gives the
      // position.
      int position = Integer.parseInt(obj.toString());
      if (onTabItemListener != null) {
        // A listener that returns false vetoes the click: the selection stays and the video-mode
        // check below is skipped as well.
        boolean handled = onTabItemListener.onTabClick((HomeBottomTabItemView) v, tabTitles[position], position);
        if (!handled) {
          return;
        }
      }
      selectTab(position);
    }

    // Outside a dark skin, the click may have switched the activity into or out of video mode. The
    // skin is reapplied only when that mode actually changed.
    if (!SkinFactory.getInstance().isDarkSkin()){
      MainActivity activity = (MainActivity) getContext();
      boolean videoModel = activity != null && activity.isVideoMode();
      if (darkMode != videoModel){
        darkMode = videoModel;
        applySkin();
      }
    }
  }

  /**
   * Rebuilds the title and icon arrays in the order home, video, chat, me. The array lengths set
   * the tab count that refreshTabViews builds.
   */
  public void setDefaultValue() {
    tabTitles = new int[] {R.string.home, R.string.video, R.string.chat,R.string.me};
    normalIcons = new Drawable[] {homeNormalIcon, videoNormalIcon,chatNormalIcon, meNormalIcon};
    selectedIcons =
        new Drawable[] {
          homeSelectedIcon, videoSelectedIcon, chatSelectedIcon, meSelectedIcon
        };
  }

  public void setOnTabItemListener(OnTabItemListener onTabItemListener) {
    this.onTabItemListener = onTabItemListener;
  }

  /**
   * Out-of-range indices are ignored. A valid index simulates a tap, so it goes through the
   * debounce, the listener veto and the mode check in onClick.
   */
  public void setTabPosition(int mExtraClickPosition) {
    if (tabViews == null
        || mExtraClickPosition < 0
        || mExtraClickPosition >= tabViews.length) {
      return;
    }
    tabViews[mExtraClickPosition].performClick();
  }

  /**
   * Return true to let the tapped tab become selected, or false to keep the current selection.
   */
  public interface OnTabItemListener {
    boolean onTabClick(HomeBottomTabItemView tabView, int titleResId, int position);
  }
}
