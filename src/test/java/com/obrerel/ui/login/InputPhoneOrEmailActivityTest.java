package com.obrerel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.CountryInfo;
import com.obrerel.ui.setting.CountrySelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.obrerel.storage.cache.UserSessionManager;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class InputPhoneOrEmailActivityTest {

    @After
    public void leaveServer() throws Exception {
        TestBackend.leave();
    }

    private static InputPhoneOrEmailActivity open(int mode) {
        Intent intent = new Intent().putExtra("current_mode", mode).putExtra("singup_login_source", "guide");
        return Robolectric.buildActivity(InputPhoneOrEmailActivity.class, intent).setup().get();
    }

    private static Intent enter(InputPhoneOrEmailActivity activity, String account) {
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        activity.findViewById(R.id.tvNext).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String lastToast() {
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    /** A registered e-mail goes on to the password step (log-in), a new one to the code step (e-mail sign-up). */
    @Test
    public void emailEntryRefusesABadAddressAndSendsAKnownOneToLoginANewOneToSignup() throws Exception {
        TestBackend.start();
        InputPhoneOrEmailActivity activity = open(1);
        assertNull(enter(activity, "someone@"));
        assertEquals(activity.getString(R.string.ugc_apply_email_incorrect), lastToast());

        Intent next = waitForNext(enterOnly(activity, " ada@example.com "));
        assertEquals(InputPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ada@example.com", next.getStringExtra("email_address"));
        assertEquals(1, next.getIntExtra("current_mode", -1));
        assertEquals("guide", next.getStringExtra("singup_login_source"));

        next = waitForNext(enterOnly(open(1), "someone@example.com"));
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("current_mode", -1));
    }

    @Test
    public void phoneLoginKeepsTheDigitsAndRefusesAnInputWithout() throws Exception {
        TestBackend.start();
        InputPhoneOrEmailActivity activity = open(0);
        assertNull(enter(activity, "abc"));
        assertEquals(activity.getString(R.string.login_please_enter_your_phone_number), lastToast());

        Intent next = waitForNext(enterOnly(activity, "0803 123-4567"));
        assertEquals("08031234567", next.getStringExtra("phone_number"));
        assertEquals(0, next.getIntExtra("current_mode", -1));
    }

    /** The country code opens the picker; its choice (Tanzania, +255) finds Grace's number, which goes on to log-in. */
    @Test
    public void thePickedCountryCodeLogsInAnotherCountrysPhone() throws Exception {
        TestBackend.start();
        InputPhoneOrEmailActivity activity = open(0);
        TextView code = activity.findViewById(R.id.tvCountryCode);
        assertEquals("+234", code.getText().toString());
        code.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountrySelectActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, 20, new Intent().putExtra("cn", "Tanzania").putExtra("cc", "TZ").putExtra("pcc", "255"));
        assertEquals("+255", code.getText().toString());

        Intent next = waitForNext(enterOnly(activity, "700 111 2222"));
        assertEquals(InputPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("255", ((CountryInfo) next.getSerializableExtra("country_info")).pcc);
    }

    private static InputPhoneOrEmailActivity enterOnly(InputPhoneOrEmailActivity activity, String account) {
        toasts = ShadowToast.shownToastCount();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started before this entry
        }
        ((EditText) activity.findViewById(R.id.etAccount)).setText(account);
        activity.findViewById(R.id.tvNext).performClick();
        return activity;
    }

    /** Phone sign-up: the code from the server's log, a password, signed in; then a log-in with it. */
    @Test
    public void phoneSignupWithTheCodeFromTheServerThenLogsIn() throws Exception {
        TestBackend.start();
        InputPhoneOrEmailActivity activity = open(0);
        ((EditText) activity.findViewById(R.id.etAccount)).setText("0802 555 0101");
        activity.findViewById(R.id.tvNext).performClick();
        Intent next = waitForNext(activity);
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());

        String code = lastCode(" 8025550101: ");
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, next).setup().get();
        ((EditText) verify.findViewById(R.id.etVerification)).setText("000000".equals(code) ? "111111" : "000000");
        Intent refused = waitForNext(verify);
        assertNull(refused);
        assertEquals("The verification code is incorrect", lastToast());
        for (char digit : code.toCharArray()) {
            ((EditText) verify.findViewById(R.id.etVerification)).setText(String.valueOf(digit));
        }
        next = waitForNext(verify);
        assertEquals(SignupSetPasswordActivity.class.getName(), next.getComponent().getClassName());

        SignupSetPasswordActivity password = Robolectric.buildActivity(SignupSetPasswordActivity.class, next).setup().get();
        ((EditText) password.findViewById(R.id.etPassword)).setText("tunes42");
        ((EditText) password.findViewById(R.id.etResetPassword)).setText("tunes42");
        password.findViewById(R.id.tvLogin).performClick();
        InputPasswordActivityTest.waitUntil(password::isFinishing);
        assertTrue(password.isFinishing());
        long afid = UserSessionManager.getInstance().getUserCopy().afid;
        assertTrue(afid > 0);
        assertEquals(afid, StubServer.running().store.find("users", "phone", "8025550101").get("afid").getAsLong());

        String signUpSession = UserSessionManager.getInstance().getSessionId();
        Intent login = waitForNext(enterOnly(open(0), "08025550101"));
        InputPasswordActivity step = Robolectric.buildActivity(InputPasswordActivity.class, login).setup().get();
        InputPasswordActivityTest.login(step, "tunes42");
        assertTrue(step.isFinishing());
        assertEquals(afid, UserSessionManager.getInstance().getUserCopy().afid);
        assertTrue(!signUpSession.equals(UserSessionManager.getInstance().getSessionId()));
    }

    private static Intent waitForNext(android.app.Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        InputPasswordActivityTest.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || ShadowToast.getLatestToast() != null && ShadowToast.shownToastCount() > toasts);
        toasts = ShadowToast.shownToastCount();
        return next[0];
    }

    private static int toasts;

    /** The code the server last wrote to its log for the address. */
    private static String lastCode(String address) throws Exception {
        String code = null;
        for (String line : java.nio.file.Files.readAllLines(server.Store.LOG.toPath())) {
            if (line.startsWith("verify code for ") && line.contains(address)) code = line.substring(line.length() - 6);
        }
        return code;
    }

    /** The code step marks only its first box active (tinted); the other, empty boxes stay clear. */
    @Test
    public void theCodeStepMarksOnlyItsFirstBoxActive() {
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, new Intent().putExtra("current_mode", 3)).setup().get();
        ViewGroup boxes = verify.findViewById(R.id.llVerification);
        GradientDrawable first = (GradientDrawable) boxes.getChildAt(0).getBackground();
        GradientDrawable second = (GradientDrawable) boxes.getChildAt(1).getBackground();
        assertTrue(first.getColor().getDefaultColor() != 0);
        assertEquals(0, second.getColor().getDefaultColor());
    }
}
