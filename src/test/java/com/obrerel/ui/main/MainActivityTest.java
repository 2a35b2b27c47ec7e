package com.obrerel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.belnelin.drarelia.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.MusicApplicationInitor;
import com.obrerel.kit.widget.HomeBottomTabLayout;
import com.obrerel.ui.skin.modle.ColorModle;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

import app.live.home.LiveHomeFragment;
import chat.MessageDatabase;
import app.live.home.VideoRoomListFragment;
import fragment.MeTabFragment;
import com.obrerel.ui.message.fragment.MessageMainFragment;
import com.obrerel.ui.profile.activity.UserProfileActivity;
import com.obrerel.ui.live.adapter.LiveVideoAdapter;
import com.obrerel.ui.live.dialog.LiveInvitationDialog;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class MainActivityTest {

    @Test
    public void aSignedInUserSeesHomeAndEachTabSwitchesThePage() throws Exception {
        MainActivity main = signedInMain();
        assertFalse(main.isFinishing());
        assertTrue(shownPage(main) instanceof LiveHomeFragment);

        ViewGroup tabs = main.findViewById(R.id.homeBottomTabLayout);
        assertEquals(4, tabs.getChildCount());
        clickTab(tabs, 1);
        assertTrue(shownPage(main) instanceof VideoRoomListFragment);
        clickTab(tabs, 2);
        assertTrue(shownPage(main) instanceof MessageMainFragment);
        clickTab(tabs, 3);
        assertTrue(shownPage(main) instanceof MeTabFragment);
        clickTab(tabs, 0);
        assertTrue(shownPage(main) instanceof LiveHomeFragment);
    }

    @Test
    public void homeInvitesToTheServersRecommendedRoomAndTheVideoTabListsItsVideoRooms() throws Exception {
        signInOnBackend(777001);
        MusicApplicationInitor.getInstance().startInitAsync();
        for (int i = 0; i < 30 && !MusicApplicationInitor.getInstance().isInitCompleted(); i++) {
            Thread.sleep(100);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home's first entry asks index/recommend and invites to the hottest room Ada does not host
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("LiveInvitationDialog") != null);
        LiveInvitationDialog invitation =
                (LiveInvitationDialog) main.getSupportFragmentManager().findFragmentByTag("LiveInvitationDialog");
        assertEquals("Adebayo Okafor is live",
                ((TextView) invitation.getDialog().findViewById(R.id.dialog_title)).getText().toString());
        invitation.dismiss();

        clickTab(main.findViewById(R.id.homeBottomTabLayout), 1);
        RecyclerView rooms = shownPage(main).getView().findViewById(R.id.rv_room_list);
        waitUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getItemCount() > 0);
        assertEquals("Studio session", ((LiveVideoAdapter) rooms.getAdapter()).getData().get(0).getRoomName());
    }

    @Test
    public void unreadChatsAndTheLiveDotShowAsBadgesWhileTheShownTabStaysHighlighted() throws Exception {
        MainActivity main = signedInMain();
        HomeBottomTabLayout tabs = main.findViewById(R.id.homeBottomTabLayout);
        main.onWindowFocusChanged(true); // the device gives the window focus: the events are observed
        // The live tab's dot, as MainActivity's live-status answer posts it
        AppConfig.liveRedPointShown = true;
        LiveEventBus.get("live_show_head_dot").post(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        main.updateUnreadBadge(2);
        assertEquals(0, tabs.getLastPosition());
        assertEquals(View.VISIBLE, tabs.getChildAt(2).findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(3).findViewById(R.id.iv_red_dot).getVisibility());
        main.updateUnreadBadge(0);
        assertEquals(0, tabs.getLastPosition());
        assertEquals(View.GONE, tabs.getChildAt(2).findViewById(R.id.iv_red_dot).getVisibility());
        AppConfig.liveRedPointShown = false;
    }

    @Test
    public void theChatTabsDotGoesOnceTheUnreadChatIsRead() throws Exception {
        signInOnBackend(777002);
        // signing in pulls Grace's two chats (seed "messages"), unread
        waitUntil(() -> MessageDatabase.getInstance().getUnreadChatCount("777002") >= 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onWindowFocusChanged(true);
        View dot = ((ViewGroup) main.findViewById(R.id.homeBottomTabLayout)).getChildAt(2).findViewById(R.id.iv_red_dot);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Grace's conversation opened: the chat page marks it read
        MessageManager.getInstance().updateDialog("777002", "777003");
        waitUntil(() -> dot.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void theChatTabsEmptyTextsTakeTheSkinsTextColourAndItsTitleKeepsAMargin() throws Exception {
        MainActivity main = signedInMain();
        clickTab(main.findViewById(R.id.homeBottomTabLayout), 2);
        View page = shownPage(main).getView();
        assertEquals(SkinAttribute.textColor3, ((TextView) page.findViewById(R.id.tv_empty)).getCurrentTextColor());
        assertEquals(SkinAttribute.textColor3, ((TextView) page.findViewById(R.id.empty_tx)).getCurrentTextColor());
        assertTrue(page.findViewById(R.id.tv_title).getLeft() > 0);
    }

    @Test
    public void theSelectedChatTabTurnsDarkInTheWhiteSkin() throws Exception {
        MainActivity main = signedInMain();
        clickTab(main.findViewById(R.id.homeBottomTabLayout), 2);
        MessageMainFragment chat = (MessageMainFragment) shownPage(main);
        SkinFactory.getInstance().applySkin(ColorModle.newWhiteColorModel(main));
        chat.onResume(); // back from the skin page
        ViewGroup titles = (ViewGroup) ((ViewGroup) chat.getView().findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(0xFF000000, ((TextView) titles.getChildAt(chat.viewPager.getCurrentItem())).getCurrentTextColor());
        SkinFactory.getInstance().applySkin(ColorModle.newBlackColorModel(main));
    }

    /** Ada has no picture: her own profile's avatar shows her initial in its middle. */
    @Test
    public void ownProfileWithoutAPictureShowsTheInitialInTheAvatarsMiddle() throws Exception {
        TestBackend.deviceSetUp();
        User user = new User();
        user.afid = 1001;
        user.userName = "ada";
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", user, "0801", "byPhone", "234", 0);
        ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("boomID", "1001"));
        try {
            View avatar = profile.setup().get().findViewById(R.id.riv_user_header);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Canvas canvas = new Canvas(Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888));
            avatar.draw(canvas);
            ShadowCanvas.TextHistoryEvent initial = shadowOf(canvas).getDrawnTextEvent(0);
            assertEquals("a", initial.text);
            assertTrue(initial.x + "," + initial.y, initial.x > 0 && initial.x < avatar.getWidth() / 2f);
            assertTrue(initial.x + "," + initial.y, initial.y >= avatar.getHeight() / 2f && initial.y < avatar.getHeight());
        } finally {
            profile.pause().stop().destroy();
        }
    }

    @After
    public void leave() throws Exception {
        TestBackend.leave();
    }

    /** That seed account signed in on the test backend. */
    private static void signInOnBackend(long afid) throws Exception {
        server.StubServer backend = TestBackend.start();
        TestBackend.deviceSetUp();
        User user = new User();
        user.afid = afid;
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), backend.store.newSession(afid), user,
                "0801", "byPhone", "234", 0);
    }

    /** Lets the app's background work and the main looper run until done, for up to 5 s. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Ada signed in (no backend), MainActivity started on Home. */
    private static MainActivity signedInMain() throws Exception {
        TestBackend.deviceSetUp();
        User user = new User();
        user.afid = 1001;
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", user, "0801", "byPhone", "234", 0);
        MusicApplicationInitor.getInstance().startInitAsync();
        for (int i = 0; i < 30 && !MusicApplicationInitor.getInstance().isInitCompleted(); i++) {
            Thread.sleep(100);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    /** The tab bar ignores a second tap within 300 ms. */
    private static void clickTab(ViewGroup tabs, int position) throws InterruptedException {
        Thread.sleep(350);
        tabs.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Fragment shownPage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragmentMain && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** Back on Home sends the app to the background and keeps the home screen. */
    @Test
    public void backOnHomeKeepsTheHomeScreen() throws Exception {
        MainActivity main = signedInMain();
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    /** A Flutter page's tap on a medal is answered, so the page's wait for it ends. */
    @Test
    public void aFlutterPagesMedalTapIsAnswered() throws Exception {
        signedInMain();
        String[] answer = {"none"};
        io.flutter.plugin.common.MethodChannel.handlers().get("com.drarelia.native").onMethodCall(
                new io.flutter.plugin.common.MethodCall("openUserMedalPage", java.util.Collections.singletonMap("param", "{\"medalType\":2}")),
                new io.flutter.plugin.common.MethodChannel.Result() {
                    @Override public void success(Object result) { answer[0] = "success"; }
                    @Override public void error(String code, String message, Object details) { answer[0] = "error"; }
                    @Override public void notImplemented() { answer[0] = "notImplemented"; }
                });
        assertEquals("success", answer[0]);
    }
}
