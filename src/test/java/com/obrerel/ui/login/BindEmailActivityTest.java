package com.obrerel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.google.gson.JsonObject;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class BindEmailActivityTest {

    private static BindEmailActivity open(int operationType) {
        Intent intent = new Intent().putExtra("operationType", operationType).putExtra("unbindToken", "old-token");
        return Robolectric.buildActivity(BindEmailActivity.class, intent).setup().get();
    }

    private static void type(BindEmailActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String lastToast() {
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    @Test
    public void aSignedOutUserCannotBindAnEmail() {
        assertTrue(open(1).isFinishing());
    }

    @Test
    public void aFirstBindRefusesABadAddressNoCodeAndAShortPassword() {
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", new User(), "08031234567", "byPhone", "234", 0);
        BindEmailActivity activity = open(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_password).getVisibility());

        type(activity, R.id.et_email_address, "someone.example.com");
        activity.findViewById(R.id.btn_get_verify_code).performClick();
        assertEquals(activity.getString(R.string.login_please_enter_your_email), lastToast());
        assertNotNull(activity.findViewById(R.id.loading_progressbar_stub)); // no request, no loading view

        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(activity.getString(R.string.prompt_input_verify_code), lastToast());

        type(activity, R.id.et_verify_code, "1234");
        type(activity, R.id.et_password, "12345");
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(activity.getString(R.string.prompt_input_password_length), lastToast());
    }

    @Test
    public void replacingTheAddressAsksNoPasswordAndShowsTheServerFailure() throws Exception {
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", new User(), "a@example.com", "byEmail", null, 0);
        BindEmailActivity activity = open(2);
        assertEquals(View.GONE, activity.findViewById(R.id.et_password).getVisibility());

        type(activity, R.id.et_email_address, "new@example.com");
        activity.findViewById(R.id.btn_get_verify_code).performClick();
        assertNull(activity.findViewById(R.id.loading_progressbar_stub)); // the loading view is up
        long deadline = System.currentTimeMillis() + 20000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.network_unavailable), lastToast());
        assertTrue(UserSessionManager.getInstance().isAuthenticated());
    }

    /** Changing Ada's e-mail: the old address's code (a wrong one refused), then the new address's code. */
    @Test
    public void theOldAddressCodeThenTheNewAddressCodeChangeTheEmail() throws Exception {
        StubServer server = TestBackend.start();
        try {
            logStart = Store.LOG.exists() ? java.nio.file.Files.readAllLines(Store.LOG.toPath()).size() : 0;
            JsonObject ada = server.store.find("users", "userName", "ada");
            String sid = server.store.newSession(ada.get("afid").getAsLong());
            User user = new User();
            user.setEmail("ada@example.com");
            UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), sid, user, "ada@example.com", "byEmail", null, 0);
            OriginalEmailVerificationActivity check = Robolectric.buildActivity(OriginalEmailVerificationActivity.class).setup().get();
            check.findViewById(R.id.btn_get_verify_code).performClick();
            String code = waitForCode("unbind ada@example.com");
            // the page keeps the answer's key (the button turns unclickable) before the code is sent back
            InputPasswordActivityTest.waitUntil(() -> !check.findViewById(R.id.btn_get_verify_code).isClickable());
            ((EditText) check.findViewById(R.id.et_verify_code)).setText("000000".equals(code) ? "111111" : "000000");
            check.findViewById(R.id.btn_done).performClick();
            waitForToast("The verification code is incorrect");
            ((EditText) check.findViewById(R.id.et_verify_code)).setText(code);
            check.findViewById(R.id.btn_done).performClick();
            InputPasswordActivityTest.waitUntil(check::isFinishing);
            Intent next = shadowOf(check).getNextStartedActivity();
            assertEquals(BindEmailActivity.class.getName(), next.getComponent().getClassName());

            BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class, next).setup().get();
            type(bind, R.id.et_email_address, "ada.lovelace@example.org");
            bind.findViewById(R.id.btn_get_verify_code).performClick();
            type(bind, R.id.et_verify_code, waitForCode("bind ada.lovelace@example.org"));
            InputPasswordActivityTest.waitUntil(() -> !bind.findViewById(R.id.btn_get_verify_code).isClickable());
            bind.findViewById(R.id.btn_done).performClick();
            InputPasswordActivityTest.waitUntil(bind::isFinishing);
            assertEquals("ada.lovelace@example.org", ada.get("email").getAsString());
            assertEquals("ada.lovelace@example.org", UserSessionManager.getInstance().getUser().getEmail());
        } finally {
            TestBackend.leave();
        }
    }

    private static int logStart;

    /** The code the server writes to its log for the address in this test. */
    private static String waitForCode(String address) throws Exception {
        String[] code = new String[1];
        InputPasswordActivityTest.waitUntil(() -> {
            try {
                java.util.List<String> lines = java.nio.file.Files.readAllLines(Store.LOG.toPath());
                for (String line : lines.subList(Math.min(logStart, lines.size()), lines.size())) {
                    if (line.startsWith("verify code for " + address + ": ")) code[0] = line.substring(line.length() - 6);
                }
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return code[0] != null;
        });
        return code[0];
    }

    private static void waitForToast(String text) throws Exception {
        InputPasswordActivityTest.waitUntil(() -> ShadowToast.getLatestToast() != null && text.equals(lastToast()));
        assertEquals(text, lastToast());
    }
}
