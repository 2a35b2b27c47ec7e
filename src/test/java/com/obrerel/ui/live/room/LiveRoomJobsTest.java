package com.obrerel.ui.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomDef;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoomDelegate;

import com.belnelin.drarelia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.live.state.LiveRoomState;
import server.Reply;
import server.StubServer;

/** The live room jobs as the app runs them against the backend stand-in and the in-process room service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.obrerel.common.base.MusicApplication.class)
public class LiveRoomJobsTest {

    private StubServer server;
    /** What the other member's room service heard: "method arg0 arg1 …". */
    private final List<String> heard = new ArrayList<>();

    /**
     * The JVM's trust managers keep the store they were made with: the app's clients made before the
     * server's certificate was trusted (by an earlier test in this JVM) are made again.
     */
    private static void dropClients() throws Exception {
        for (String name : new String[]{"defaultClient", "searchClient", "uploadClient"}) {
            java.lang.reflect.Field client = com.obrerel.common.network.api.ApiManager.class.getDeclaredField(name);
            client.setAccessible(true);
            client.set(null, null);
        }
    }

    @Before
    public void pointAtServerAndLogIn() throws Exception {
        server = StubServer.start();
        dropClients();
        app.prefs.AppSettings.putString("baseconfig_hosts", server.hostsJson());
        ApiHosts.switchEnvironment(0);
        logIn(777001, "ada", "Ada Lovelace", "8031234567");
    }

    private void logIn(long afid, String userName, String name, String phone) {
        User user = new User();
        user.setAfid(afid);
        user.setUserName(userName);
        user.setName(name);
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), server.store.newSession(afid), user,
                phone, "phone", "234", 1);
    }

    @org.junit.After
    public void leaveTheServer() throws Exception {
        LiveRoomState.getInstance().leaveRoom(null, false, "test_end");
        // Signing out reads the manifest's meta-data of the SDKs.
        android.os.Bundle meta = new android.os.Bundle();
        meta.putString("com.facebook.sdk.ApplicationId", "1234");
        meta.putString("com.facebook.sdk.ClientToken", "token");
        android.app.Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = meta;
        UserSessionManager.getInstance().logout(true, false);
        app.prefs.AppSettings.remove("baseconfig_hosts");
        com.obrerel.common.base.MusicApplication.hostsData = null;
        dropClients();
        ApiHosts.switchEnvironment(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Another member in the room (its host, say), in this process: what its room service hears goes to heard. */
    private TRTCKaraokeRoom otherMember(String userId, String roomId, boolean host) throws Exception {
        // A second client of the room service beside the app's shared one.
        java.lang.reflect.Constructor<TRTCKaraokeRoom> client = TRTCKaraokeRoom.class.getDeclaredConstructor(android.content.Context.class);
        client.setAccessible(true);
        TRTCKaraokeRoom other = client.newInstance(RuntimeEnvironment.getApplication());
        other.setDelegate((TRTCKaraokeRoomDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TRTCKaraokeRoomDelegate.class}, (proxy, method, args) -> {
                    StringBuilder line = new StringBuilder(method.getName());
                    if (args != null) for (Object a : args) line.append(' ').append(
                            a instanceof TRTCKaraokeRoomDef.UserInfo ? ((TRTCKaraokeRoomDef.UserInfo) a).userId : a);
                    heard.add(line.toString());
                    return null;
                }));
        other.login(1400000001, userId, "sig-" + userId, 1400000001, "sig-" + userId, (c, m) -> { });
        other.enterRoom(roomId, host, 0, 0, (c, m) -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();
        return other;
    }

    private LantaRenActivity openRoom(String roomId, boolean create) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(roomId);
        EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
        params.setVisitSource("live_home");
        params.setCreate(create);
        LantaRenActivity.startRoom(caller, ids, create, -1, false, 0, 0, params);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(LantaRenActivity.class, intent).setup().get();
    }

    /** Goes live from the home's create button, as a host; answers the joined room. */
    private LantaRenActivity goLive(String name) throws Exception {
        LantaRenActivity activity = tapGoLive(name);
        waitFor(() -> LiveRoomState.getInstance().isInRoom() || activity.isFinishing());
        assertTrue(LiveRoomState.getInstance().isInRoom());
        return activity;
    }

    /** The room's close button, then that button of its leave dialog. */
    private static void tapInLeaveDialog(Activity activity, int button) {
        activity.findViewById(R.id.iv_close_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The home's create button; answers the create page. */
    private static LantaRenActivity openCreatePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.obrerel.ui.live.util.LiveRoomEntryUtils.openCreateRoom(home);
        LantaRenActivity activity = Robolectric.buildActivity(LantaRenActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The create page, a room name, Go live; answers the create page. */
    private static LantaRenActivity tapGoLive(String name) {
        LantaRenActivity activity = openCreatePage();
        ((android.widget.EditText) activity.findViewById(R.id.et_room_name)).setText(name);
        activity.findViewById(R.id.tv_go_live).performClick();
        return activity;
    }

    private static LiveRoomFragment roomPage(LantaRenActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveRoomFragment) return (LiveRoomFragment) f;
        }
        return null;
    }

    @Test
    public void enterARoomTakeASeatAndChatWithItsOtherMembers() throws Exception {
        TRTCKaraokeRoom host = otherMember("777002", "500101", true);
        LantaRenActivity activity = openRoom("500101", false);
        waitFor(() -> LiveRoomState.getInstance().isInRoom() || activity.isFinishing());
        assertTrue(LiveRoomState.getInstance().isInRoom());
        assertEquals("500101", LiveRoomState.getInstance().getRoomId());

        LantaRenDelegate room = LiveRoomFragment.getRoomDelegate(roomPage(activity));
        // A seat: the app asks the host, the host accepts, the app sits down.
        shadowOf(activity).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        room.applySeat(1);
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("onReceiveNewInvitation")));
        String application = heard.stream().filter(h -> h.startsWith("onReceiveNewInvitation")).findFirst().get();
        assertTrue(application, application.contains(" 777001 live_tx_seat_invite_apply"));
        host.acceptInvitation(application.split(" ")[1], (c, m) -> { });
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("onAnchorEnterSeat")));
        assertTrue(heard.toString(), heard.stream().anyMatch(h -> h.matches("onAnchorEnterSeat \\d+ 777001")));

        room.sendText("hello room");
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("onRecvRoomTextMsg") && h.contains("hello room")));
        assertTrue(heard.toString(), heard.stream().anyMatch(h -> h.startsWith("onRecvRoomTextMsg") && h.contains("hello room")));
    }

    @Test
    public void chatLinesCarryTheirSendersName() throws Exception {
        otherMember("777002", "500101", true);
        LantaRenActivity activity = openRoom("500101", false);
        waitFor(() -> LiveRoomState.getInstance().isInRoom() || activity.isFinishing());
        roomPage(activity).sendTextMessage("Good evening, poets", null);
        waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("onRecvRoomTextMsg") && h.contains("Good evening, poets")));
        String line = heard.stream().filter(h -> h.startsWith("onRecvRoomTextMsg") && h.contains("Good evening, poets"))
                .findFirst().orElse(heard.toString());
        // The other members' rows name the sender.
        assertTrue(line, line.contains("\"userName\":\"Ada Lovelace\""));
    }

    @Test
    public void theOnlineAudienceSheetListsTheRoomsUsers() throws Exception {
        LantaRenActivity activity = goLive("Midnight verses");
        String roomId = LiveRoomState.getInstance().getRoomId();
        asUser(777002, "room/detail/must?roomId=" + roomId + "&enterRoom=1");
        asUser(777003, "room/detail/must?roomId=" + roomId + "&enterRoom=1");
        // A tap on the host's name opens the sheet.
        activity.findViewById(R.id.tv_room_creator_name).performClick();
        List<String> names = new ArrayList<>();
        waitFor(() -> {
            names.clear();
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (sheet != null) collectTexts(sheet.getWindow().getDecorView(), R.id.tv_fans_user_name, names);
            return names.contains("Grace Hopper");
        });
        assertTrue(names.toString(), names.contains("Adebayo Okafor") && names.contains("Grace Hopper"));
    }

    private static void collectTexts(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof android.widget.TextView && view.isShown()) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void aVideoRoomsHostEndsItOnTheEndPage() throws Exception {
        LantaRenActivity activity = goLive("Sunset cello");
        // A video room (media type 1, as the video start view creates it).
        LiveRoomState.getInstance().setMediaType(1);
        // The host's leave dialog: Leave ends the room.
        tapInLeaveDialog(activity, R.id.tv_min);
        waitFor(activity::isFinishing);
        Intent end = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(com.obrerel.ui.live.room.end.LiveEndActivity.class.getName())) end = i;
        }
        assertTrue(end != null && end.getBooleanExtra("is_video_room", false));
        assertTrue(activity.isFinishing());
    }

    private static String startedClasses(Activity activity) {
        StringBuilder started = new StringBuilder();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) started.append(i.getComponent().getShortClassName()).append(' ');
        }
        return started.toString();
    }

    @Test
    public void anAudioRoomsHostMinimizesThenLeavesWhichEndsIt() throws Exception {
        LantaRenActivity activity = goLive("Ada at noon");
        startedClasses(activity);
        // Minimize: the room stays on air, no end page.
        tapInLeaveDialog(activity, R.id.tv_min);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LiveRoomState.getInstance().isInRoom());
        assertTrue(!startedClasses(activity).contains("LiveEndActivity"));
        // Leave: the host's room ends on its end page.
        tapInLeaveDialog(activity, R.id.tv_exit);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedClasses(activity).contains("LiveEndActivity"));
    }

    @Test
    public void aNewAccountsGoLiveOpensTheBecomeHostForm() throws Exception {
        // Grace is no host yet: Go live answers with the form, not a refusal on the create page.
        logIn(777003, "grace", "Grace Hopper", "7001112222");
        LantaRenActivity activity = tapGoLive("Grace at dawn");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(startedClasses(activity).contains("HostQuizzesActivity"));
    }

    /** The room page's message rows: notices and chat by their text, each enter line as "joined". */
    private static List<String> lines(Activity activity) {
        List<String> out = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = ((com.obrerel.ui.live.widget.LiveRoomMessageListView)
                activity.findViewById(R.id.lv_all_message)).getRecyclerView();
        if (list.getAdapter() == null) return out;
        for (Object m : ((com.obrerel.ui.live.adapter.LiveMessageAdapter) list.getAdapter()).getData()) {
            if (m instanceof com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage) {
                out.add(((com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage) m).getContent());
            } else if (m instanceof com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage) {
                out.add(((com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomTextMessage) m).getContent());
            } else if (m instanceof com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter) {
                out.add("joined");
            }
        }
        return out;
    }

    @Test
    public void aSecondRoomShowsOnlyItsOwnLinesOnceEachAfterAReturn() throws Exception {
        LantaRenActivity first = openRoom("500102", false);
        waitFor(() -> lines(first).contains("Stay a while"));
        roomPage(first).sendTextMessage("Goodnight, chat", null);
        waitFor(() -> lines(first).contains("Goodnight, chat"));
        LiveRoomFragment.getRoomDelegate(roomPage(first)).leaveRoomAndFinish("test_leave");
        shadowOf(Looper.getMainLooper()).idle();

        LantaRenActivity second = openRoom("500101", false);
        waitFor(() -> lines(second).contains("Requests welcome") && lines(second).contains("joined"));
        // A return to the page asks for the room's details again; a chat line after that answer.
        LantaRenDelegate room = LiveRoomFragment.getRoomDelegate(roomPage(second));
        java.lang.reflect.Field asyncDetail = LantaRenDelegate.class.getDeclaredField("enterRoomAsyncBean");
        asyncDetail.setAccessible(true);
        Object before = asyncDetail.get(room);
        roomPage(second).onResume();
        waitFor(() -> {
            try {
                return asyncDetail.get(room) != before;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        roomPage(second).sendTextMessage("Still here", null);
        waitFor(() -> lines(second).contains("Still here"));
        List<String> shown = lines(second);
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Requests welcome"));
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "joined"));
        assertTrue(shown.toString(), !shown.contains("Stay a while") && !shown.contains("Goodnight, chat"));
    }

    @Test
    public void theGiftPanelsPkViewShowsEachSidesPoints() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.obrerel.ui.live.widget.LiveLantaRenPKView panel = new com.obrerel.ui.live.widget.LiveLantaRenPKView(activity);
        // The gift panel's PK view (type 1) during a PK, after a 200 B-coin gift to side A.
        panel.setAdapterType(1);
        com.obrerel.ui.live.model.LivePkKvInfoBean kv = new com.obrerel.ui.live.model.LivePkKvInfoBean();
        kv.setIsOn(1);
        kv.setGroupPkId("pk-1");
        panel.setPkKvData(kv, "500101");
        com.obrerel.ui.live.model.LivePkProgressBean progress = new com.obrerel.ui.live.model.LivePkProgressBean();
        progress.setGroupAPoint(200);
        progress.setPercentA(1f);
        panel.setPkProgress(progress);
        assertEquals("200", ((android.widget.TextView) panel.findViewById(R.id.tv_a_point)).getText().toString());
        assertEquals("0", ((android.widget.TextView) panel.findViewById(R.id.tv_b_point)).getText().toString());
    }

    @Test
    public void goLiveAndFindTheRoomInTheHotList() throws Exception {
        LantaRenActivity activity = goLive("Ada sings");
        assertTrue(LiveRoomFragment.getRoomDelegate(roomPage(activity)).isHost());
        String roomId = LiveRoomState.getInstance().getRoomId();

        List<String> hot = new ArrayList<>();
        app.live.room2.RoomListLoader.getInstance().loadHotRooms(1, true, null, new app.live.room2.RoomCallback() {
            @Override
            public void onSuccess(Object response) {
                for (com.drarelia.common.entity.LantaRenBean.LantaRen room
                        : ((com.obrerel.ui.live.model.bean.RoomListBean) response).getRoomList().getRoomInfos()) {
                    hot.add(room.getRoomId() + " " + room.getRoomName());
                }
            }

            @Override
            public void onError(com.obrerel.net.ResultException exception) {
                hot.add("error " + exception.getCode());
            }
        }, null);
        waitFor(() -> !hot.isEmpty());
        assertTrue(hot.toString(), hot.contains(roomId + " Ada sings"));
    }

    @Test
    public void goLiveWithPaidGiftsOnlyShownOnTheSeats() throws Exception {
        LantaRenActivity activity = openCreatePage();
        activity.findViewById(R.id.room_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.seat_display_tit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.paid_gifts_only_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) activity.findViewById(R.id.et_room_name)).setText("Ada's paid seats");
        activity.findViewById(R.id.tv_go_live).performClick();
        waitFor(() -> LiveRoomState.getInstance().isInRoom() || activity.isFinishing());

        assertEquals(com.obrerel.ui.live.model.RoomSeatDisplay.Paid_Gifts_Only.type,
                server.store.find("rooms", "roomName", "Ada's paid seats").get("giftDisplayType").getAsInt());
    }

    @Test
    public void sendAGiftToTheHostAndSeeTheBalanceFall() throws Exception {
        // The host's device got its IM signature from the server (which imports the account with its profile).
        asUser(777002, "user/tx-userSig?userId=777002");
        TRTCKaraokeRoom host = otherMember("777002", "500102", true);
        host.enterSeat(0, (c, m) -> { });
        LantaRenActivity activity = openRoom("500102", false);
        waitFor(() -> LiveRoomState.getInstance().isInRoom() || activity.isFinishing());
        LiveRoomFragment page = roomPage(activity);
        LiveRoomFragment.getRoomDelegate(page).openGiftPanel();
        waitFor(() -> giftPanel(page) != null && giftPanel(page).getDialog() != null
                && "1,000".equals(text(giftPanel(page), R.id.tv_bcoins)));
        app.anim.LiveSendGiftDialog panel = giftPanel(page);
        android.widget.TextView balance = panel.getDialog().findViewById(R.id.tv_bcoins);
        assertEquals("1,000", balance.getText().toString());

        // The host's seat is the receiver.
        androidx.recyclerview.widget.RecyclerView seats = panel.getDialog().findViewById(R.id.rv_seat_list);
        waitFor(() -> seats.getChildCount() > 0);
        seats.getChildAt(0).performClick();
        panel.getDialog().findViewById(R.id.btn_send).performClick();
        waitFor(() -> "990".equals(balance.getText().toString()));
        assertEquals("990", balance.getText().toString());
        assertEquals(990, server.store.find("liveAccounts", "afid", "777001").get("bcoinBalance").getAsInt());
        assertEquals(10, server.store.find("liveAccounts", "afid", "777002").get("bstarBalance").getAsInt() - 40);

        // The room tells the gift: its line in the chat, the seat's gift count; the seat shows its taker's name.
        LantaRenDelegate room = LiveRoomFragment.getRoomDelegate(page);
        waitFor(() -> chatHasGift(page, "Rose") && room.getLantaRenModel().getUiSeatModels().get(0).getGiftCount() == 10);
        assertTrue(chatHasGift(page, "Rose"));
        com.obrerel.ui.live.model.UiSeatModel seat = room.getLantaRenModel().getUiSeatModels().get(0);
        assertEquals(10, seat.getGiftCount());
        assertEquals("Adebayo Okafor", seat.getMember().getUserName());
        // The room's users list what each sent there.
        assertTrue(asUser(777002, "room/onlineUserList?roomId=500102").matches(".*\\{[^}]*\"afid\":777001[^}]*\"bcoins\":10[,}].*"));
    }

    /** The first gift's picture has no address (the seed's Rose): the panel still hears that it is loaded. */
    @Test
    public void theGiftPanelHearsOfItsFirstGiftsPictureWhenItCannotLoad() throws Exception {
        List<String> heardLoaded = new ArrayList<>();
        androidx.lifecycle.Observer<String> loaded = heardLoaded::add;
        com.jeremyliao.liveeventbus.LiveEventBus.get("notification.live.send.gift.image.load.success", String.class)
                .observeForever(loaded);
        try {
            LantaRenActivity activity = openRoom("500102", false);
            waitFor(() -> LiveRoomState.getInstance().isInRoom() || activity.isFinishing());
            LiveRoomFragment page = roomPage(activity);
            LiveRoomFragment.getRoomDelegate(page).openGiftPanel();
            waitFor(() -> !heardLoaded.isEmpty());
            assertTrue(!heardLoaded.isEmpty());
        } finally {
            com.jeremyliao.liveeventbus.LiveEventBus.get("notification.live.send.gift.image.load.success", String.class)
                    .removeObserver(loaded);
        }
    }

    /** The room page of room 500101, hosted by 777002, once joined as an audience member. */
    private LiveRoomFragment roomPageOfHost777002() throws Exception {
        otherMember("777002", "500101", true);
        LantaRenActivity activity = openRoom("500101", false);
        waitFor(() -> LiveRoomState.getInstance().isInRoom() || activity.isFinishing());
        return roomPage(activity);
    }

    /** The fan club sheet of the page's room, shown as the room's host card shows it. */
    private static app.lorderio.FansClubDialog showFanClubSheet(LiveRoomFragment page) {
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putSerializable("VOICE_ROOM_INFO", LiveRoomFragment.getRoomDelegate(page).getRoomInfo());
        app.lorderio.FansClubDialog sheet = app.lorderio.FansClubDialog.newInstance(arguments);
        sheet.showDialog(page.getChildFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** Join on the fan club sheet before its detail loaded, and the server refuses for want of B-coins: the recharge sheet. */
    @Test
    public void joiningAFanClubWithoutItsDetailAndWithoutBcoinsOpensTheRecharge() throws Exception {
        server.on("fan/join-info", req -> Reply.error(5000, "Try again later"));
        server.on("fan/join", req -> Reply.error(2021, "Not enough B-coins"));
        LiveRoomFragment page = roomPageOfHost777002();
        app.lorderio.FansClubDialog sheet = showFanClubSheet(page);

        sheet.getDialog().findViewById(R.id.cl_join_now).performClick();
        waitFor(() -> page.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.obrerel.ui.live.dialog.LiveRechargeDialog));
        assertTrue(page.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.obrerel.ui.live.dialog.LiveRechargeDialog));
    }

    /** The fan club sheet of a host with four top fans still shows its exclusive gift and its price. */
    @Test
    public void aFanClubWithFourTopFansShowsItsGiftsAndPrice() throws Exception {
        server.on("fan/join-info", req -> com.google.gson.JsonParser.parseString("{\"topThreeUserHead\":"
                + "\"a.png,b.png,c.png,d.png\",\"nowJoinPayBCoin\":99,\"exclusiveGiftList\":[{\"name\":\"Rose\"}]}"));
        LiveRoomFragment page = roomPageOfHost777002();
        app.lorderio.FansClubDialog sheet = showFanClubSheet(page);
        // The shown gift names and price (the gift cells hold hidden copies of the price's ids).
        View shownSheet = sheet.getDialog().getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            shown.clear();
            collectTexts(shownSheet, R.id.tv_gift, shown);
            collectTexts(shownSheet, R.id.tv_current_price, shown);
            return shown.size() == 2;
        });
        assertTrue(shown.toString(), shown.size() == 2 && shown.get(0).equals("Rose") && shown.get(1).startsWith("99 "));
    }

    /** The seat requests sheet is up when the room page is recreated: the page comes back, without the sheet. */
    @Test
    public void theSeatRequestsSheetUpWhenTheRoomPageIsRecreatedClosesInstead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.obrerel.ui.live.util.LiveRoomEntryUtils.openCreateRoom(home);
        org.robolectric.android.controller.ActivityController<LantaRenActivity> controller =
                Robolectric.buildActivity(LantaRenActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LantaRenActivity activity = controller.get();
        ((android.widget.EditText) activity.findViewById(R.id.et_room_name)).setText("Seats");
        activity.findViewById(R.id.tv_go_live).performClick();
        waitFor(() -> LiveRoomState.getInstance().isInRoom() || activity.isFinishing());
        LiveRoomFragment.getRoomDelegate(roomPage(activity)).showRequestSeatDialog();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        LiveRoomFragment page = roomPage(controller.get());
        assertTrue(page != null && page.getChildFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof com.obrerel.ui.live.room.fragment.RequestSeatDialog));
    }

    /** Whether the room's chat ("All") holds a line of that gift. */
    private static boolean chatHasGift(LiveRoomFragment page, String gift) {
        androidx.recyclerview.widget.RecyclerView chat = ((com.obrerel.ui.live.widget.LiveRoomMessageParentView)
                page.getView().findViewById(R.id.lv_message_parent_view)).getCurRecyclerView();
        if (chat == null || chat.getAdapter() == null) return false;
        for (Object line : ((com.obrerel.ui.live.adapter.BaseLiveAdapter) chat.getAdapter()).getData()) {
            if (line instanceof com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift
                    && gift.equals(((com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift) line).getGiftName())) return true;
        }
        return false;
    }

    private static app.anim.LiveSendGiftDialog giftPanel(LiveRoomFragment page) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof app.anim.LiveSendGiftDialog) return (app.anim.LiveSendGiftDialog) f;
        }
        return null;
    }

    private static String text(androidx.fragment.app.DialogFragment dialog, int id) {
        android.widget.TextView view = dialog.getDialog().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void startAPkBetweenTheSeats() throws Exception {
        LantaRenActivity activity = goLive("PK night");
        LantaRenDelegate room = LiveRoomFragment.getRoomDelegate(roomPage(activity));
        String roomId = room.getRoomId();
        TRTCKaraokeRoom guest = otherMember("777003", roomId, false);
        room.enterSeat(0);
        guest.enterSeat(5, (c, m) -> { });
        waitFor(() -> room.getUsingSeatCount() >= 2);
        assertTrue(room.getUsingSeatCount() >= 2);

        com.obrerel.ui.live.PkStartActivity.start(activity);
        com.obrerel.ui.live.PkStartActivity pk = Robolectric.buildActivity(com.obrerel.ui.live.PkStartActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(!pk.isFinishing());
        // The setup page lays its parts out apart: Ada's seat (team A) beside Grace's (team B, named by her id here),
        // Submit below the forfeit.
        shadowOf(Looper.getMainLooper()).idle();
        View ada = seatOf(pk, "Ada Lovelace"), grace = seatOf(pk, "777003");
        int[] at = new int[2], graceAt = new int[2];
        ada.getLocationInWindow(at);
        grace.getLocationInWindow(graceAt);
        assertTrue(graceAt[0] >= at[0] + ada.getWidth());
        View submit = pk.findViewById(R.id.tv_submit);
        assertTrue(submit.getHeight() > 0 && submit.getTop() > pk.findViewById(R.id.et_desc).getBottom());
        ((android.widget.EditText) pk.findViewById(R.id.et_desc)).setText("Loser sings");
        pk.findViewById(R.id.tv_mins10).performClick();
        pk.findViewById(R.id.tv_submit).performClick();
        waitFor(pk::isFinishing);
        assertTrue(pk.isFinishing());
        com.google.gson.JsonObject created = server.store.find("rooms", "roomId", roomId).getAsJsonObject("pk");
        assertEquals(1, created.get("isOn").getAsInt());
        assertEquals("Loser sings", created.get("punishmentDescription").getAsString());
        waitFor(() -> com.obrerel.ui.live.manager.LivePkManager.getInstance().isPkActive());
        assertTrue(com.obrerel.ui.live.manager.LivePkManager.getInstance().isPkActive());

        // Gifts during the PK raise the side of each receiver's seat: a Drum (50) to Grace (seat 5, team B).
        asUser(777002, "gift/v1/gratuity?giftId=g2&giftNum=1&roomId=" + roomId + "&recvIds=777003");
        String detail = asUser(777001, "group-pk/detail?roomId=" + roomId);
        assertTrue(detail, detail.contains("\"groupAPoint\":0") && detail.contains("\"groupBPoint\":50"));
        // The host ends it from the end sheet's button: team B won, the room's PK ends with that result.
        com.obrerel.ui.live.dialog.LiveEndPkDialog endSheet = com.obrerel.ui.live.dialog.LiveEndPkDialog.newInstance();
        endSheet.showDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView endPk = endSheet.getView().findViewById(R.id.tv_end_pk);
        assertEquals("End PK", endPk.getText().toString());
        endPk.performClick();
        waitFor(() -> !endSheet.isAdded());
        String settled = asUser(777001, "group-pk/settle-data?roomId=" + roomId);
        assertTrue(settled, settled.contains("\"winRes\":2") && settled.contains("Grace Hopper"));
        waitFor(() -> !com.obrerel.ui.live.manager.LivePkManager.getInstance().isPkActive());
        assertTrue(!com.obrerel.ui.live.manager.LivePkManager.getInstance().isPkActive());
    }

    /** The PK setup page's seat that shows that name. */
    private static View seatOf(Activity pk, String name) {
        for (int seat : new int[]{R.id.seat1, R.id.seat2, R.id.seat3, R.id.seat4, R.id.seat5,
                R.id.seat6, R.id.seat7, R.id.seat8, R.id.seat9, R.id.seat10}) {
            View view = pk.findViewById(seat);
            if (name.contentEquals(((android.widget.TextView) view.findViewById(R.id.tv_name)).getText())) return view;
        }
        throw new AssertionError("no seat shows " + name);
    }

    @Test
    public void aGameUrlKeepsItsPortWhenItsQueryIsReplaced() {
        java.util.Map<String, String> lang = new java.util.HashMap<>();
        lang.put("lang", "en");
        assertEquals("https://127.0.0.1:8443/games/dice?lang=en",
                com.obrerel.ui.live.game.UrlQueryUtil.INSTANCE.replaceQueryParams("https://127.0.0.1:8443/games/dice?lang=fr", lang));
    }

    @Test
    public void anEmojiCodeAtTheStartOfATextBecomesAnEmojiWhateverItsViewsThirdEmojiconAttribute() {
        android.util.AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.styleable.Emojicon[2], "3").build();
        for (android.widget.TextView view : new android.widget.TextView[] {
                new com.obrerel.biz.emoj.EmojiconBuzzTextView(RuntimeEnvironment.getApplication(), attributes),
                new com.obrerel.biz.emoj.EmojiconTextView(RuntimeEnvironment.getApplication(), attributes)}) {
            view.setText("[0x1f601] good night");
            android.text.Spanned text = (android.text.Spanned) view.getText();
            assertEquals(1, text.getSpans(0, text.length(), android.text.style.DynamicDrawableSpan.class).length);
        }
    }

    @Test
    public void aFollowLineShowsItsTwoNamesSideBySide() {
        androidx.recyclerview.widget.RecyclerView list = messageList();
        com.obrerel.ui.live.adapter.LiveMessageAdapter adapter = (com.obrerel.ui.live.adapter.LiveMessageAdapter) list.getAdapter();
        com.drarelia.common.entity.RoomOnlineUserBean.UserBean ada = new com.drarelia.common.entity.RoomOnlineUserBean.UserBean();
        ada.setNickName("Ada Lovelace");
        com.drarelia.common.entity.RoomOnlineUserBean.UserBean grace = new com.drarelia.common.entity.RoomOnlineUserBean.UserBean();
        grace.setNickName("Grace Hopper");
        com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFollowMsg follow =
                new com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomFollowMsg();
        follow.setUserInfoSelf(ada);
        follow.setTargetUserInfo(grace);
        adapter.submitMessages(java.util.Collections.singletonList(follow), true, false);
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(0);
        android.widget.TextView follower = row.findViewById(R.id.tv_user_name);
        android.widget.TextView followed = row.findViewById(R.id.tv_joined);
        assertEquals("Ada Lovelace", follower.getText().toString());
        assertEquals("Grace Hopper", followed.getText().toString());
        int[] at = new int[2], followedAt = new int[2];
        follower.getLocationInWindow(at);
        followed.getLocationInWindow(followedAt);
        assertTrue(followedAt[0] >= at[0] + follower.getWidth());
    }

    @Test
    public void aLuckyGiftLineWithoutItsSenderShows() {
        androidx.recyclerview.widget.RecyclerView list = messageList();
        com.obrerel.ui.live.adapter.LiveMessageAdapter adapter = (com.obrerel.ui.live.adapter.LiveMessageAdapter) list.getAdapter();
        com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift gift =
                new com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift();
        gift.setGiftName("Rose");
        gift.setReceiveName("Grace");
        gift.setFanFlag(3);
        adapter.submitMessages(java.util.Collections.singletonList(gift), true, false);
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(0);
        assertEquals("Grace", ((android.widget.TextView) row.findViewById(R.id.tv_receive_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ll_lucy).getVisibility());
    }

    /** The room's chat list, alone on a screen, with its adapter. */
    private static androidx.recyclerview.widget.RecyclerView messageList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        activity.setContentView(list);
        com.obrerel.ui.live.adapter.LiveMessageAdapter adapter =
                new com.obrerel.ui.live.adapter.LiveMessageAdapter(activity, list, null, null, null);
        list.setAdapter(adapter);
        return list;
    }

    /** Another device's request to the server, as user afid. */
    private String asUser(long afid, String path) throws Exception {
        java.net.URL url = new java.net.URL(server.url() + path + (path.contains("?") ? "&" : "?")
                + "sessionID=" + server.store.newSession(afid));
        // Trusting the server's certificate as the store reads now (an earlier test may have made the default).
        javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance(
                javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        trust.init((java.security.KeyStore) null);
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        javax.net.ssl.HttpsURLConnection connection = (javax.net.ssl.HttpsURLConnection) url.openConnection();
        connection.setSSLSocketFactory(tls.getSocketFactory());
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void endTheRoomAndSeeItsFigures() throws Exception {
        LantaRenActivity activity = goLive("Short show");
        String roomId = LiveRoomFragment.getRoomDelegate(roomPage(activity)).getRoomId();
        asUser(777002, "room/detail/must?roomId=" + roomId + "&enterRoom=1");
        asUser(777002, "room/followed?roomId=" + roomId + "&isCollect=true");

        LiveRoomFragment.getRoomDelegate(roomPage(activity)).closeLive();
        com.obrerel.ui.live.room.end.LiveEndActivity end = Robolectric.buildActivity(
                com.obrerel.ui.live.room.end.LiveEndActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> "1".equals(countOf(end, R.id.luv_audience)));
        assertEquals("1", countOf(end, R.id.luv_audience));
        assertEquals("1", countOf(end, R.id.luv_followers));
        assertEquals("1 min", countOf(end, R.id.luv_duration));
        assertEquals(end.getString(R.string.Live_host_end_popularity),
                ((android.widget.TextView) end.findViewById(R.id.luv_free_gift).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(0, server.store.find("rooms", "roomId", roomId).get("liveStatus").getAsInt());
        List<String> hot = new ArrayList<>();
        asUser(777003, "room/page-hot-room?pageIndex=1&pageSize=20").lines().forEach(hot::add);
        assertTrue(!String.join("", hot).contains("\"roomId\":" + roomId));
    }

    private static String countOf(Activity activity, int card) {
        View view = activity.findViewById(card);
        android.widget.TextView count = view == null ? null : view.findViewById(R.id.tv_count);
        return count == null ? null : count.getText().toString();
    }

    /** Clicks the shown view of root whose text is text. */
    private static boolean clickText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void typeInto(Activity activity, int row, String text) {
        ((android.widget.EditText) activity.findViewById(row).findViewById(R.id.et_value)).setText(text);
    }

    @Test
    public void applyToBecomeAHost() throws Exception {
        // Grace is no host yet: the become-host form, as the room opens it for a user without host permission.
        logIn(777003, "grace", "Grace Hopper", "7001112222");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.obrerel.ui.live.util.LiveRoomEntryUtils.openHostQuizzes(home);
        com.obrerel.ui.live.become_host.HostQuizzesActivity form = Robolectric.buildActivity(
                com.obrerel.ui.live.become_host.HostQuizzesActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().visible().get();
        typeInto(form, R.id.hiv_real_name, "Grace B. Hopper");
        typeInto(form, R.id.hiv_phone, "7001112222");
        typeInto(form, R.id.hiv_email, "grace@example.com");
        form.findViewById(R.id.hiv_birthday).performClick();
        View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        typeIntoWheels(picker, new ArrayList<>(java.util.Arrays.asList("1985", "7", "24")));
        assertTrue(clickText(picker, "Done"));
        form.findViewById(R.id.hiv_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment category = (androidx.fragment.app.DialogFragment)
                form.getSupportFragmentManager().findFragmentByTag("select_category");
        androidx.recyclerview.widget.RecyclerView themes = category.getView().findViewById(R.id.recycler_view);
        waitFor(() -> themes.getChildCount() > 0);
        themes.getChildAt(0).performClick();
        category.getView().findViewById(R.id.confirm_tv).performClick();
        waitFor(() -> !((com.obrerel.ui.live.become_host.HostQuizzesItemView) form.findViewById(R.id.hiv_phone))
                .getPhoneCountryCode().isEmpty());

        form.findViewById(R.id.tv_apply).performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        com.google.gson.JsonObject application = server.store.find("hostApplications", "afid", "777003");
        assertEquals("Grace B. Hopper", application.get("realName").getAsString());
        assertEquals("7001112222", application.get("phoneNumber").getAsString());
        assertEquals("1", application.get("category").getAsString());
        assertEquals("777003", application.get("hostId").getAsString());
        assertEquals("1985-07-24", application.get("birthday").getAsString());
    }

    @Test
    public void leaveAQuizThatHasNoQuestions() throws Exception {
        com.google.gson.JsonArray questions = server.store.list("hostQuiz");
        com.google.gson.JsonArray seeded = questions.deepCopy();
        while (questions.size() > 0) questions.remove(0);
        try {
            org.robolectric.android.controller.ActivityController<com.obrerel.ui.live.become_host.QuizActivity> quiz =
                    Robolectric.buildActivity(com.obrerel.ui.live.become_host.QuizActivity.class).setup();
            androidx.viewpager2.widget.ViewPager2 pager = quiz.get().findViewById(R.id.vp_step);
            waitFor(() -> pager.getAdapter() != null);
            assertEquals(0, pager.getAdapter().getItemCount());
            quiz.pause().stop().destroy();
        } finally {
            questions.addAll(seeded);
        }
    }

    /** Types the next number into each wheel (year, month, day) of a date picker, as a user does into its middle field. */
    private static void typeIntoWheels(View root, List<String> numbers) {
        if (root instanceof android.widget.NumberPicker) {
            android.widget.EditText input = root.findViewById(android.content.res.Resources.getSystem()
                    .getIdentifier("numberpicker_input", "id", "android"));
            input.requestFocus();
            input.setText(numbers.remove(0));
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                typeIntoWheels(((android.view.ViewGroup) root).getChildAt(i), numbers);
            }
        }
    }

    private static livedialog.SydaToDialog songQueue(LiveRoomFragment page) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof livedialog.SydaToDialog) return (livedialog.SydaToDialog) f;
        }
        return null;
    }

    @Test
    public void queueASongAndPlayItInTheRoom() throws Exception {
        // The device's media player opens the server's songs (2 s tones).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        LantaRenActivity activity = goLive("Song night");
        LiveRoomFragment page = roomPage(activity);
        LantaRenDelegate room = LiveRoomFragment.getRoomDelegate(page);
        String roomId = room.getRoomId();
        // Music plays from a seat.
        room.enterSeat(0);
        waitFor(() -> room.isUserInSeat("777001"));

        // The room's music button: the queue is empty, "add songs" opens the add-songs page.
        page.getView().findViewById(R.id.iv_music).performClick();
        waitFor(() -> songQueue(page) != null && songQueue(page).getView() != null);
        songQueue(page).getView().findViewById(R.id.tv_add_songs).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        com.obrerel.ui.live.queue.LiveAddSongsActivity songs = Robolectric.buildActivity(
                com.obrerel.ui.live.queue.LiveAddSongsActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().visible().get();
        androidx.recyclerview.widget.RecyclerView trending = songs.findViewById(R.id.recyclerView);
        waitFor(() -> trending.getChildCount() > 0 && trending.getChildAt(0).findViewById(R.id.image_add) != null);
        trending.getChildAt(0).findViewById(R.id.image_add).performClick();
        waitFor(() -> String.valueOf(server.store.find("rooms", "roomId", roomId).get("music")).contains("1001"));
        assertTrue(String.valueOf(server.store.find("rooms", "roomId", roomId).get("music")).contains("\"musicID\":\"1001\""));
        songs.finish();

        // The queue lists it; a tap plays it into the room.
        waitFor(() -> songQueue(page) == null);
        page.getView().findViewById(R.id.iv_music).performClick();
        waitFor(() -> songQueue(page) != null && songQueue(page).getView() != null
                && ((androidx.recyclerview.widget.RecyclerView) songQueue(page).getView().findViewById(R.id.recyclerView)).getChildCount() > 0);
        androidx.recyclerview.widget.RecyclerView queue = songQueue(page).getView().findViewById(R.id.recyclerView);
        queue.getChildAt(0).performClick();
        app.live.player.LivePlayerManager player = app.live.player.LivePlayerManager.getInstance();
        waitFor(() -> player.getPlayStatus() == com.obrerel.ui.live.play.PlayStatus.STARTED);
        assertEquals(com.obrerel.ui.live.play.PlayStatus.STARTED, player.getPlayStatus());
        assertEquals("1001", player.getPlayingMusicId());
    }

    @Test
    public void aBanOnAnotherMemberLeavesTheUserFreeToChat() {
        LantaRenDelegate room = new LantaRenDelegate(new LiveRoomFragment());
        // The room bans members 1777001 and 45; the user, 777001, is not one of them.
        room.onBlackListChanged("1777001,45");
        assertTrue(!room.isInBlackList("777001"));
        assertTrue(room.isInBlackList("45"));
    }

    @Test
    public void aStaticGiftShownOverAnotherStaysItsWholeTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.obrerel.ui.live.widget.LiveStaticGiftAnimView view = new com.obrerel.ui.live.widget.LiveStaticGiftAnimView(activity);
        activity.setContentView(view);
        List<String> hidden = new ArrayList<>();
        view.setListener(new com.obrerel.ui.live.widget.LiveStaticGiftAnimView.GiftAnimListener() {
            @Override
            public void onGiftShown() {
            }

            @Override
            public void onGiftHidden(com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift gift) {
                hidden.add(gift == null ? null : gift.getGiftName());
            }
        });
        List<com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift> gifts = new ArrayList<>();
        for (String name : new String[]{"Rose", "Star"}) {
            com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift gift =
                    new com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift();
            gift.setGiftName(name);
            gift.setStaticEffect("gift/" + name + ".png");
            gift.setStaticEffectDuration(2);
            gifts.add(gift);
        }
        view.showGift(gifts.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.showGift(gifts.get(1));
        // The Rose's two seconds are over, the Star's are not.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(java.util.Collections.singletonList("Rose"), hidden);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(java.util.Arrays.asList("Rose", "Star"), hidden);
    }

    @Test
    public void aFansMedalWithoutANameShowsNoName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.obrerel.ui.live.widget.LiveMedalListView medals = new com.obrerel.ui.live.widget.LiveMedalListView(activity);
        activity.setContentView(medals);
        medals.setMedalSize(1, 0);
        medals.setMaxWrapWidth(200);
        com.obrerel.ui.live.model.bean.LiveMedalListBean fans = new com.obrerel.ui.live.model.bean.LiveMedalListBean();
        fans.setType(50);
        medals.setMedalList(java.util.Collections.singletonList(fans), "card");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((android.widget.TextView) medals.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void anActivityEntryWhoseLinkEndsInAQuestionMarkLoadsIt() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.obrerel.ui.live.widget.LiveActivityLauncherView entry = new com.obrerel.ui.live.widget.LiveActivityLauncherView(activity);
        com.obrerel.ui.live.model.bean.LiveResourceDetailBean resource = new com.obrerel.ui.live.model.bean.LiveResourceDetailBean();
        resource.setWebviewLink("https://127.0.0.1:8443/act/wheel?");
        entry.setData(resource, activity, null, null);
        assertEquals("https://127.0.0.1:8443/act/wheel?",
                shadowOf((android.webkit.WebView) entry.findViewById(R.id.bp_webView)).getLastLoadedUrl());
    }

    @Test
    public void theHostsWishesComeBackAfterAGameThatTheRoomReportedTwice() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        com.obrerel.ui.live.widget.LiveHostWishFloatView wishes = new com.obrerel.ui.live.widget.LiveHostWishFloatView(activity);
        com.obrerel.ui.live.model.LiveHostWishResponseBean wishList = new com.obrerel.ui.live.model.LiveHostWishResponseBean();
        wishList.setState(1);
        wishList.setWishlist(java.util.Collections.singletonList(new com.obrerel.ui.live.model.bean.LiveHostWishGiftBean()));
        wishes.setData(null, wishList);
        // Two refreshes of the room's info during a game, then one after it.
        wishes.setOnLeaderCCGameFlag(true);
        wishes.setOnLeaderCCGameFlag(true);
        wishes.setOnLeaderCCGameFlag(false);
        assertEquals(View.VISIBLE, wishes.getVisibility());
    }

    @Test
    public void aPkCountdownShowsItsMinutesInAHalfHourTimeZone() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 2 minutes 5 seconds left of a PK.
            assertEquals("02:05", com.obrerel.ui.live.util.LiveTimeUtils.formatMinuteSecond(125));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aGameUrlKeepsAnEncodedAmpersandWhenItsQueryIsReplaced() {
        java.util.Map<String, String> lang = new java.util.HashMap<>();
        lang.put("lang", "en");
        android.net.Uri url = android.net.Uri.parse(com.obrerel.ui.live.game.UrlQueryUtil.INSTANCE.replaceQueryParams(
                "https://127.0.0.1:8443/games/dice?room=Rock%26Roll&lang=fr", lang));
        assertEquals("Rock&Roll", url.getQueryParameter("room"));
        assertEquals("en", url.getQueryParameter("lang"));
    }

    @Test
    public void aCustomVipGiftPickedInThePanelStaysPickedAfterTheAppComesBack() throws Exception {
        // The gift list also offers two custom VIP gifts (tab 5).
        server.on("gift/userGiftList", req -> {
            com.google.gson.JsonObject list = new com.google.gson.JsonObject();
            list.add("userGifts", server.store.list("gifts"));
            list.add("vipCustomizedGifts", com.google.gson.JsonParser.parseString("[{\"giftId\":\"v1\",\"name\":\"Box\","
                    + "\"type\":1,\"bcoin\":20,\"fanFlag\":5},{\"giftId\":\"v2\",\"name\":\"Chest\",\"type\":1,\"bcoin\":30,\"fanFlag\":5}]"));
            return list;
        });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> ids = new ArrayList<>();
        ids.add("500102");
        LantaRenActivity.startRoom(caller, ids, false, -1, false, 0, 0, new EnterLiveRoomOtherParams());
        org.robolectric.android.controller.ActivityController<LantaRenActivity> controller =
                Robolectric.buildActivity(LantaRenActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        LantaRenActivity activity = controller.get();
        waitFor(() -> LiveRoomState.getInstance().isInRoom() || activity.isFinishing());
        LiveRoomFragment page = roomPage(activity);
        LiveRoomFragment.getRoomDelegate(page).openGiftPanel();
        waitFor(() -> giftPanel(page) != null && giftPanel(page).getDialog() != null
                && ((android.view.ViewGroup) giftPanel(page).getDialog().findViewById(R.id.tab_gift)).getChildCount() > 0);
        app.anim.LiveSendGiftDialog panel = giftPanel(page);

        // The Custom VIP tab, then its second gift.
        android.view.ViewGroup tabs = panel.getDialog().findViewById(R.id.tab_gift);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("Custom VIP".equals(((android.widget.TextView) tabs.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        waitFor(() -> panel.getCurrentGift() != null && "v1".equals(panel.getCurrentGift().getGiftId()));
        androidx.recyclerview.widget.RecyclerView grid = null;
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof gift.board.VipGiftFragment) grid = f.getView().findViewById(R.id.recyclerview);
        }
        // A tap on the grid's second cell (this build's grid has no layout manager, so it lays out no cells).
        com.chad.library.adapter.base.BaseQuickAdapter cells = (com.chad.library.adapter.base.BaseQuickAdapter) grid.getAdapter();
        cells.getOnItemClickListener().onItemClick(cells, grid, 1);
        assertEquals("v2", panel.getCurrentGift().getGiftId());

        // The app goes to the background and comes back: the picked gift stays picked.
        controller.pause().stop();
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("v2", panel.getCurrentGift().getGiftId());
    }
}
