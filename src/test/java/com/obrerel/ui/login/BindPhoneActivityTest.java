package com.obrerel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.setting.CountrySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class BindPhoneActivityTest {

    private static String lastToast() {
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    @Test
    public void theChosenCountryAndNumberGoToTheServerAndAFailureIsShown() throws Exception {
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", new User(), "a@example.com", "byEmail", null, 0);
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, new Intent()).setup().get();
        TextView countryCode = activity.findViewById(R.id.tv_country_code);

        countryCode.performClick();
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CountrySelectActivity.class.getName(), select.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(select.intent, 20,
                new Intent().putExtra("cn", "Ghana").putExtra("cc", "GH").putExtra("pcc", "233"));
        assertEquals("+233", countryCode.getText().toString());

        activity.findViewById(R.id.btn_get_verify_code).performClick();
        assertEquals(activity.getString(R.string.login_please_enter_your_phone_number), lastToast());

        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("241234567");
        activity.findViewById(R.id.btn_get_verify_code).performClick();
        long deadline = System.currentTimeMillis() + 20000;
        while (lastToast().equals(activity.getString(R.string.login_please_enter_your_phone_number))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.network_unavailable), lastToast());
        assertTrue(activity.findViewById(R.id.btn_get_verify_code).isClickable());
    }

    /** A number edited after its code was sent: the session keeps the number the server bound. */
    @Test
    public void aNumberEditedAfterTheCodeWasSentLeavesTheBoundNumberInTheSession() throws Exception {
        server.StubServer backend = server.TestBackend.start();
        try {
            int logStart = server.Store.LOG.exists() ? java.nio.file.Files.readAllLines(server.Store.LOG.toPath()).size() : 0;
            UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), backend.store.newSession(777001), new User(),
                    "ada@example.com", "byEmail", null, 0);
            BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, new Intent()).setup().get();
            ((EditText) activity.findViewById(R.id.et_phone_number)).setText("8035550111");
            activity.findViewById(R.id.btn_get_verify_code).performClick();
            InputPasswordActivityTest.waitUntil(() -> !activity.findViewById(R.id.btn_get_verify_code).isClickable());
            String code = null;
            java.util.List<String> lines = java.nio.file.Files.readAllLines(server.Store.LOG.toPath());
            for (String line : lines.subList(logStart, lines.size())) {
                if (line.startsWith("verify code for bind 234 8035550111: ")) code = line.substring(line.length() - 6);
            }
            ((EditText) activity.findViewById(R.id.et_phone_number)).setText("8035550222");
            ((EditText) activity.findViewById(R.id.et_verify_code)).setText(code);
            ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
            activity.findViewById(R.id.btn_done).performClick();
            InputPasswordActivityTest.waitUntil(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals("8035550111", UserSessionManager.getInstance().getUser().getPhone());
        } finally {
            server.TestBackend.leave();
        }
    }
}
