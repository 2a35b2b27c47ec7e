package com.obrerel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belnelin.drarelia.R;
import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.SkinAttribute;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppSettings;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class DeleteAccountActivityTest {

    @Test
    public void confirmingWithThePasswordDeletesTheAccountOnTheServer() throws Exception {
        // the app id and client token that the manifest's com.facebook.sdk meta-data give (logout reads them)
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("token");
        StubServer server = TestBackend.start();
        JsonObject grace = server.store.find("users", "userName", "grace");
        long afid = grace.get("afid").getAsLong();
        String sid = server.store.newSession(afid);
        User user = new User();
        user.setPhone("7001112222");
        user.setPhoneCountrycode("255");
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), sid, user, "7001112222", "byPhone", "255", 0);

        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        activity.findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_delete).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeleteAccountConfirmPwdActivity.class.getName(), confirm.getComponent().getClassName());

        DeleteAccountConfirmPwdActivity pwd = Robolectric.buildActivity(DeleteAccountConfirmPwdActivity.class, confirm).setup().get();
        // the password's dots take the skin's text colour, as the title on the page's background does
        assertEquals(SkinAttribute.textColor2, ((EditText) pwd.findViewById(R.id.et_password)).getCurrentTextColor());
        ((EditText) pwd.findViewById(R.id.et_password)).setText("wrong");
        pwd.findViewById(R.id.btn_done).performClick();
        waitFor(() -> server.store.user(afid) == null || pwd.isFinishing(), 3000);
        assertFalse(pwd.isFinishing());

        ((EditText) pwd.findViewById(R.id.et_password)).setText("secret3");
        pwd.findViewById(R.id.btn_done).performClick();
        waitFor(pwd::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        // the account is gone: no login finds it
        assertNull(server.store.user(afid));
        assertNull(server.store.find("users", "phone", "7001112222"));
    }

    private static void waitFor(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        long deadline = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void backOnTheAppsOwnHostsSignedOut() {
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.setClientToken("token");
        UserSessionManager.getInstance().logout(true, false);
        AppSettings.putString("baseconfig_hosts", "");
        MusicApplication.hostsData = null;
        ApiHosts.switchEnvironment(0);
    }
}
