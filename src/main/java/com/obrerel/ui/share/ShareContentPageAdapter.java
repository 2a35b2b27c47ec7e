/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page is the list's view at that
 * position; it is added to the container when instantiated and removed when destroyed. The page
 * key is the view itself, so isViewFromObject matches by identity.
 */
package com.obrerel.ui.share;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ShareContentPageAdapter extends PagerAdapter {

  private List<View> mListViews;

  public ShareContentPageAdapter(List<View> mListViews) {
    this.mListViews = mListViews;
  }

  @Override
  public int getCount() {

    return mListViews.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(mListViews.get(position), 0);
    return mListViews.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(mListViews.get(position));
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {

    return view == object;
  }

  /**
   * Returns the same list that backs the pager, not a copy.
   */
  public List<View> getListViews() {
    return mListViews;
  }
}
