/*
 * Callbacks for pager scrolling, page selection and scroll-state changes.
 */
package ui.pager;

public interface OnPageChangeListener {

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

  public void onPageSelected(int position);

  public void onPageScrollStateChanged(int state);
}
