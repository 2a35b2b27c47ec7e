/*
 * Supplies a ViewPager with fragments and tab titles from two lists, each page full width. Pages
 * are keyed by fragment hash code and all report POSITION_NONE. After setFragmentList and a
 * notifyDataSetChanged by the caller, the pager rebuilds its pages from the new list.
 */
package com.obrerel.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.obrerel.common.base.BaseTrackFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private float pageWidth = 1f;
    private List<BaseTrackFragment> fragmentList;
    private List<String> tabTitleValueList;


    public ViewPagerAdapter(FragmentManager fm, List<BaseTrackFragment> fragmentList, List<String> tabTitleValueList) {
        // Only the current page's fragment is resumed; the others stay at most started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
        this.tabTitleValueList = tabTitleValueList;
    }


    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList == null ? null : fragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its stored fragments from this id, so a new fragment instance
        // at the same position is not mistaken for the old one.
        return fragmentList.get(position).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitleValueList == null ? null : tabTitleValueList.get(position);
    }

    @Override
    public float getPageWidth(int position) {
        // The last page is always full width; the others use pageWidth, which is never changed
        // from 1 here.
        if (fragmentList != null && fragmentList.size() - 1 == position) {
            return 1;
        }
        return pageWidth;
    }

    public void setFragmentList(List<BaseTrackFragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
