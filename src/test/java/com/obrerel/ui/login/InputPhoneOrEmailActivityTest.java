package com.obrerel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class InputPhoneOrEmailActivityTest {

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

    @Test
    public void emailLoginRefusesABadAddressAndPassesAGoodOneToThePasswordStep() {
        InputPhoneOrEmailActivity activity = open(1);
        assertNull(enter(activity, "someone@"));
        assertEquals(activity.getString(R.string.ugc_apply_email_incorrect), lastToast());

        Intent next = enter(activity, " someone@example.com ");
        assertEquals(InputPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("someone@example.com", next.getStringExtra("email_address"));
        assertEquals(1, next.getIntExtra("current_mode", -1));
        assertEquals("guide", next.getStringExtra("singup_login_source"));
    }

    @Test
    public void phoneLoginKeepsTheDigitsAndRefusesAnInputWithout() {
        InputPhoneOrEmailActivity activity = open(0);
        assertNull(enter(activity, "abc"));
        assertEquals(activity.getString(R.string.login_please_enter_your_phone_number), lastToast());

        Intent next = enter(activity, "0803 123-4567");
        assertEquals("08031234567", next.getStringExtra("phone_number"));
    }

    @Test
    public void phoneSignupAsksTheServerForACodeAndShowsTheFailureWithNoNetwork() throws Exception {
        InputPhoneOrEmailActivity activity = open(2);
        assertNull(enter(activity, "08031234567"));
        assertTrue(!activity.findViewById(R.id.tvNext).isEnabled());
        long deadline = System.currentTimeMillis() + 20000;
        while (!activity.findViewById(R.id.tvNext).isEnabled() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.findViewById(R.id.tvNext).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.network_unavailable), lastToast());
    }
}
