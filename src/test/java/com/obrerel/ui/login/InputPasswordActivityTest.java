package com.obrerel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.CountryInfo;
import com.obrerel.storage.cache.UserSessionManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppSettings;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class InputPasswordActivityTest {

    @After
    public void leaveServer() throws Exception {
        TestBackend.leave();
    }

    @Before
    public void pointAtServer() throws Exception {
        TestBackend.start();
    }

    /** Phone login with a seeded account: a wrong password is refused, the right one signs in. */
    @Test
    public void phoneLoginRefusesAWrongPasswordThenSignsIn() throws Exception {
        InputPasswordActivity activity = Robolectric.buildActivity(InputPasswordActivity.class, adasPhone()).setup().get();

        login(activity, "secret9");
        assertEquals("Incorrect account or password", InputPhoneOrEmailActivityTest.lastToast());
        assertTrue(!activity.isFinishing());

        login(activity, "secret1");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(777001, UserSessionManager.getInstance().getUserCopy().afid);
        assertTrue(!UserSessionManager.getInstance().getSessionId().isEmpty());
    }

    /** A guest who played as a new user but made no playlist signs in: the app hears of the login. */
    @Test
    public void aGuestWithoutPlaylistsWhoSignsInAnnouncesTheLogin() throws Exception {
        AppSettings.putBoolean("new_guide_user_play", true);
        UserSessionManager.getInstance().restoreSession();
        List<String> heard = new ArrayList<>();
        LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class).observeForever(heard::add);
        InputPasswordActivity activity = Robolectric.buildActivity(InputPasswordActivity.class, adasPhone()).setup().get();

        login(activity, "secret1");
        waitUntil(() -> !heard.isEmpty());
        AppSettings.remove("new_guide_user_play");
        assertTrue(activity.isFinishing());
        assertEquals(1, heard.size());
    }

    /** A saved phone login keeps its password for the auto-login after a restart, but not as plain text in the settings. */
    @Test
    public void aSavedPasswordStaysForTheAutoLoginButNotAsPlainText() {
        UserSessionManager.getInstance().savePhoneLogin("8031234567", "234", "secret1", "NG");
        UserSessionManager.getInstance().restoreSession();
        String stored = AppSettings.getString("LAST_AUTH_PW", null);
        String restored = UserSessionManager.getInstance().getPassword();
        UserSessionManager.getInstance().clearPassword();
        assertNotEquals("secret1", stored);
        assertEquals("secret1", restored);
    }

    /** The password page for Ada's Nigerian phone number. */
    private static Intent adasPhone() {
        CountryInfo nigeria = new CountryInfo();
        nigeria.pcc = "234";
        return new Intent().putExtra("current_mode", 0).putExtra("country_info", nigeria)
                .putExtra("phone_number", "08031234567");
    }

    public static void login(InputPasswordActivity activity, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.tvLogin).performClick();
        waitUntil(() -> activity.findViewById(R.id.tvLogin).isEnabled() || activity.isFinishing());
    }

    public static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }
}
