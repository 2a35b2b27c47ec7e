package com.obrerel.ui.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnelin.drarelia.R;
import com.dalmedor.boomplayer.start.NewUserLoginGuideTest;
import com.google.gson.JsonArray;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.CountryInfo;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.follow.FansListActivity;
import com.obrerel.ui.live.dialog.CommentMoreDialog;
import com.obrerel.ui.login.InputPasswordActivity;
import com.obrerel.ui.login.InputPasswordActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import analytics.IdNameTag;

import report.ReportDialog;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileActivityTest {

    @After
    public void leaveServer() throws Exception {
        TestBackend.leave();
    }

    private static void logInAsAda() throws Exception {
        CountryInfo nigeria = new CountryInfo();
        nigeria.pcc = "234";
        InputPasswordActivity login = Robolectric.buildActivity(InputPasswordActivity.class, new Intent()
                .putExtra("current_mode", 0).putExtra("country_info", nigeria).putExtra("phone_number", "8031234567")).setup().get();
        InputPasswordActivityTest.login(login, "secret1");
    }

    /** Ada opens Grace's profile and follows her: Grace's fans list then shows Ada. */
    @Test
    public void followOnAProfileShowsInThatUsersFansList() throws Exception {
        StubServer server = TestBackend.start();
        NewUserLoginGuideTest.startApp();
        logInAsAda();

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("boomID", "777003")).setup().visible().get();
        TextView follow = profile.findViewById(R.id.tv_follower);
        InputPasswordActivityTest.waitUntil(() -> findText(profile, "Live every Friday") != null);
        assertTrue(follow.isShown());
        NewUserLoginGuideTest.png(profile.getWindow().getDecorView(), "profile-other");

        follow.performClick();
        InputPasswordActivityTest.waitUntil(() -> server.store.user(777003).getAsJsonArray("followers").toString().contains("777001"));
        assertTrue(server.store.user(777003).getAsJsonArray("followers").toString().contains("777001"));
        assertEquals(profile.getString(R.string.userprofile_info_following), follow.getText().toString());

        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class, new Intent().putExtra("afid", "777003")).setup().visible().get();
        InputPasswordActivityTest.waitUntil(() -> findText(fans, "ada") != null);
        assertTrue(findText(fans, "ada").isShown());
        NewUserLoginGuideTest.png(fans.getWindow().getDecorView(), "fans-list");
    }

    /** Ada unfollows Adebayo, the only one she follows: after a restart he still is not followed. */
    @Test
    public void unfollowingTheLastFollowedUserOutlivesARestart() throws Exception {
        StubServer server = TestBackend.start();
        NewUserLoginGuideTest.startApp();
        JsonArray onlyAdebayo = new JsonArray();
        onlyAdebayo.add(777002);
        server.store.user(777001).add("following", onlyAdebayo);
        logInAsAda();
        InputPasswordActivityTest.waitUntil(() -> UserSessionManager.getInstance().getFollowingCache().isFollowing("777002"));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("boomID", "777002")).setup().visible().get();
        InputPasswordActivityTest.waitUntil(() -> findText(profile, "Afrobeats all day") != null);

        profile.findViewById(R.id.tv_follower).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        InputPasswordActivityTest.waitUntil(() -> server.store.user(777002).getAsJsonArray("followers").size() == 0);
        assertEquals("[]", server.store.user(777002).getAsJsonArray("followers").toString());

        UserSessionManager.getInstance().restoreSession();
        assertFalse(UserSessionManager.getInstance().getFollowingCache().isFollowing("777002"));
    }

    /** Ada renames herself on the Edit profile page: the region she had stays hers, on the server and in the session. */
    @Test
    public void aNameEditKeepsTheStoredRegion() throws Exception {
        StubServer server = TestBackend.start();
        server.store.user(777001).addProperty("region", "Lagos");
        NewUserLoginGuideTest.startApp();
        logInAsAda();
        InputPasswordActivityTest.waitUntil(() -> "Lagos".equals(UserSessionManager.getInstance().getUser().getRegion()));
        Robolectric.buildActivity(MyProfileEditActivity.class).setup().visible().get();

        LiveEventBus.get("notification_edit_profile").post(new IdNameTag(2, "adaking"));
        InputPasswordActivityTest.waitUntil(() -> "adaking".equals(UserSessionManager.getInstance().getUser().getUserName()));
        assertEquals("Lagos", server.store.user(777001).get("region").getAsString());
        assertEquals("Lagos", UserSessionManager.getInstance().getUser().getRegion());
    }

    /** Ada reports Grace from her profile's More menu: the chosen reason reaches the server. */
    @Test
    public void aReasonReportedFromAProfileReachesTheServer() throws Exception {
        StubServer server = TestBackend.start();
        NewUserLoginGuideTest.startApp();
        logInAsAda();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("boomID", "777003")).setup().visible().get();
        openReportSheet(profile);
        View sheet = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(ReportDialog.TAG)).getView();
        RecyclerView reasons = sheet.findViewById(R.id.recyclerView);
        assertEquals(7, reasons.getChildCount());
        Thread.sleep(750);
        reasons.getChildAt(5).performClick();
        Thread.sleep(750);
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.tv_report_btn).performClick();
        InputPasswordActivityTest.waitUntil(() -> server.store.list("reports").size() > 0);
        assertEquals("{\"userId\":777003,\"reportType\":6,\"by\":777001}", server.store.list("reports").get(0).toString());
    }

    /** Grace's profile, once shown: More, then Report. */
    private static void openReportSheet(UserProfileActivity profile) throws Exception {
        InputPasswordActivityTest.waitUntil(() -> findText(profile, "Live every Friday") != null);
        profile.findViewById(R.id.ivMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment more = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(CommentMoreDialog.TAG);
        Thread.sleep(750);
        more.getView().findViewById(R.id.report_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View findText(android.app.Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The Me tab's B-coins page (getUserGifts): Ada's gift list and the time left until it resets. */
    @Test
    public void theGiftsPageShowsTheGiftListAndItsReset() throws Exception {
        StubServer server = TestBackend.start();
        String ada = server.store.find("users", "userName", "ada").get("afid").getAsString();
        GiftsProfileActivity page = Robolectric.buildActivity(GiftsProfileActivity.class, new Intent()
                .putExtra("uid", ada).putExtra("username", "ada").putExtra("type", 1)).setup().get();
        TextView remain = page.findViewById(R.id.tv_remain);
        InputPasswordActivityTest.waitUntil(() -> remain.getText().length() > 0);
        assertTrue(remain.getText().toString().startsWith("Left until the list resets"));
        RecyclerView list = page.findViewById(R.id.rc_list);
        assertEquals(server.store.list("gifts").size(), list.getAdapter().getItemCount());
    }

    /** Ada turns the phone while the report sheet is open: the profile comes back with the sheet. */
    @Test
    public void theReportSheetOutlivesARotation() throws Exception {
        TestBackend.start();
        NewUserLoginGuideTest.startApp();
        logInAsAda();
        org.robolectric.android.controller.ActivityController<UserProfileActivity> controller = Robolectric.buildActivity(
                UserProfileActivity.class, new Intent().putExtra("boomID", "777003")).setup().visible();
        openReportSheet(controller.get());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag(ReportDialog.TAG) instanceof ReportDialog);
    }
}
