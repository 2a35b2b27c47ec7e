package com.drarelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drarelia.activity.MainActivity;
import com.drarelia.lib_login.login.login.password.InputPasswordActivity;
import com.drarelia.lib_login.login.login.phone.PhoneLoginActivity;
import com.drarelia.module_me.fragment.MineFragment;
import com.drarelia.module_me.person.EditProfileActivity;
import com.drarelia.module_me.person.EditUserNameActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.obrerel.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import server.Store;
import server.StubServer;
import user.UserManager;

/**
 * The second app's jobs against the in-process server, which the app reaches through its own host
 * setting (preferences "drarelia_prefs", read when AppApplication starts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class, qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SecondAppJobsTest {
    private StubServer server;
    private Application app;
    // the registry holds its callbacks weakly
    private ApplicationLifecycleCallback pointAtServer;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        pointAtServer = (application, stage) -> {
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                application.getSharedPreferences("drarelia_prefs", 0).edit().putString("host", server.url())
                        .putString("h5BaseUrl", server.url()).putString("imageHost", server.url()).commit();
            }
        };
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(pointAtServer);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Destroyed, a test's pages stop their requests and timers, which else run into the next test's start.
        for (ActivityController<?> page : opened) page.close();
        // A room's gift-task timer stops only when the room is left, and a closed page did not leave it.
        com.obrerel.ui.live.manager.GiftTaskManager.getInstance().stopTimer();
        ShadowLooper.idleMainLooper();
        ApplicationLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(pointAtServer);
        UserManager.getInstance().logout();
        // ARouter keeps the first test's Application; the next test's Application inits it again.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    /** Lets the app's requests run against the server while the main looper keeps pace. */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static void tap(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1440);
        Bitmap bitmap = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Intent nextStarted(Class<?> type) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    /** A seeded user signed in with a session of the server. */
    private void signIn(long afid, String name) {
        User user = new User();
        user.setAfid(afid);
        user.setUserName(name);
        UserManager.getInstance().login(server.store.newSession(afid), user, "byPhone", null);
    }

    @Test
    public void loginWithASeededPhoneAndPassword() throws Exception {
        int logged = java.nio.file.Files.readAllLines(Store.LOG.toPath()).size();
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        ((EditText) phone.findViewById(com.drarelia.login.R.id.et_country_code)).setText("+234");
        ((EditText) phone.findViewById(com.drarelia.login.R.id.et_phone)).setText("8031234567");
        tap(phone, com.drarelia.login.R.id.tv_next);
        // The number has an account with a password: the password page opens.
        waitFor("password page", phone::isFinishing);
        Intent next = nextStarted(InputPasswordActivity.class);
        assertNotNull(next);

        InputPasswordActivity password = open(InputPasswordActivity.class, next);
        EditText field = password.findViewById(com.drarelia.login.R.id.et_password);
        TextView tips = password.findViewById(com.drarelia.login.R.id.tv_password_tips);
        field.setText("wrong");
        tap(password, com.drarelia.login.R.id.tv_done);
        waitFor("wrong password tip", () -> "Incorrect account or password".contentEquals(tips.getText()));
        assertFalse(UserManager.getInstance().isLoggedIn());

        field.setText("secret1");
        tap(password, com.drarelia.login.R.id.tv_done);
        waitFor("signed in", password::isFinishing);
        assertEquals(777001L, UserManager.getInstance().getUser().getAfid());
        assertEquals("Ada Lovelace", UserManager.getInstance().getUser().userName);
        // Both logins sent the password in a form body, not in the request's address.
        List<String> log = java.nio.file.Files.readAllLines(Store.LOG.toPath());
        log = log.subList(logged, log.size());
        assertTrue(log.stream().anyMatch(l -> l.startsWith("POST /account/phoneLogin ")));
        assertFalse(log.stream().anyMatch(l -> l.startsWith("GET /account/phoneLogin ")));
    }

    @Test
    public void signUpWithTheCodeFromTheServer() throws Exception {
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        ((EditText) phone.findViewById(com.drarelia.login.R.id.et_country_code)).setText("+233");
        ((EditText) phone.findViewById(com.drarelia.login.R.id.et_phone)).setText("241112233");
        tap(phone, com.drarelia.login.R.id.tv_next);
        // A number without an account: the server sends a code and the sign-up page opens.
        waitFor("sign-up page", phone::isFinishing);
        Intent next = nextStarted(com.drarelia.lib_login.login.login.sign_up.SignUpActivity.class);
        assertNotNull(next);
        Activity signUp = open(com.drarelia.lib_login.login.login.sign_up.SignUpActivity.class, next);
        EditText code = signUp.findViewById(com.drarelia.login.R.id.et_code);
        code.setText("000000");
        waitFor("wrong code refused", () -> "Wrong verification code".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        String sent = null;
        List<String> log = java.nio.file.Files.readAllLines(Store.LOG.toPath());
        for (String line : log) if (line.startsWith("verify code for 241112233: ")) sent = line.substring(line.lastIndexOf(' ') + 1);
        code.setText(sent);
        waitFor("password step", () -> texts(signUp.getWindow().getDecorView()).contains("Step 2 of 3: set a password"));
        ((EditText) signUp.findViewById(com.drarelia.login.R.id.et_password)).setText("kofi2468");
        tap(signUp, com.drarelia.login.R.id.tv_done);
        // The code's token reaches reg: the account is made and its user signed in.
        waitFor("signed up", () -> UserManager.getInstance().isLoggedIn());
        com.google.gson.JsonObject user = server.store.find("users", "phone", "241112233");
        assertEquals("kofi2468", user.get("pw").getAsString());
        assertEquals(user.get("afid").getAsLong(), UserManager.getInstance().getUser().getAfid());

        // Step 3: Sign up without a birthday is refused unless the birthday is kept secret; Male is sent as "M".
        waitFor("step 3", () -> texts(signUp.getWindow().getDecorView()).contains("Step 3 of 3: tell us about you"));
        ((EditText) signUp.findViewById(com.drarelia.login.R.id.et_username)).setText("Kofi Mensah");
        tap(signUp, com.drarelia.login.R.id.tv_male);
        tap(signUp, com.drarelia.login.R.id.tv_create);
        assertTrue(texts(signUp.getWindow().getDecorView()).contains("Please choose your birthday"));
        tap(signUp, com.drarelia.login.R.id.iv_birth_secret);
        // A head picture, as the crop page hands it over: it is uploaded, and Sign up sends its address.
        File head = new File(app.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(head)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Robolectric's native graphics fill their JNI class table on the first decode from a file descriptor;
        // done on a Glide thread while this thread loads classes, that lookup can fail and abort the JVM.
        try (java.io.FileInputStream in = new java.io.FileInputStream(head)) {
            android.graphics.BitmapFactory.decodeFileDescriptor(in.getFD());
        }
        com.jeremyliao.liveeventbus.LiveEventBus.get("notification_live_cover_change", String.class).post(head.getPath());
        androidx.lifecycle.MutableLiveData<?> uploaded = new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) signUp)
                .get(com.drarelia.lib_login.login.login.sign_up.SignUpViewModel.class).getUploadHeadResult();
        waitFor("head uploaded", () -> uploaded.getValue() != null);
        tap(signUp, com.drarelia.login.R.id.tv_create);
        waitFor("signed up with the name", signUp::isFinishing);
        com.google.gson.JsonObject signedUp = server.store.find("users", "phone", "241112233");
        assertEquals("Kofi Mensah", signedUp.get("name").getAsString());
        assertEquals("M", signedUp.get("sex").getAsString());
        assertTrue(signedUp.get("avatar").getAsString(), signedUp.get("avatar").getAsString().startsWith(server.url() + "avatar/"));
    }

    @Test
    public void meShowsTheUsersCountsFromTheServer() throws Exception {
        signIn(777001, "Ada Lovelace");
        // Ada follows one user and has one follower; a follow from Grace makes it two, before the page asks (the
        // tab's two loads may answer out of order).
        server.store.user(777003).getAsJsonArray("following").add(777001);
        server.store.user(777001).getAsJsonArray("followers").add(777003);
        server.store.find("liveAccounts", "afid", "777001").addProperty("bstarBalance", 40);
        MainActivity main = open(MainActivity.class);
        CommonTabLayout tabs = main.findViewById(R.id.tl2);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        MineFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) me = (MineFragment) f;
        }
        View card = me.getView().findViewById(com.drarelia.module.me.R.id.followers_tnv);
        waitFor("followers count", () -> texts(card).contains("2"));
        assertTrue(texts(me.getView().findViewById(com.drarelia.module.me.R.id.flow_ing_tnv)).contains("1"));
        // Ada is a host: the wallet opens on her income, the B-stars of her live account.
        View wallet = me.getView().findViewById(com.drarelia.module.me.R.id.wallet_value_tv);
        waitFor("income", () -> texts(wallet).contains("40"));
        shot(main, "second-me");
    }

    @Test
    public void editNameSavesOnTheServer() throws Exception {
        signIn(777002, "Adebayo Okafor");
        ARouter.getInstance().build("/me/edit_profile").navigation(app);
        Intent open = nextStarted(EditProfileActivity.class);
        assertNotNull(open);
        EditProfileActivity profile = open(EditProfileActivity.class, open);
        tap(profile, com.drarelia.module.me.R.id.name_tv);
        Intent edit = nextStarted(EditUserNameActivity.class);
        assertEquals("Adebayo Okafor", edit.getStringExtra("edit_user_name"));

        EditUserNameActivity editor = open(EditUserNameActivity.class, edit);
        ((EditText) editor.findViewById(com.drarelia.module.me.R.id.edit_name_et)).setText("Bayo");
        tap(editor, com.drarelia.module.me.R.id.done_tv);
        assertTrue(editor.isFinishing());
        shadowOf(profile).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        waitFor("name saved", () -> "Bayo".equals(server.store.user(777002).get("name").getAsString()));
        waitFor("name shown", () -> texts(profile.getWindow().getDecorView()).contains("Name: Bayo"));
        assertEquals("Bayo", UserManager.getInstance().getUser().userName);
        shot(profile, "second-edit-profile");

        // An empty name is refused: the page tells so and keeps the saved one.
        tap(profile, com.drarelia.module.me.R.id.name_tv);
        edit = nextStarted(EditUserNameActivity.class);
        EditUserNameActivity again = open(EditUserNameActivity.class, edit);
        ((EditText) again.findViewById(com.drarelia.module.me.R.id.edit_name_et)).setText("");
        tap(again, com.drarelia.module.me.R.id.done_tv);
        shadowOf(profile).receiveResult(edit, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        waitFor("refusal shown", () -> "Enter a name".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        waitFor("name kept", () -> texts(profile.getWindow().getDecorView()).contains("Name: Bayo"));
        assertEquals("Bayo", server.store.user(777002).get("name").getAsString());
    }

    @Test
    public void chatPageShowsItsMessage() throws Exception {
        com.drarelia.module_chat.MainActivity chat = open(com.drarelia.module_chat.MainActivity.class);
        TextView hello = chat.findViewById(R.id.v_tv_hello);
        waitFor("chat message", () -> "Hello Example Chat Module".contentEquals(hello.getText()));
        shot(chat, "second-chat");
        // The module's chat fragment gets its view model (with its repository) when it observes it.
        com.drarelia.module_chat.fragment.ChatFragment fragment = new com.drarelia.module_chat.fragment.ChatFragment();
        chat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.isResumed());
    }

    @Test
    public void homeHoldsTheRoomList() throws Exception {
        MainActivity main = open(MainActivity.class);
        ShadowLooper.idleMainLooper();
        Fragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof home.HomeFragment) home = f;
        }
        Fragment list = home.getChildFragmentManager().findFragmentById(R.id.home_live_list);
        assertTrue(list instanceof livehome.LiveFragment);
        assertTrue(list.isResumed());
        shot(main, "second-home");
    }

    @Test
    public void roomFromTheListOpens() throws Exception {
        signIn(777001, "Ada Lovelace");
        MainActivity main = open(MainActivity.class);
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        ids.add("500101");
        // as the live list (livehome.LiveFragment) enters a room
        com.obrerel.ui.live.model.EnterLiveRoomOtherParams params = new com.obrerel.ui.live.model.EnterLiveRoomOtherParams();
        params.setVisitSource("Drarelia");
        com.live.voice_room.live.room.LantaRenActivity.start(main, ids, false, -1, false, 0, 0, params);
        Intent open = nextStarted(com.live.voice_room.live.room.LantaRenActivity.class);
        assertNotNull(open);
        com.live.voice_room.live.room.LantaRenActivity room =
                open(com.live.voice_room.live.room.LantaRenActivity.class, open);
        waitFor("room page", () -> {
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.obrerel.ui.live.room.LiveRoomFragment && f.isResumed()) return true;
            }
            return false;
        });
        assertFalse(room.isFinishing());
        // The room page's calls (the main app's live API) go to the app's own server.
        assertEquals(server.url(), com.obrerel.common.network.api.ApiHosts.liveApiHost);
        shot(room, "second-room");
    }

    @Test
    public void roomMadeOnTheCreatePageIsJoinedWithTheUsersSession() throws Exception {
        signIn(777001, "Ada Lovelace");
        com.live.voice_room.live.CreateRoomActivity create = createTalkRoom("Evening songs");
        waitFor("room created", create::isFinishing);
        Intent open = nextStarted(com.live.voice_room.live.room.LantaRenActivity.class);
        Activity room = open(com.live.voice_room.live.room.LantaRenActivity.class, open);
        // The page joins the room it was handed (no second create) as the signed-in user: the details come from the server.
        waitFor("room joined", () -> texts(room.getWindow().getDecorView()).contains("Evening songs"));
        assertTrue(texts(room.getWindow().getDecorView()).contains("Ada Lovelace"));
        // the join goes on to the host's microphone request once the IM service connects (not into the next test)
        waitFor("microphone asked", () -> shadowOf(room).getLastRequestedPermission() != null);
    }

    /** The create page: a Talk corner room with that name, then Create. */
    private com.live.voice_room.live.CreateRoomActivity createTalkRoom(String name) {
        com.live.voice_room.live.CreateRoomActivity create =
                open(com.live.voice_room.live.CreateRoomActivity.class);
        tap(create, com.drarelia.module.room.R.id.tv_topic_discussion);
        ((EditText) create.findViewById(com.drarelia.module.room.R.id.et_room_name)).setText(name);
        tap(create, com.drarelia.module.room.R.id.tv_create);
        return create;
    }

    @Test
    public void aNonHostsCreateIsRefusedOnTheCreatePage() throws Exception {
        signIn(777003, "Grace Hopper");
        com.live.voice_room.live.CreateRoomActivity create = createTalkRoom("Grace talks");
        // The server's refusal shows on the create page, which stays open and opens no room.
        waitFor("refusal shown", () -> "Only hosts can open a room".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        assertEquals(null, nextStarted(com.live.voice_room.live.room.LantaRenActivity.class));
    }

    @Test
    public void followFromThePersonPageReachesTheServer() throws Exception {
        signIn(777002, "Adebayo Okafor");
        Intent open = new Intent(app, com.drarelia.module_me.person.PersonDetailPageActivity.class).putExtra("user_id", "777003");
        Activity person = open(com.drarelia.module_me.person.PersonDetailPageActivity.class, open);
        waitFor("person page", () -> texts(person.getWindow().getDecorView()).contains("Grace Hopper"));
        tap(person, com.drarelia.module.me.R.id.follow_rtv);
        waitFor("followed", () -> server.store.user(777002).getAsJsonArray("following").contains(new com.google.gson.JsonPrimitive(777003L)));
        assertTrue(server.store.user(777003).getAsJsonArray("followers").contains(new com.google.gson.JsonPrimitive(777002L)));
    }

    @Test
    public void followedUsersAreLoadedAtLoginSoATapUnfollows() throws Exception {
        // Ada follows Adebayo on the server (seed.json): the login loads it, and his page reads "Following".
        signIn(777001, "Ada Lovelace");
        waitFor("follows loaded", () -> user.LoginStateChecker.isFollowed("777002"));
        Intent open = new Intent(app, com.drarelia.module_me.person.PersonDetailPageActivity.class).putExtra("user_id", "777002");
        Activity person = open(com.drarelia.module_me.person.PersonDetailPageActivity.class, open);
        TextView follow = person.findViewById(com.drarelia.module.me.R.id.follow_rtv);
        waitFor("shown as followed", () -> "Following".contentEquals(follow.getText()));
        com.google.gson.JsonArray following = server.store.user(777001).getAsJsonArray("following");
        // A tap unfollows (/meTab/unFollow); the next one follows again.
        tap(person, com.drarelia.module.me.R.id.follow_rtv);
        waitFor("unfollowed", () -> !following.contains(new com.google.gson.JsonPrimitive(777002L)));
        tap(person, com.drarelia.module.me.R.id.follow_rtv);
        waitFor("followed again", () -> following.contains(new com.google.gson.JsonPrimitive(777002L)));
    }

    @Test
    public void walletButtonsOpenTheServersPages() throws Exception {
        signIn(777002, "Adebayo Okafor");
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) ((CommonTabLayout) main.findViewById(R.id.tl2)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Adebayo is a host: the wallet opens on his income, with Withdraw.
        TextView button = main.findViewById(com.drarelia.module.me.R.id.withdraw_tv);
        waitFor("wallet", () -> "Withdraw".contentEquals(button.getText()));
        tap(main, com.drarelia.module.me.R.id.withdraw_tv);
        String url = nextStarted(com.drarelia.common.web.activity.UWNCWebActivity.class).getStringExtra("uwnc_web_key_url");
        assertTrue(url, url.startsWith(server.url() + "wallet/"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h1>Withdraw</h1>") && page.contains("Adebayo Okafor"));
        }
    }

    /** Grace (not a host) on the Me tab, her wallet card bound from the server. */
    private MineFragment graceOnMe() throws Exception {
        signIn(777003, "Grace Hopper");
        MainActivity main = open(MainActivity.class);
        ((ViewGroup) ((CommonTabLayout) main.findViewById(R.id.tl2)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no Me tab");
    }

    /** The wallet list's row that shows text. */
    private static View walletRow(MineFragment me, String text) throws InterruptedException {
        ViewGroup list = me.getView().findViewById(com.drarelia.module.me.R.id.recharge_rv);
        View[] row = new View[1];
        waitFor("row " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void rechargeOrdersThePackAndGoesOnToTheStoresBillingWhichLeavesItUnpaid() throws Exception {
        com.google.gson.JsonObject account = server.store.find("liveAccounts", "afid", "777003");
        long coins = account.get("bcoinBalance").getAsLong();
        com.google.gson.JsonArray orders = server.store.list("rechargeOrders");
        int before = orders.size();
        MineFragment me = graceOnMe();
        walletRow(me, "550").performClick();
        me.getView().findViewById(com.drarelia.module.me.R.id.recharge_rtv).performClick();
        waitFor("order made", () -> orders.size() == before + 1);
        com.google.gson.JsonObject order = orders.get(before).getAsJsonObject();
        assertEquals("bcoins_550", order.get("clientProductId").getAsString());
        // The order goes on to the billing client, which never connects here: nothing is bought or paid.
        waitFor("billing asked", () -> org.robolectric.shadows.ShadowLog.getLogsForTag("LiveBillingManager").stream()
                .anyMatch(l -> l.msg.equals("startServiceConnection")));
        ShadowLooper.idleMainLooper();
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("LiveBillingManager").stream()
                .noneMatch(l -> l.msg.startsWith("Setup successful")));
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(coins, account.get("bcoinBalance").getAsLong());
    }

    @Test
    public void exchangeMovesBStarsToBCoinsAndRefusesWhatTheAccountCannotCover() throws Exception {
        com.google.gson.JsonObject account = server.store.find("liveAccounts", "afid", "777003");
        account.addProperty("bstarBalance", 250);
        long coins = account.get("bcoinBalance").getAsLong();
        MineFragment me = graceOnMe();
        ((ViewGroup) ((CommonTabLayout) me.getView().findViewById(com.drarelia.module.me.R.id.wallet_tab_layout)).getChildAt(0))
                .getChildAt(1).performClick();
        // 1 B-coin for 100 B-stars, confirmed.
        walletRow(me, "1").performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("exchanged", () -> account.get("bstarBalance").getAsLong() == 150);
        assertEquals(coins + 1, account.get("bcoinBalance").getAsLong());
        // All, as the card still reads 250 B-stars: the server holds 150 and refuses.
        walletRow(me, "All").performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        androidx.lifecycle.MutableLiveData<String> refused = new androidx.lifecycle.ViewModelProvider(me)
                .get(com.drarelia.module_me.fragment.MinePageViewModel.class).getExchangeMessage();
        waitFor("refused", () -> "Not enough B-stars".equals(refused.getValue()));
        ShadowLooper.idleMainLooper();
        assertEquals("Not enough stars to exchange", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(150, account.get("bstarBalance").getAsLong());
        assertEquals(coins + 1, account.get("bcoinBalance").getAsLong());
        // Back on the tab, the card reads the new balance.
        me.onResume();
        View wallet = me.getView().findViewById(com.drarelia.module.me.R.id.wallet_value_tv);
        waitFor("balance shown", () -> texts(wallet).contains(String.valueOf(coins + 1)));
    }

    @Test
    public void theCreatePageMarksTheCopyLinkShareOfTheHostsLastRoom() throws Exception {
        // Adebayo's room was shared by copy link: the server keeps it as 6, the page's type 5 plus 1.
        server.store.find("rooms", "roomId", "500101").addProperty("shardType", 6);
        signIn(777002, "Adebayo Okafor");
        com.live.voice_room.live.CreateRoomActivity create =
                open(com.live.voice_room.live.CreateRoomActivity.class);
        waitFor("room info", () -> create.shareType != -1);
        assertEquals(5, create.shareType);
        for (com.obrerel.ui.live.model.CreateRoomShareBean share : create.shareBeans) {
            assertEquals("share type " + share.getType(), share.getType() == 5, share.isChoose());
        }
    }

    @Test
    public void accountRowsFollowWhatWasBound() throws Exception {
        signIn(777003, "Grace Hopper");
        Activity account = open(com.drarelia.module_me.setting.account.MeSettingAccountActivity.class);
        View email = account.findViewById(com.drarelia.module.me.R.id.siv_email);
        View phone = account.findViewById(com.drarelia.module.me.R.id.siv_phone);
        assertTrue(texts(email).contains("Bind"));
        // A phone bind, as the bind pages end it: the phone row shows the number, the email row still offers Bind.
        UserManager.getInstance().updatePhone("8035550101", "234");
        com.jeremyliao.liveeventbus.LiveEventBus.get("BIND_PHONE_SUCCESS").post("BIND_PHONE_SUCCESS");
        ShadowLooper.idleMainLooper();
        assertTrue(texts(phone).contains("8035550101"));
        assertTrue(texts(email).contains("Bind"));
        // An email bind, which the email bind pages announce on the same key: the email row shows the address.
        UserManager.getInstance().setEmail("grace@example.com");
        com.jeremyliao.liveeventbus.LiveEventBus.get("BIND_PHONE_SUCCESS").post("BIND_PHONE_SUCCESS");
        ShadowLooper.idleMainLooper();
        assertTrue(texts(email).contains("grace@example.com"));
    }

    @Test
    public void anEmailBoundByAUserWithoutAPasswordGoesOnToSetOne() throws Exception {
        com.google.gson.JsonObject noPassword = new com.google.gson.JsonObject();
        noPassword.addProperty("name", "Wanjiru Kamau");
        server.store.addUser(noPassword);
        signIn(noPassword.get("afid").getAsLong(), "Wanjiru Kamau");
        androidx.fragment.app.FragmentActivity bind = open(com.drarelia.lib_login.login.bind.email.BindEmailActivity.class);
        java.util.function.Function<Class<?>, View> page = type -> bind.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get().getView();
        ((EditText) page.apply(com.drarelia.lib_login.login.bind.email.BindEmailFragment.class).findViewById(com.drarelia.login.R.id.et_email))
                .setText("wanjiru@example.com");
        int logged = java.nio.file.Files.readAllLines(Store.LOG.toPath()).size();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.apply(com.drarelia.lib_login.login.bind.email.BindEmailFragment.class).findViewById(com.drarelia.login.R.id.tv_next).performClick();
        String[] sent = new String[1];
        waitFor("code sent", () -> {
            try {
                List<String> log = java.nio.file.Files.readAllLines(Store.LOG.toPath());
                for (String l : log.subList(logged, log.size())) {
                    if (l.startsWith("verify code for wanjiru@example.com: ")) sent[0] = l.substring(l.lastIndexOf(' ') + 1);
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return sent[0] != null;
        });
        ((EditText) page.apply(com.drarelia.lib_login.login.bind.email.BindEmailVerificationFragment.class)
                .findViewById(com.drarelia.login.R.id.et_code)).setText(sent[0]);
        // The code checked, the page asks for the password that the account lacks instead of binding without one.
        androidx.viewpager2.widget.ViewPager2 steps = bind.findViewById(com.drarelia.login.R.id.vp_step);
        waitFor("password step", () -> steps.getCurrentItem() == 2);
        View password = page.apply(com.drarelia.lib_login.login.bind.email.BindEmailPasswordFragment.class);
        ((EditText) password.findViewById(com.drarelia.login.R.id.et_password)).setText("wanjiru24");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        password.findViewById(com.drarelia.login.R.id.tv_done).performClick();
        waitFor("bound", bind::isFinishing);
        assertEquals("wanjiru@example.com", noPassword.get("email").getAsString());
        assertEquals("wanjiru24", noPassword.get("pw").getAsString());
    }

    @Test
    public void aPageGetsTheAnswersOfTheCommandsItsLinkRan() throws Exception {
        String command = "{\"ncmd\":\"UpdateNavigation\",\"nparams\":{\"title\":\"My Wallet\"}}";
        String url = server.url() + "wallet/?bp_ncmds=" + android.net.Uri.encode(new org.json.JSONArray().put(command).toString());
        android.net.ConnectivityManager net = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), online);
        Activity page = open(com.drarelia.common.web.activity.UWNCWebActivity.class,
                new Intent(app, com.drarelia.common.web.activity.UWNCWebActivity.class).putExtra("uwnc_web_key_url", url));
        android.webkit.WebView web = page.findViewById(com.drarelia.common.R.id.bp_webView);
        // The page asks for them through its UWNC bridge.
        ((jsbridge.UwncJsInterface) shadowOf(web).getJavascriptInterface("UWNC"))
                .callNative("{\"ncmd\":\"GetUqCallbackDataList\",\"callbackWcmd\":\"answers\"}");
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:UWNC.callH5(") && answer.contains("answers") && answer.contains("My Wallet"));
    }
}
