/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each view is added to the container on
 * demand, is itself the page key, and is removed on destroy. A null or empty list yields no pages.
 */
package com.obrerel.biz.emoj;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EmojiconPageAdapter extends PagerAdapter {
	private List<View> pages;

	public EmojiconPageAdapter(List<View> pages) {
		super();
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		if(pages==null||pages.size()<=0)
			return 0;
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page reports POSITION_NONE, so notifyDataSetChanged rebuilds all pages.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
