/*
 * Room activity that pages through live rooms in a ViewPager2 from the activity_room layout. init
 * runs from the base onCreate, and again from onNewIntent when KEY_LAUNCH_ANOTHER_ROOM is true. It
 * reads the room id list and share type from the intent, gives the ids to the RoomPagerAdapter,
 * and returns to the page at pageIndex. A page-change callback keeps currentRoomId in step with
 * the selected page. Room fragments register a DialogActionListener per room id so that the back
 * key reaches them before the activity's default back handling.
 */
package com.obrerel.ui.live.base;

import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.obrerel.lib.util.LogUtil;
import com.obrerel.ui.live.adapter.RoomPagerAdapter;
import com.obrerel.ui.live.manager.FirstRechargeManager;
import com.obrerel.ui.live.util.InteractiveReportUtils;
import com.belnelin.drarelia.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.live.listener.DialogActionListener;

public abstract class AbsRoomActivity extends AbsBaseRoomActivity {
    private String currentRoomId;
    protected ViewPager2 viewPager;
    protected RoomPagerAdapter roomAdapter;
    /**
     * Last selected position. It survives a re-init, so setCurrentItem returns to the same index.
     */
    int pageIndex;
    /**
     * Back handlers keyed by room id, filled by putRoomFragment, emptied by removeRoomFragment,
     * and read by onBackPressed.
     */
    private HashMap<String, DialogActionListener> roomFragments = new HashMap<>();
    private int shareType;
    /**
     * Ids from the current intent, or null when the KEY_ROOM_IDS extra is absent.
     */
    private List roomIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_room;
    }

    public abstract Fragment createRoomFragment(String roomId) ;

    protected abstract void initRoomState();
    public void putRoomFragment(String id, DialogActionListener listener) {
        roomFragments.put(id, listener);
    }

    public List getRoomIdsFromIntent() {

        if (getIntent().hasExtra("KEY_ROOM_IDS")) {
            return getIntent().getStringArrayListExtra("KEY_ROOM_IDS");
        }
        return null;
    }

    public void removeRoomFragment(String id) {
        roomFragments.remove(id);
    }

    @Override
    public void init() {
        initRoomState();
        shareType = getIntent().getIntExtra("KEY_CREATE_ROOM_SHARE_TYPE", -1);
        LogUtil.log("live_tag", "mShareType:" + shareType);
        viewPager = (ViewPager2) findViewFromRoot(R.id.vp_room);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageIndex = position;
                // A negative position, a null list or a position past the end leaves currentRoomId
                // unchanged.
                if (position >= 0 && roomIds != null && roomIds.size() > position) {
                    currentRoomId = (String) roomIds.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // The adapter is created once; later init calls reuse it and only replace its titles.
        if (roomAdapter == null) {
            roomAdapter = new RoomPagerAdapter(this);
            viewPager.setAdapter(roomAdapter);
        }
        roomIds = getRoomIdsFromIntent();
        roomAdapter.setTitles(roomIds);
        viewPager.setCurrentItem(pageIndex, false);
        // Both singletons are reset on each init, including when onNewIntent switches to another
        // room.
        FirstRechargeManager.getInstance().reset();
        InteractiveReportUtils.reset();

    }

    @Override
    public void onBackPressed() {
        // The current room's listener takes the back press first.
        if (roomFragments.containsKey(currentRoomId)) {
            roomFragments.get(currentRoomId).onPrimaryClick();
            return;
        }
        try {
            // With exactly one registered listener, that listener gets the press whatever its key.
            // If it is null, the press does nothing. With zero or two or more listeners, default
            // back handling runs.
            if (roomFragments.size() == 1) {
                // Map.values().forEach needs API 24 (N), so older versions walk the entry set
                // instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    for (Map.Entry<String, DialogActionListener> entry : roomFragments.entrySet()) {
                        DialogActionListener listener = entry.getValue();
                        if (listener != null) {
                            listener.onPrimaryClick();
                            return;
                        }
                    }
                } else {
                    roomFragments.values().forEach(listener -> notifyFragmentBack(listener));
                }
            } else {
                super.onBackPressed();
            }

        } catch (Exception e) {
            // Any exception raised while notifying falls back to default back handling.
            super.onBackPressed();
        }
    }

    private static void notifyFragmentBack(DialogActionListener listener) {
        if (listener != null) {
            listener.onPrimaryClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (roomAdapter != null) {
            roomAdapter.clear();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without this flag is ignored and the current rooms stay as they are.
        if (intent.getBooleanExtra("KEY_LAUNCH_ANOTHER_ROOM", false)) {
            // setIntent must come before init, because init reads every extra through getIntent.
            setIntent(intent);
            this.init();
        }
    }
}
