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
}
