/*
 * Shows an equalizer-preset picker as a full-width popup: a tab strip over a three-page pager, and
 * each page is a list of music styles from MusicStyleHandler (international, African, custom). The
 * constructor builds everything at once, so the three page views live in itemViews for the popup's
 * whole life, and PopPagerAdapter only attaches and detaches them. Each list's EqListAdapter
 * highlights the style whose name matches the one passed in, and all three lists forward row
 * clicks to the caller's listener, with the row's MusicStyleInfo as the view tag. Building the
 * popup dims the host activity's window to half alpha, and dismiss() restores it.
 */
package com.obrerel.ui.equalizer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrerel.kit.custom.PagerSlidingTabStrip;
import com.obrerel.model.MusicStyleInfo;
import com.obrerel.ui.equalizer.MusicStyleHandler;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

import skin.SkinHelper;

public class EqPopupWindow extends PopupWindow {

	private Activity activity;
	/**
	 * Page views in tab order; index i here must line up with styleTitleIds[i] and with the page
	 * numbers chosen at the end of the constructor.
	 */
	private List itemViews = new ArrayList();

	private int []styleTitleIds = new int[]{R.string.international, R.string.african, R.string.custom};
	/**
	 * Style used for highlighting; setupListView hands it to each EqListAdapter, so it has to be
	 * assigned before the lists are set up.
	 */
	MusicStyleInfo selectedStyle;

	public EqPopupWindow(Activity context, AdapterView.OnItemClickListener onItemClickListener, MusicStyleInfo musicStyleInfo) {
		super();

		this.selectedStyle = musicStyleInfo;
		this.activity = context;
		View rootView = LayoutInflater.from(activity).inflate(R.layout.eq_popupwindow, null);
		SkinHelper.getInstance().applySkin(rootView);
		this.setContentView(rootView);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		this.setAnimationStyle(R.style.EqPopWindow);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.eq_pop_tabs);
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pop_viewpager);
		tabs.setIndicatorColor(SkinAttribute.textColor4);
		tabs.setTextColor(SkinAttribute.textColor6);
		tabs.setUnderlineColor(SkinAttribute.imgColor2);
		tabs.setSelectedTextColor(SkinAttribute.textColor2);

		View itemView1 = LayoutInflater.from(activity).inflate(R.layout.eq_listview, null);
		View itemView2 = LayoutInflater.from(activity).inflate(R.layout.eq_listview, null);
		View itemView3 = LayoutInflater.from(activity).inflate(R.layout.eq_listview, null);
		itemViews.add(itemView1);
		itemViews.add(itemView2);
		itemViews.add(itemView3);

		pager.setAdapter(new PopPagerAdapter());
		tabs.setViewPager(pager);
		// Converts 4 dp to pixels for the current density, so at density 2.0 this is 8 px, cast
		// down to int.
		int page = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, activity.getResources().getDisplayMetrics());
		pager.setPageMargin(page);

		// Each page has its own inflated layout, so each findViewById finds a distinct list.
		ListView listView1 = (ListView) itemView1.findViewById(R.id.eq_pop_listview);
		setupListView(listView1, MusicStyleHandler.getInstance(activity).getInternationalStyles(), onItemClickListener);
		ListView listView2 = (ListView) itemView2.findViewById(R.id.eq_pop_listview);
		setupListView(listView2, MusicStyleHandler.getInstance(activity).getAfricanStyles(), onItemClickListener);
		ListView listView3 = (ListView) itemView3.findViewById(R.id.eq_pop_listview);
		setupListView(listView3, MusicStyleHandler.getInstance(activity).getCustomStyles(), onItemClickListener);
		// The activity is dimmed as soon as the popup is built, not when it is shown, and only
		// dismiss() sets the alpha back to 1.
		setWindowAlpha(0.5f);

		// The page index follows the preset's type; a non-null style of any other type makes no
		// call, which leaves the pager on its default first page.
		if(null != musicStyleInfo){
			if(musicStyleInfo.getMusicStyleType() == MusicStyleInfo.SYSTEM_MUSICSTYLE){
				pager.setCurrentItem(0);
			} else if(musicStyleInfo.getMusicStyleType() == MusicStyleInfo.AFRICAN_MUSICSTYLE){
				pager.setCurrentItem(1);
			} else if(musicStyleInfo.getMusicStyleType() == MusicStyleInfo.CUSTOM_MUSICTYLE){
				pager.setCurrentItem(2);
			}
		} else {
			pager.setCurrentItem(0);
		}
	}

	/**
	 * The second parameter holds the styles for whichever page is being set up, not only the
	 * international ones.
	 */
	private void setupListView(ListView listView, List internationalStyles, AdapterView.OnItemClickListener onItemClickListener) {
		EqListAdapter adapter = new EqListAdapter(activity, internationalStyles, selectedStyle);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);

		// Attaches a skinned empty-state view once per list, as a sibling in the list's parent,
		// and ListView then shows it in place of itself while the adapter has no rows.
		if(listView.getEmptyView() == null) {
			View view = LayoutInflater.from(activity).inflate(R.layout.eq_empty_view, null);
			SkinHelper.getInstance().applySkin(view);
			((ViewGroup)listView.getParent()).addView(view);
			listView.setEmptyView(view);
		}
	}

	/**
	 * Serves the three pre-built views and creates nothing per page, so a page removed in
	 * destroyItem is later re-added as the same View object.
	 */
	class PopPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return itemViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) itemViews.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are looked up by position, so styleTitleIds needs at least as many entries as
			// itemViews.
			return activity.getResources().getString(styleTitleIds[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView((View) itemViews.get(position));
			return itemViews.get(position);
		}
	}

	/**
	 * Row adapter over one list of styles; the selected row is matched by name, not by id or
	 * reference.
	 */
	class EqListAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		List<MusicStyleInfo> items = new ArrayList();
		MusicStyleInfo selectedStyle;

		public EqListAdapter(Context context, List items, MusicStyleInfo selectedStyle) {
			this.context = context;
			this.items = items;
			this.selectedStyle = selectedStyle;
			inflater = LayoutInflater.from(context);

		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			// Row ids come from each style's own id.
			return items.get(position).getId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Only fresh rows are inflated and skinned; recycled rows are rewritten below, and the
			// color is set on both branches, so a recycled row never keeps a stale highlight.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.eq_listview_item, null);
				SkinHelper.getInstance().applySkin(convertView);
			}
			TextView textView = convertView.findViewById(R.id.txt_gridview_item);
			MusicStyleInfo musicStyleInfo = items.get(position);
			textView.setText(musicStyleInfo.getMusicStyleName());
			convertView.setTag(items.get(position));
			// A null selection leaves every row in textColor6; otherwise the row with the matching
			// name gets textColor1 and the others get textColor6.
			if(selectedStyle != null && musicStyleInfo.getMusicStyleName().equals  (selectedStyle.getMusicStyleName())) {
				SkinFactory.getInstance().setTextColor2(textView, SkinAttribute.textColor1);
			} else {
				SkinFactory.getInstance().setTextColor2(textView, SkinAttribute.textColor6);

			}
			return convertView;
		}
	}

	/**
	 * Sets the alpha of the activity's whole window, so 0.5 draws it half transparent beneath the
	 * popup.
	 */
	private void setWindowAlpha(float a) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = a;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * Restores full alpha before the normal dismissal, undoing the 0.5 set in the constructor.
	 */
	public void dismiss() {
		setWindowAlpha(1f);
		super.dismiss();
	}
}
