/*
 * Launches and hosts the live room screen. The static start checks the caller, login, network and
 * the first room id. It then either relaunches the intent cached in LiveRoomState for that same
 * room or builds a fresh intent from its arguments. The activity reads those extras, builds each
 * page as a LiveRoomFragment, and reports visit, page and leave events through LiveEventTracker.
 */
package com.live.voice_room.live.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.base.AbsRoomActivity;

import app.share.ShareHandlerRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import com.obrerel.ui.live.room.LiveRoomFragment;

import check.RoomStateChecker;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analytics.Updatable;

import app.live.state.LiveRoomState;

import app.live.data.LiveMusicQueueManager;

@Route(path = "/voice_room/room", name = "直播间")
public class LantaRenActivity extends AbsRoomActivity implements Updatable {
    /**
     * Created lazily by getRoomHelper and null until then, so onActivityResult and onDestroy skip
     * it.
     */
    public ShareHandlerRegistry roomHelper;

    /**
     * Static, so every instance shares it. start overwrites it before validating.
     */
    public static String roomId;
    public boolean isCreate;
    public int roomListPosition;

    public long startTime;
    public int requestCode;
    public int roomShareType;
    /**
     * One-shot flag set by startAnotherRoom, and cleared again once start returns.
     */
    public static boolean isLaunchAnotherRoom;//启动另一个新的直播间

    /**
     * Weak, so registering it with WeakRefStack does not by itself keep this activity reachable.
     */
    public WeakReference<Updatable> listenerRef = new WeakReference<>(this);

    /**
     * Each failed check returns without starting anything, so a caller gets no signal beyond the
     * log.
     */
    public static void start(Activity activity, ArrayList<String> roomIds, boolean isCreate, int roomShareType,
                             boolean hostJoinRoomAgain, int liveEndVisitType, int roomListPosition, EnterLiveRoomOtherParams params) {
        if (ObjectUtils.isEmpty(activity)) {
            LogUtils.i("live_tag", "activity 为空");
            return;
        }

        if (!RoomStateChecker.getInstance().checkLogin(true)) {
            return;
        }
        if (!RoomStateChecker.getInstance().checkNetwork(true)) {
            return;
        }

        if (ObjectUtils.isEmpty(roomIds)) {
            LogUtils.i("live_tag", "roomIds 为空");
            return;
        }

        // Only the first id is checked and compared, but the whole list still goes into the
        // intent: ["a", ""] passes, while ["", "a"] stops here.
        roomId = roomIds.get(0);
        if (ObjectUtils.isEmpty(roomId)) {
            LogUtils.i("live_tag", "roomId 为空");
            return;
        }

        // Calling equals on roomId cannot fail because it was checked non-empty above. A cached
        // intent is reused as is, so none of this call's other arguments apply.
        if (roomId.equals(LiveRoomState.getInstance().getRoomCode())
                && LiveRoomState.getInstance().hasRoomCode()) {
            Intent cachedIntent = LiveRoomState.getInstance().getLaunchIntent();
            if (cachedIntent != null) {
                launchIntent(activity, cachedIntent);
                return;
            }
        }

        Intent it = new Intent(activity, LantaRenActivity.class);
        it.putStringArrayListExtra("KEY_ROOM_IDS", roomIds);
        it.putExtra("KEY_IS_CREATE", isCreate);
        it.putExtra("KEY_ROOM_LIST_POSITION", roomListPosition);
        it.putExtra("KEY_CREATE_ROOM_SHARE_TYPE", roomShareType);
        // The extra is written only when the flag is set, and the flag is cleared at once so a
        // later plain start does not inherit it.
        if (isLaunchAnotherRoom) {
            it.putExtra("KEY_LAUNCH_ANOTHER_ROOM", true);
            isLaunchAnotherRoom = false;
        }
        it.putExtra("KEY_HOST_JOIN_ROOM_AGAIN", hostJoinRoomAgain);
        it.putExtra("live_end_visit_type", liveEndVisitType);
        if (params != null) {
            it.putExtra("KEY_ENTER_LIVE_ROOM_PARAMS", params);
        }
        activity.startActivity(it);
    }

    /**
     * Raises the one-shot flag around a single start call, so the flag never outlives this call
     * even when start returns early before building its intent.
     */
    public static void startAnotherRoom(Activity activity, ArrayList<String> roomIds, boolean isCreate, int roomShareType,
                                        boolean hostJoinRoomAgain, int liveEndVisitType, int roomListPosition, boolean anotherRoom, EnterLiveRoomOtherParams params) {
        isLaunchAnotherRoom = anotherRoom;
        start(activity, roomIds, isCreate, roomShareType, hostJoinRoomAgain, liveEndVisitType, roomListPosition, params);
        isLaunchAnotherRoom = false;
    }

    public static void launchIntent(Activity activity, Intent cachedIntent) {
        if (ObjectUtils.isEmpty(activity)) {
            LogUtils.i("live_tag", "activity 为空");
            return;
        }

        if (ObjectUtils.isNotEmpty(cachedIntent)) {
            activity.startActivity(cachedIntent);
        }
    }

    @Override
    public void onOutsideTouch() {
        // Only the page the pager currently shows is asked to hide its input; pages that are not a
        // LiveRoomFragment are left alone.
        if (roomAdapter == null || viewPager == null) {
            return;
        }
        Fragment currentFragment = roomAdapter.getFragment(viewPager.getCurrentItem());
        if (currentFragment instanceof LiveRoomFragment) {
            ((LiveRoomFragment) currentFragment).hideInputAndMessages();
        }
    }

    @Override
    public boolean isKeyboardNeedHide() {
        if (roomAdapter == null || viewPager == null) {
            return false;
        }
        Fragment currentFragment = roomAdapter.getFragment(viewPager.getCurrentItem());
        if (currentFragment instanceof LiveRoomFragment) {
            return ((LiveRoomFragment) currentFragment).isEmojiLayoutVisible();
        }
        return false;
    }

    @Override
    public void initRoomState() {
        // Defaults are false and 0. createRoomFragment passes this isCreate to every page.
        isCreate = getIntent().getBooleanExtra("KEY_IS_CREATE", false);
        roomListPosition = getIntent().getIntExtra("KEY_ROOM_LIST_POSITION", 0);
    }

    /**
     * Builds and registers the registry on first use and returns that same one until onDestroy
     * nulls it.
     */
    public ShareHandlerRegistry getRoomHelper() {
        if (roomHelper == null) {
            roomHelper = new ShareHandlerRegistry();
            roomHelper.registerHandlers(this);
        }
        return roomHelper;
    }

    @Override
    public void onUpdate() {
        // Resends the event source last stored on the tracker, which onCreate may have set from
        // the incoming params' visit source.
        HashMap<String, String> params = new HashMap<>();
        params.put("evt_source", LiveEventTracker.getInstance().getEventSource());
        LiveEventTracker.getInstance().trackPageVisit(requestCode, roomShareType, params);
    }

    public void reportDuration() {
        // Elapsed seconds are rounded up: a 1500 ms stay gives ceil(1.5) = 2, and exactly 3000 ms
        // gives 3.
        int total = (int) Math.ceil((System.currentTimeMillis() - startTime) * 1.0 / 1000.0);

        HashMap<String, String> params = new HashMap<>();
        params.put("room_position", "" + roomListPosition);
        params.put("evt_duration", "" + total);
        LiveEventTracker.getInstance().trackRoomLeave(params);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the shared music queue is emptied each time this screen
        // finishes.
        LiveMusicQueueManager.getInstance().clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the handlers only once getRoomHelper has created them.
        if (roomHelper != null) {
            roomHelper.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        requestCode = 11001;
        roomShareType = 1;
        // Pairs with the remove in onDestroy, which uses the same listenerRef object.
        WeakRefStack.getInstance().add(listenerRef);
        HashMap<String, String> params = new HashMap<>();

        // The params extra is optional, since start adds it only when non-null; when it is
        // missing, evt_source is left out of the visit event.
        EnterLiveRoomOtherParams inParams = (EnterLiveRoomOtherParams) getIntent().getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
        if (inParams != null) {
            if (!TextUtils.isEmpty(inParams.getVisitSource())) {
                LiveEventTracker.getInstance().setEventSource(inParams.getVisitSource());
                params.put("evt_source", inParams.getVisitSource());
            }
        }

        params.put("room_position", "" + roomListPosition);
        ArrayList<String> roomIds = getIntent().getStringArrayListExtra("KEY_ROOM_IDS");
        // Mirrors start: only the first room id is reported, and an empty list or empty id leaves
        // room_id out.
        String roomId = ObjectUtils.isEmpty(roomIds) ? null : roomIds.get(0);
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room_id", "" + roomId);
        }
        LiveEventTracker.getInstance().trackRoomVisit(params);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WeakRefStack.getInstance().remove(listenerRef, true);
        if (roomHelper != null) {
            // Nulling it after destroy makes a later getRoomHelper build and register a fresh
            // registry and stops onActivityResult from forwarding to the destroyed one.
            roomHelper.destroyHandlers();
            roomHelper = null;
        }
    }

    @Override
    public Fragment createRoomFragment(String itemId) {
        // Every page gets the same isCreate from the intent and 0 as its third argument, whatever
        // its position.
        return LiveRoomFragment.newInstance(itemId, isCreate, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
