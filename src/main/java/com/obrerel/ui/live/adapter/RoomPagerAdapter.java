/*
 * Backs a ViewPager2 with one room fragment per title. setTitles stores the titles, gives each one
 * a fresh item ID and notifies the pager. The pager then calls createFragment, which builds each
 * page through the activity. Built fragments are kept by position in weak references, so
 * getFragment can reach a live page without keeping it from being collected. getItemId and
 * containsItem expose the generated IDs so the pager can tell old pages from new ones.
 */
package com.obrerel.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obrerel.lib.util.LogUtil;
import com.obrerel.ui.live.base.AbsRoomActivity;
import com.obrerel.ui.live.util.SharedItemList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomPagerAdapter extends FragmentStateAdapter {
    private ArrayList titles = new ArrayList<String>();
    /**
     * Maps a position to a WeakReference of the fragment built for it; building that position
     * again overwrites the entry.
     */
    private HashMap fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
    private ArrayList<Long> itemIds = new ArrayList<Long>();
    /**
     * Never reset, not even by clear(), so IDs from earlier title lists are not handed out again.
     */
    private long nextItemId = 0;
    private AbsRoomActivity activity;

    public RoomPagerAdapter(@NonNull AbsRoomActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = fragmentActivity;
    }

    public void clear() {
        if (null != fragmentRefs) {
            fragmentRefs.clear();
        }
        if (null != titles) {
            titles.clear();
        }
        itemIds.clear();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        LogUtil.log("=================createFragment:" + position);
        Fragment f = activity.createRoomFragment(getTitle(position));
        // A weak reference lets the pager's own fragment lifecycle decide when the page can be
        // collected; getFragment then returns null.
        fragmentRefs.put(position, new WeakReference(f));
        return f;
    }

    public Fragment getFragment(int position) {
        if (fragmentRefs != null && fragmentRefs.containsKey(position)) {
            Object ref = fragmentRefs.get(position);
            if (ref != null) {
                WeakReference<Fragment> weakRef = (WeakReference<Fragment>) ref;
                return weakRef.get();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions fall back to the base ID, which is the position itself.
        return (position >= 0 && position < itemIds.size()) ? itemIds.get(position) : super.getItemId(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        return itemIds.contains(itemId);
    }


    public String getTitle(int position) {
        return (position >= 0 && position < titles.size()) ? (String) titles.get(position) : null;
    }

    /**
     * A null list is ignored. Example: titles [a,b,c] get IDs 0,1,2, and a later call with [d,e]
     * gets 3,4. containsItem(0) is then false, so the pager discards the old fragments instead of
     * reusing them.
     */
    public void setTitles(List titles) {
        if (null != titles) {
            this.titles.clear();
            this.titles.addAll(titles);
            itemIds.clear();
            for (int i = 0; i < this.titles.size(); i++) {
                itemIds.add(nextItemId++);
            }
            notifyDataSetChanged();
            SharedItemList.getInstance().replaceItems(titles);
        }
    }
}
