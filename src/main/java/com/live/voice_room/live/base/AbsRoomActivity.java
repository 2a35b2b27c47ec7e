/*
 * Pages through rooms in a ViewPager2 whose ids come from the KEY_ROOM_IDS intent extra. A
 * page-change callback keeps currentPosition and currentRoomId in step with the visible page. Back
 * presses go to the RoomFragment registered for the current room through addFragment, or fall back
 * to the default when none is registered. An intent with KEY_LAUNCH_ANOTHER_ROOM set replaces the
 * current intent and runs init again.
 */
package com.live.voice_room.live.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.LogUtils;
import com.drarelia.module.room.R;

import java.util.HashMap;
import java.util.List;

import room.RoomFragment;

import roompager.RoomPagerAdapter;

public abstract class AbsRoomActivity extends AbsBaseRoomActivity {

    public ViewPager2 viewPager;
    public RoomPagerAdapter adapter;
    public int currentPosition, shareType;
    public String currentRoomId;
    public List<String> roomIds;
    /**
     * Filled and emptied through addFragment and removeFragment; onBackPressed looks the current
     * room up here.
     */
    public HashMap<String, RoomFragment> fragmentsById = new HashMap<>();

    public abstract Fragment createFragment(String roomId);

    public abstract void initAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_room;
    }

    public void addFragment(String roomId, RoomFragment fragment) {
        fragmentsById.put(roomId, fragment);
    }

    public void removeFragment(String roomId) {
        fragmentsById.remove(roomId);
    }

    public List<String> getRoomIds() {
        if (getIntent().hasExtra("KEY_ROOM_IDS")) {
            // Null when the extra is absent.
            return getIntent().getStringArrayListExtra("KEY_ROOM_IDS");
        }
        return null;
    }

    @Override
    public void init() {
        initAdapter();

        // -1 when the launching intent carries no share type.
        shareType = getIntent().getIntExtra("KEY_CREATE_ROOM_SHARE_TYPE", -1);
        LogUtils.i("live_tag", "mShareType:" + shareType);

        viewPager = findView(R.id.vp_room);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // Relies on roomIds having an entry for every adapter position.
                currentRoomId = roomIds.get(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        adapter = new RoomPagerAdapter(this);

        viewPager.setAdapter(adapter);

        // roomIds is assigned after the callback is registered; the callback reads the field only
        // when a page is selected.
        roomIds = getRoomIds();
        adapter.setData(roomIds);
        // 0 on first creation; after a re-init from onNewIntent the previous position is kept.
        viewPager.setCurrentItem(currentPosition, false);
    }

    @Override
    public void onBackPressed() {
        // Before any page is selected, currentRoomId is null and the default back handling applies
        // unless a null key was added.
        if (fragmentsById.containsKey(currentRoomId))
            fragmentsById.get(currentRoomId).handleBackPressed();
        else super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Other new intents change nothing beyond the superclass handling.
        if (intent.getBooleanExtra("KEY_LAUNCH_ANOTHER_ROOM", false)) {
            setIntent(intent);
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
