/*
 * Shows a centred horizontal row of text tabs whose colour, size and weight follow a ViewPager's
 * scroll. setupWithViewPager registers an inner listener that passes scroll progress to a
 * PageScrollDispatcher. The dispatcher's callback blends the two tabs involved and resets all the
 * others, and every pager event is also forwarded to an optional outside listener.
 * setSelectedTabView snaps the styles to one index, and a tip drawable on tab 2 is cleared when
 * that page is selected. Sizes, colours and the current index are kept across state save and
 * restore through SavedState.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.FrameRenderer;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomeTabLayout extends RelativeLayout {
  private ViewPager viewPager;
  private MyTextView tipView;
  private LinearLayout tabContainer;
  /**
   * Raw list of tab titles; setDataList clears it and refills it with the new list.
   */
  private List dataList;
  TabPageChangeListener pageChangeListener;
  public ViewPager.OnPageChangeListener onPageChangeListener;
  private int currentPosition;
  private int minTextSize;
  private int maxTextSize;
  private int selectedTextSize;
  private int normalTextSize;
  private int selectedTextColor = SkinAttribute.textColor2;
  private int normalTextColor = SkinAttribute.textColor6;
  private Drawable tipDrawable;
  /**
   * Turns pager scroll callbacks into onScroll(current, next, offset) calls on the listener
   * installed in the constructor.
   */
  PageScrollDispatcher scrollDispatcher = new PageScrollDispatcher();
  private OnClickListener currentTabClickListener;

  BaseTrackFragment curFragment;

  public HomeTabLayout(Context context) {
    this(context, null);
  }

  public HomeTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeTabLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Defaults of 14dp and 26dp converted to pixels. readStyleAttributes uses them as fallbacks,
    // so they must be set before it runs.
    this.minTextSize = DensityUtil.dpToPx(context, 14);
    this.selectedTextSize = this.maxTextSize = DensityUtil.dpToPx(context, 26);
    this.normalTextSize = minTextSize;

    readStyleAttributes(context, attrs);

    tabContainer = new LinearLayout(context);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    // Added at index 0 so the tab row is drawn beneath any children declared in XML.
    addView(tabContainer, 0, params);
    tabContainer.setOrientation(LinearLayout.HORIZONTAL);
    tabContainer.setGravity(Gravity.CENTER);

    dataList = new ArrayList();
    scrollDispatcher.setScrollListener(
        new PageScrollListener() {
          @Override
          public void onScroll(int current, int next, float offset) {
            // getChildAt returns null for an index with no child, which the null checks below
            // handle.
            MyTextView currentTv = (MyTextView) tabContainer.getChildAt(current);
            MyTextView nextTv = (MyTextView) tabContainer.getChildAt(next);
            if (currentTv != null) {
              currentTv.setTextColor(
                  FrameRenderer.blendColor(offset, normalTextColor, selectedTextColor));
              // Bold switches at the midpoint of the swipe; the next tab uses the opposite rule.
              if (offset > 0.5) {
                currentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
              } else {
                currentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
              }
              // Size changes linearly with offset: with sizes 14 and 26, an offset of 0.5 gives 14
              // + 12 × 0.5 = 20, cast to int.
              currentTv.setTextSize(
                  (int) (normalTextSize + (selectedTextSize - normalTextSize) * offset));
            }
            if (nextTv != null) {
              int color = FrameRenderer.blendColor(offset, selectedTextColor, normalTextColor);
              if (offset > 0.5) {
                nextTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
              } else {
                nextTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
              }
              nextTv.setTextColor(color);
              // The next tab shrinks by the same amount, so with sizes 14 and 26 both tabs show 20
              // at an offset of 0.5.
              nextTv.setTextSize(
                  (int) (selectedTextSize - (selectedTextSize - normalTextSize) * offset));
            }
            // Every other tab is reset to normal weight, size and colour, so no highlight is left
            // behind when a fast swipe crosses several pages.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
              View childAt = tabContainer.getChildAt(i);
              if (childAt != currentTv && childAt != nextTv) {
                ((MyTextView) childAt).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ((MyTextView) childAt).setTextSizeColor(normalTextSize, normalTextColor);
              }
            }
          }
        });
  }

  /**
   * Index 0 of the styleable is the normal size and index 1 the selected size, each falling back
   * to the pixel defaults. The TypedArray is recycled after reading.
   */
  private void readStyleAttributes(Context context, AttributeSet attr) {
    final TypedArray a =
        context.getTheme().obtainStyledAttributes(attr, R.styleable.HomeTabLayout, 0, 0);
    normalTextSize = a.getDimensionPixelSize(0, minTextSize);
    selectedTextSize = a.getDimensionPixelSize(1, maxTextSize);
    a.recycle();
  }

  /**
   * The state must be the SavedState written by onSaveInstanceState. The restored values show the
   * next time the tabs are restyled.
   */
  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    currentPosition = ss.currentPosition;
    normalTextSize = ss.normalTextSize;
    selectedTextSize = ss.selectedTextSize;
    selectedTextColor = ss.selectedTextColor;
    normalTextColor = ss.normalTextColor;
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);
    ss.currentPosition = this.currentPosition;
    ss.selectedTextSize = this.selectedTextSize;
    ss.normalTextSize = this.normalTextSize;
    ss.selectedTextColor = this.selectedTextColor;
    ss.normalTextColor = this.normalTextColor;
    return ss;
  }

  public void setCurFragment(BaseTrackFragment curFragment) {
    this.curFragment = curFragment;
  }

  public void setCurrentTabClick(OnClickListener listenter) {
    this.currentTabClickListener = listenter;
  }

  public void setDataList(List<String> dataList) {
    this.dataList.clear();
    this.dataList.addAll(dataList);
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.onPageChangeListener = listener;
  }

  /**
   * Call this only after setupWithViewPager, because the loop count comes from the pager's
   * adapter. Indices with no child, or with a child that is not a MyTextView, are skipped.
   */
  protected void setSelectedTabView(int selectedPosition) {
    currentPosition = selectedPosition;
    int count = viewPager.getAdapter().getCount();
    for (int i = 0; i < count; i++) {
      View view = tabContainer.getChildAt(i);
      if (view instanceof MyTextView) {
        MyTextView selectedTv = (MyTextView) view;
        if (selectedPosition == i) {
          selectedTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
          selectedTv.setTextSizeColor(selectedTextSize, selectedTextColor);
        } else {
          selectedTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
          selectedTv.setTextSizeColor(normalTextSize, normalTextColor);
        }
      }
    }
  }

  /**
   * Any index gets the drawable, but only index 2 is remembered, so that selecting page 2 later
   * clears it.
   */
  public void setTipDrawable(int position, Drawable drawable) {
    View v = tabContainer.getChildAt(position);
    if (v instanceof MyTextView) {
      MyTextView mtv = (MyTextView) v;
      mtv.setDrawable(drawable);
      mtv.invalidate();
    }
    if (position == 2) {
      tipDrawable = drawable;
      tipView = v instanceof MyTextView ? (MyTextView) v : null;
    }
  }

  /**
   * The field is assigned before the checks, so a rejected pager still replaces the previous one.
   * Both a null pager and a pager without an adapter throw. currentPosition starts at the pager's
   * current item.
   */
  public void setupWithViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    if (viewPager == null) {
      throw new IllegalArgumentException("viewpager not is null");
    } else if (viewPager.getAdapter() == null) {
      throw new IllegalArgumentException("pagerAdapter not is null");
    }
    pageChangeListener = new TabPageChangeListener();
    this.viewPager.addOnPageChangeListener(pageChangeListener);
    currentPosition = viewPager.getCurrentItem();
  }

  /**
   * The Parcel constructor must read the fields in the same order that writeToParcel writes them.
   */
  private static class SavedState extends BaseSavedState {
    int currentPosition;
    int normalTextSize;
    int selectedTextSize;
    int selectedTextColor;
    int normalTextColor;


    SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(Parcel in) {
      super(in);
      this.currentPosition = in.readInt();
      this.normalTextSize = in.readInt();
      this.selectedTextSize = in.readInt();
      this.selectedTextColor = in.readInt();
      this.normalTextColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(this.currentPosition);
      out.writeInt(this.normalTextSize);
      out.writeInt(this.selectedTextSize);
      out.writeInt(this.selectedTextColor);
      out.writeInt(this.normalTextColor);
    }

    public static final Creator<SavedState> CREATOR =
        new Creator<SavedState>() {
          @Override
          public SavedState createFromParcel(Parcel source) {
            return new SavedState(source);
          }

          @Override
          public SavedState[] newArray(int size) {
            return new SavedState[size];
          }
        };
  }

  private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(
        final int position, float positionOffset, int positionOffsetPixels) {
      // The dispatcher runs first, so tab styling is updated before the outside listener sees the
      // scroll.
      scrollDispatcher.onPageScrolled(position, positionOffset, positionOffsetPixels);
      if (onPageChangeListener != null) {
        onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

    @Override
    public void onPageSelected(int position) {
      // Reaching page 2 clears the tip: the drawable is dropped and the remembered view is redrawn
      // without it.
      if (position == 2) {
        tipDrawable = null;
        if (tipView != null) {
          tipView.setDrawable(null);
          tipView.invalidate();
        }
      }
      if (onPageChangeListener != null) {
        onPageChangeListener.onPageSelected(position);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      if (onPageChangeListener != null) {
        onPageChangeListener.onPageScrollStateChanged(state);
      }
    }
  }
}
