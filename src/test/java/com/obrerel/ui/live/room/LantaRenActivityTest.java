package com.obrerel.ui.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.voiceroomsdk.impl.tximpl.TxLantaRenManager;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.live.state.LiveRoomState;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.obrerel.common.base.MusicApplication.class)
public class LantaRenActivityTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** Starts the room the way the room list does and returns the intent it sends. */
    private Intent startFromList(String roomId, boolean create) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(roomId);
        EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
        params.seatType = 8;
        params.setVisitSource("live_home");
        params.setCreate(create);
        LantaRenActivity.startRoom(caller, ids, create, -1, false, 0, 3, params);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static LiveRoomFragment roomPage(LantaRenActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveRoomFragment) return (LiveRoomFragment) f;
        }
        return null;
    }

    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : textOf(toast.getView());
    }

    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) text.append(textOf(group.getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void roomFromTheListShowsThenLeavesWhenItsDetailCannotLoad() throws Exception {
        Intent intent = startFromList("1001", false);
        assertEquals("1001", intent.getStringArrayListExtra("KEY_ROOM_IDS").get(0));
        assertEquals(3, intent.getIntExtra("KEY_ROOM_LIST_POSITION", 0));

        LantaRenActivity activity = Robolectric.buildActivity(LantaRenActivity.class, intent).setup().get();
        Fragment page = roomPage(activity);
        assertTrue(page instanceof LiveRoomFragment);
        assertNotNull(page.getView().findViewById(com.belnelin.drarelia.R.id.rv_seat_list));

        // No server answers the room detail: the audience member is told and the room closes.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(com.belnelin.drarelia.R.string.Live_audience_create_room_failed),
                latestToastText());
        assertFalse(LiveRoomState.getInstance().isInRoom());
    }

    @Test
    public void theRoomOpensTheGiftPanel() {
        LantaRenActivity activity = Robolectric.buildActivity(LantaRenActivity.class,
                startFromList("1002", false)).setup().get();
        LiveRoomFragment page = roomPage(activity);
        // The room's detail, as its join hands it on, names the room that the panel loads.
        com.drarelia.common.entity.LantaRenBean.LantaRen room = new com.drarelia.common.entity.LantaRenBean.LantaRen(1);
        room.setRoomId(1002L);
        LiveRoomFragment.getRoomDelegate(page).setRoomInfo(room);
        LiveRoomFragment.getRoomDelegate(page).openGiftPanel();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment panel = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof app.anim.LiveSendGiftDialog) panel = f;
        }
        assertNotNull(panel);
        assertTrue(((androidx.fragment.app.DialogFragment) panel).getDialog().isShowing());
    }

    @Test
    public void anUnmuteOfTheUsersOwnSeatUnmutesIt() {
        org.robolectric.android.controller.ActivityController<LantaRenActivity> room =
                Robolectric.buildActivity(LantaRenActivity.class, startFromList("1005", false)).setup();
        LantaRenDelegate delegate = LiveRoomFragment.getRoomDelegate(roomPage(room.get()));
        // Signed in as user 42, who sits on seat 1 of the seats the SDK reports, the room's join
        // having handed the room's delegate to the SDK's listener.
        com.obrerel.ui.live.model.tx_sdk.LiveUserInfoBean me = new com.obrerel.ui.live.model.tx_sdk.LiveUserInfoBean();
        me.setUserId("42");
        com.obrerel.ui.live.manager.LiveUserInfoManager.setCurrentRole(1);
        com.obrerel.ui.live.manager.LiveUserInfoManager.loadUserInfo(me);
        try {
            TxLantaRenManager sdkListener = TxLantaRenManager.getInstance().setDelegate(delegate);
            ArrayList<TRTCKaraokeRoomDef.SeatInfo> seats = new ArrayList<>();
            for (String userId : new String[] {"7", "42"}) {
                TRTCKaraokeRoomDef.SeatInfo seat = new TRTCKaraokeRoomDef.SeatInfo();
                seat.status = 1;
                seat.userId = userId;
                seats.add(seat);
            }
            sdkListener.onSeatListChange(seats);
            sdkListener.onUserMicrophoneMute("42", true);
            assertTrue(delegate.getLantaRenModel().getUiSeatModels().get(1).isMute());

            // The user turns the mic back on.
            sdkListener.onUserMicrophoneMute("42", false);
            assertFalse(delegate.getLantaRenModel().getUiSeatModels().get(1).isMute());
        } finally {
            com.obrerel.ui.live.manager.LiveUserInfoManager.clearCache();
            com.obrerel.ui.live.manager.LiveUserInfoManager.setCurrentRole(-1);
            room.pause().stop().destroy();
        }
    }

    @Test
    public void theVideoToolsSheetComesBackAfterARotation() {
        org.robolectric.android.controller.ActivityController<LantaRenActivity> room =
                Robolectric.buildActivity(LantaRenActivity.class, startFromList("1004", false)).setup();
        roomPage(room.get()).openTools();
        shadowOf(Looper.getMainLooper()).idle();

        room.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(room.get().getSupportFragmentManager().findFragmentByTag("LiveVideoToolsDialog")
                instanceof com.obrerel.ui.live.dialog.LiveVideoToolsDialog);
    }

    @Test
    public void reopeningTheCurrentRoomReusesItsIntentAsNonCreator() {
        Intent first = startFromList("1003", true);
        LiveRoomState.getInstance().setLaunchIntent(first);
        LiveRoomState.getInstance().setRoomCode("1003");

        Intent again = startFromList("1003", true);
        assertSame(first, again);
        assertFalse(again.getBooleanExtra("KEY_IS_CREATE", true));
        EnterLiveRoomOtherParams params =
                (EnterLiveRoomOtherParams) again.getSerializableExtra("KEY_ENTER_LIVE_ROOM_PARAMS");
        assertNotNull(params);
        assertFalse(params.isCreate());
        assertEquals("live_home", params.getVisitSource());
    }
}
