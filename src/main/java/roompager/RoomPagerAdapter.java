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
 * pages made are kept by position behind weak references, so getItem finds a live page and does
 * not keep a destroyed one alive.
 */
public class RoomPagerAdapter extends FragmentStateAdapter {

    private final AbsRoomActivity activity;
    private final List<String> roomIds = new ArrayList<>();
    private final HashMap<Integer, WeakReference<Fragment>> pages = new HashMap<>();

    public RoomPagerAdapter(@NonNull AbsRoomActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /** A null list leaves the pager empty. */
    public void setData(List<String> ids) {
        roomIds.clear();
        pages.clear();
        if (ids != null) {
            roomIds.addAll(ids);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = activity.createFragment(roomIds.get(position));
        pages.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    /** The page at position, or null when it was never made or is gone. */
    public Fragment getItem(int position) {
        WeakReference<Fragment> ref = pages.get(position);
        return ref != null ? ref.get() : null;
    }

    @Override
    public int getItemCount() {
        return roomIds.size();
    }
}
