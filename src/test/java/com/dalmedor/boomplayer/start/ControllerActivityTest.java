package com.dalmedor.boomplayer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.widget.ImageView;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import deeplink.DeepLinkRouter;
import server.Reply;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class ControllerActivityTest {

    private MusicApplication application;

    @Before
    public void setUp() {
        // the manifest's meta-data the SDKs read at init, and external storage
        application = server.TestBackend.deviceSetUp();
    }

    /** First launch: accept the terms, grant the media permissions asked for, then MainActivity opens. */
    @Test
    public void firstLaunchAsksTermsAndPermissionsThenOpensMain() throws Exception {
        // no "all files" access: the media permissions are missing
        shadowOf(application.getSystemService(AppOpsManager.class))
                .setMode(92, Process.myUid(), application.getPackageName(), AppOpsManager.MODE_ERRORED);
        User user = new User();
        user.afid = 1001;
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", user, "0801", "byPhone", "234", 0);

        Intent launch = new Intent(application, ControllerActivity.class).putExtra("toActivity", "live");
        ControllerActivity splash = Robolectric.buildActivity(ControllerActivity.class, launch).setup().get();
        splash.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        idle(1);

        Dialog terms = ShadowDialog.getLatestDialog();
        ImageView box = terms.findViewById(R.id.iv_check);
        int empty = ((GradientDrawable) box.getDrawable()).getColor().getDefaultColor();
        box.performClick();
        // the ticked box reads as ticked: filled where the unticked one is empty
        assertEquals(0, Color.alpha(empty));
        assertEquals(255, Color.alpha(((GradientDrawable) box.getDrawable()).getColor().getDefaultColor()));
        terms.findViewById(R.id.bt_ok).performClick();
        idle(1);

        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains("android.permission.READ_MEDIA_AUDIO"));
        shadowOf(application).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(application).clearNextStartedActivities(); // the system's permission page
        splash.onRequestPermissionsResult(198, asked, granted);

        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("live", next.getStringExtra("toActivity"));
        assertTrue(splash.isFinishing());
    }

    /** The activity the splash starts, within 30 looper turns; null if none. */
    private Intent nextStartedActivity() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            idle(0);
            next = shadowOf(application).getNextStartedActivity();
        }
        return next;
    }

    private static void idle(int seconds) throws InterruptedException {
        Thread.sleep(100); // background init threads post back to the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
    }

    /** A collection link that lacks its type: the home screen opens rather than a blank splash. */
    @Test
    public void aCollectionLinkWithoutItsTypeOpensHome() throws Exception {
        User user = new User();
        user.afid = 1001;
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", user, "0801", "byPhone", "234", 0);
        app.prefs.AppSettings.putBoolean("private_policy_and_eula", true);

        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("bpmain://col/123"), application, ControllerActivity.class);
        ControllerActivity splash = Robolectric.buildActivity(ControllerActivity.class, link).setup().get();
        splash.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** An X login: the code its authorize link brings back is redeemed with the verifier of the challenge sent. */
    @Test
    public void anXLoginRedeemsItsCodeWithTheVerifierOfItsChallenge() throws Exception {
        StubServer server = TestBackend.start();
        List<String> verifiers = new CopyOnWriteArrayList<>();
        server.on("2/oauth2/token", r -> {
            verifiers.add(r.param("code_verifier"));
            return Reply.json("{\"access_token\":\"token\"}");
        });
        try {
            ApiHosts.twitterHost = server.url();
            ApiManager.resetApis();
            CommonUtils.openTwitterLogin(application, 1);
            Uri page = shadowOf(application).getNextStartedActivity().getData();

            // X sends the browser back to the app's authorize link, with the code and the state
            Uri back = Uri.parse("bpmain://authorize?code=abc&state=" + page.getQueryParameter("state"));
            ControllerActivity splash = Robolectric.buildActivity(ControllerActivity.class).setup().get();
            DeepLinkRouter.handleIntent(splash, new Intent(Intent.ACTION_VIEW, back));
            for (int i = 0; i < 100 && verifiers.isEmpty(); i++) {
                idle(0);
            }
            assertEquals(1, verifiers.size());
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifiers.get(0).getBytes(StandardCharsets.US_ASCII));
            assertEquals("S256", page.getQueryParameter("code_challenge_method"));
            assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(digest), page.getQueryParameter("code_challenge"));
        } finally {
            TestBackend.leave();
        }
    }
}
