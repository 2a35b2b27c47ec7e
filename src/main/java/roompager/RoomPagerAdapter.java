package roompager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.live.voice_room.live.base.AbsRoomActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The room pager's pages: one page per room id, each built by the activity (createFragment). The
 * pages made are kept by their room's item id behind weak references, so getItem finds a live
 * page and does not keep a destroyed one alive.
 */
public class RoomPagerAdapter extends FragmentStateAdapter {

    private final AbsRoomActivity activity;
    private final List<String> roomIds = new ArrayList<>();
    private final HashMap<Integer, WeakReference<Fragment>> pages = new HashMap<>();
    private final HashMap<String, Integer> itemIds = new HashMap<>();
    private int nextItemId;

    public RoomPagerAdapter(@NonNull AbsRoomActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /** A null list leaves the pager empty. */
    public void setData(List<String> ids) {
        roomIds.clear();
        if (ids != null) {
            roomIds.addAll(ids);
        }
        itemIds.keySet().retainAll(roomIds);
        List<Integer> live = new ArrayList<>();
        for (String roomId : roomIds) {
            live.add(itemIdOf(roomId));
        }
        pages.keySet().retainAll(live);
        notifyDataSetChanged();
    }

    private int itemIdOf(String roomId) {
        Integer id = itemIds.get(roomId);
        if (id == null) {
            id = nextItemId++;
            itemIds.put(roomId, id);
        }
        return id;
    }

    @Override
    public long getItemId(int position) {
        return itemIdOf(roomIds.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        return itemId >= 0 && itemId < nextItemId && itemIds.containsValue((int) itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = activity.createFragment(roomIds.get(position));
        pages.put(itemIdOf(roomIds.get(position)), new WeakReference<>(fragment));
        return fragment;
    }

    /** The page at position, or null when it was never made or is gone. */
    public Fragment getItem(int position) {
        if (position < 0 || position >= roomIds.size()) {
            return null;
        }
        WeakReference<Fragment> ref = pages.get(itemIdOf(roomIds.get(position)));
        return ref != null ? ref.get() : null;
    }

    @Override
    public int getItemCount() {
        return roomIds.size();
    }
}
