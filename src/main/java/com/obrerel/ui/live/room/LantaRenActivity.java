/*
 * Activity that hosts live room pages. Its static start methods check the device, libraries and
 * room ids, then either reuse the launch intent stored in LiveRoomState for the same room or build
 * a new one with the room extras. After launch, the activity reads those extras into its room
 * state and creates a LiveRoomFragment per room. It reports entry and page-visit analytics and
 * releases the shared entry effect, head player and gift resources when it finishes or is
 * destroyed. The static roomId and launchAnotherRoom fields are shared by every call to the start
 * methods.
 */
package com.obrerel.ui.live.room;

import app.core.ActivityStack;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.ui.live.base.AbsRoomActivity;
import com.obrerel.ui.live.manager.EntryRoomEffectManager;
import com.obrerel.ui.live.manager.LantaRenDurationTracker;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;

import app.live.animation.LiveGiftReleaser;
import app.live.animation.LiveHeadPlayer;
import app.live.home.LiveInitializer;
import app.live.state.LiveRoomState;

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;
import analyticsevent.EventParamsBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Live room  Activity
 */
public class LantaRenActivity extends AbsRoomActivity implements Updatable {

    /**
     * Added to WeakRefStack by registerVisitListener so this activity can receive onUpdate, then
     * removed and set to null in onDestroy.
     */
    WeakReference listenerRef = new WeakReference<>(this);
    private boolean isCreate;
    /**
     * Set by reportRoomEntry from the enter params and passed to every fragment built by
     * createRoomFragment. Fragments created before that call receive 0.
     */
    private int comeFrom;
    /**
     * Static, so it holds the id from the latest startRoom call.
     */
    private static String roomId;
    /**
     * Both stay 0 until registerVisitListener sets them, and onUpdate sends whatever values they
     * hold.
     */
    private int visitRequestCode;
    private int visitType;
    private int roomListPosition;

    /**
     * Start the voice room interface
     */
    public static void startRoom(Activity activity, ArrayList<String> roomIds, boolean needShare, int shareType, boolean hostJoinAgain,int visitType,int roomPosition,EnterLiveRoomOtherParams enterLiveRoomOtherParams) {
        // Checks run in order: the activity exists, the device is supported, the libraries are
        // present, the id list is non-empty, and the first id is non-empty. Any failure returns
        // without starting anything.
        if (ObjectUtils.isNull(activity)) { LogUtil.log("live_tag", "activity 为空"); return; }
        if(!(LiveInitializer.getInstance().checkDeviceSupported(true))) return;
        if(!LiveInitializer.getInstance().checkLibraries(true)){
            return;
        }
        if (ObjectUtils.isEmpty(roomIds)) { LogUtil.log("live_tag", "roomIds 为空"); return; }
        // The static field takes the first id before the empty check below, so a rejected call
        // still overwrites it.
        roomId = roomIds.get(0);
        if(ObjectUtils.isEmptyString(roomId)) {LogUtil.log("live_tag", "roomId 为空"); return;}
        // When the first id equals the room code LiveRoomState already holds and a launch intent
        // is stored, that intent is reused as non-creator. The other arguments of this call are
        // then not applied.
        if( roomId.equals(LiveRoomState.getInstance().getRoomCode()) && LiveRoomState.getInstance().hasRoomCode()) {
            Intent intent = LiveRoomState.getInstance().getLaunchIntent();
            if(intent != null){
                startRoomFromIntent(activity, intent);
                return;
            }
        }
        Intent intent = new Intent(activity, LantaRenActivity.class);
        intent.putStringArrayListExtra("KEY_ROOM_IDS", roomIds);
        // A null params object means the room is entered as a non-creator.
        boolean bCreate = enterLiveRoomOtherParams == null ? false : enterLiveRoomOtherParams.isCreate();
        intent.putExtra("KEY_IS_CREATE", bCreate);
        intent.putExtra("KEY_ROOM_LIST_POSITION", roomPosition);
        intent.putExtra("KEY_CREATE_ROOM_SHARE_TYPE", shareType);
        // The flag is cleared right after being copied, so a later plain startRoom call does not
        // carry it.
        if(launchAnotherRoom) {
            intent.putExtra("KEY_LAUNCH_ANOTHER_ROOM", true);
            launchAnotherRoom = false;
        }
        intent.putExtra("KEY_HOST_JOIN_ROOM_AGAIN", hostJoinAgain);
        intent.putExtra("live_end_visit_type", visitType);
        if(null != enterLiveRoomOtherParams) {
            intent.putExtra("KEY_ENTER_LIVE_ROOM_PARAMS", enterLiveRoomOtherParams);
        }
        activity.startActivity(intent);
    }

    private static boolean launchAnotherRoom;
    /**
     * flag: launchAnotherRoom
     */
    public static void startRoomWithLaunchFlag(Activity activity, ArrayList<String> roomIds, boolean needShare, int shareType, boolean hostJoinAgain
            ,int visitType,int roomPosition,boolean launchAnotherRoom,EnterLiveRoomOtherParams enterLiveRoomOtherParams) {
        // The flag is set only for the length of this startRoom call and reset afterwards. That
        // also covers the early returns, where startRoom never reaches its own reset.
        LantaRenActivity.launchAnotherRoom = launchAnotherRoom;
        startRoom(activity, roomIds, needShare, shareType, hostJoinAgain, visitType, roomPosition, enterLiveRoomOtherParams);
        LantaRenActivity.launchAnotherRoom = false;
    }


    /**
     * Start the voice room interface from an existing intent
     */
    public static void startRoomFromIntent(Activity activity, Intent intent) {
        if (ObjectUtils.isNull(activity)) { LogUtil.log("live_tag", "activity 为空"); return; }
        // A null intent makes this a no-op. Otherwise the creator flag is forced to false in both
        // the boolean extra and the serialized params.
        if(ObjectUtils.isNotNull(intent)) {
            intent.putExtra("KEY_IS_CREATE", false);
            // Enter as non-creator
            EnterLiveRoomOtherParams enterLiveRoomOtherParams = (EnterLiveRoomOtherParams) intent.getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
            if(enterLiveRoomOtherParams != null) {
                enterLiveRoomOtherParams.setCreate(false);
            }
            // The params are put back so the launched intent carries the edited object, or a null
            // extra when there were none.
            intent.putExtra("KEY_ENTER_LIVE_ROOM_PARAMS", enterLiveRoomOtherParams);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onOutsideTouch(){
        // Acts only when the adapter and pager exist and the current page is a LiveRoomFragment.
        if(roomAdapter != null&& viewPager != null){
            Fragment fragment = roomAdapter.getFragment(viewPager.getCurrentItem());
            if(fragment instanceof LiveRoomFragment){
                ((LiveRoomFragment) fragment).hideInputAndMessages();
            }
        }
    }

    @Override
    public boolean isKeyboardNeedHide(){
        // Returns true only when the current page is a LiveRoomFragment with its emoji layout
        // visible. Every other case returns false.
        if(roomAdapter != null&& viewPager != null){
            Fragment fragment = roomAdapter.getFragment(viewPager.getCurrentItem());
            if(fragment instanceof LiveRoomFragment){
                return ((LiveRoomFragment) fragment).isEmojiLayoutVisible();
            }
        }
        return false;
    }

    @Override
    public Fragment createRoomFragment(String roomId) {
        return LiveRoomFragment.newInstance(roomId, isCreate, comeFrom);
    }

    @Override
    protected void initRoomState() {
        // A missing creator flag defaults to false, and a missing list position defaults to 0.
        isCreate = getIntent().getBooleanExtra("KEY_IS_CREATE", false);
        roomListPosition = getIntent().getIntExtra("KEY_ROOM_LIST_POSITION",0);
    }

    public void reportRoomEntry(LantaRenBean.LantaRen lantaRen) {
        // Report room entry
        HashMap<String, String> paramsBean = new HashMap<>();
        // The params get evt_source only when the visit source is non-empty, and the tracker's
        // global event source is set to the same value.
        EnterLiveRoomOtherParams enterLiveRoomOtherParams = (EnterLiveRoomOtherParams) getIntent().getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
        if (null != enterLiveRoomOtherParams) {
            comeFrom = enterLiveRoomOtherParams.getComeFrom();
            if (!TextUtils.isEmpty(enterLiveRoomOtherParams.getVisitSource())) {
                LiveEventTracker.getInstance().setEventSource(enterLiveRoomOtherParams.getVisitSource());
                paramsBean.put("evt_source", enterLiveRoomOtherParams.getVisitSource());
            }
        }
        paramsBean.put("room_position", roomListPosition + "");
        ArrayList<String> roomIds = getIntent().getStringArrayListExtra("KEY_ROOM_IDS");
        // For room ids ["abc"] the map gets room_id "abc". A null or empty list, or an empty first
        // id, adds no room_id key.
        String roomId = ObjectUtils.isEmpty(roomIds) ? null : roomIds.get(0);
        if (!TextUtils.isEmpty(roomId)) {
            paramsBean.put("room_id", roomId + "");
        }
        // is_lock is "1" for a locked room and an empty string otherwise, including when lantaRen
        // is null.
        paramsBean.put("is_lock", (null != lantaRen && lantaRen.isHasRoomLock()) ? "1" : "");
        LiveEventTracker.getInstance().trackRoomVisit(paramsBean);
        // The same list position is also given to the duration tracker.
        LantaRenDurationTracker.getInstance().setRoomPosition(roomListPosition);
    }

    public void registerVisitListener() {
        // A fixed request code and visit type are set here, and onUpdate sends them with each page
        // visit.
        visitRequestCode= 11001;
        visitType = 1;
        WeakRefStack.getInstance().add(listenerRef);
    }

    @Override
    public void finish() {
        // Shared players and gift resources are released as soon as the activity finishes.
        // onDestroy releases the entry effect and head player again.
        super.finish();
        EntryRoomEffectManager.getInstance().release();
        LiveHeadPlayer.getInstance().release();
        LiveGiftReleaser.releaseGiftResources();
    }

    @Override
    public void onUpdate() {
        // Sends the page visit with the tracker's current event source, which reportRoomEntry may
        // have set from the enter params.
        LiveEventTracker.getInstance().trackPageVisit(visitRequestCode, visitType,
                EventParamsBuilder.create()
                .put("evt_source", LiveEventTracker.getInstance().getEventSource())
                .build(
                "page_liveDetail_visit", 3));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered by class here and removed in onDestroy.
        ActivityStack.getInstance().registerByClass(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeByClass(this);
        // The listener is taken out of WeakRefStack before listenerRef is set to null below.
        WeakRefStack.getInstance().remove(listenerRef, true);
        EntryRoomEffectManager.getInstance().release();
        LiveHeadPlayer.getInstance().release();
        listenerRef = null;
        // Only the current page's fragment has its message view cleared.
        if (roomAdapter != null && viewPager != null) {
            Fragment fragment = roomAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment instanceof LiveRoomFragment) {
                ((LiveRoomFragment) fragment).clearMessageView();
            }
        }
    }
}
