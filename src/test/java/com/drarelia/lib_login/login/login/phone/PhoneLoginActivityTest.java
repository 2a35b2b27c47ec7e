package com.drarelia.lib_login.login.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drarelia.base.net.BaseResponse;
import com.drarelia.lib_login.login.login.password.InputPasswordActivity;
import com.drarelia.login.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.drarelia.app.AppApplication.class)
public class PhoneLoginActivityTest {

    @After
    public void tearDown() {
        // ARouter keeps the first test's Application; the next test's Application inits it again.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private static void next(PhoneLoginActivity activity) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.tv_next).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void phoneIsCheckedThenSentToViewModel() {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PhoneLoginViewModel viewModel = new ViewModelProvider(activity).get(PhoneLoginViewModel.class);
        TextView label = activity.findViewById(R.id.tv_label_valid_phone_number);

        next(activity);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Please enter your phone number", label.getText().toString());
        assertNull(viewModel.getVerifyCodeResult().getValue());

        ((EditText) activity.findViewById(R.id.et_country_code)).setText("+234");
        ((EditText) activity.findViewById(R.id.et_phone)).setText(" 8012345678 ");
        next(activity);
        assertEquals(View.GONE, label.getVisibility());
        // No server here: the request comes back as a request error and the screen stays.
        BaseResponse<String> reply = viewModel.getVerifyCodeResult().getValue();
        assertNotNull(reply);
        assertEquals(BaseResponse.ERROR_REQUEST, reply.getCode());
        assertTrue(!activity.isFinishing());

        // A registered number (code 10) goes on to the password page with what was entered.
        next(activity);
        viewModel.getVerifyCodeResult().setValue(BaseResponse.Companion.error(10, "registered"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(InputPasswordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("8012345678", started.getStringExtra("phone"));
        assertEquals("234", started.getStringExtra("phone_country_code"));
        assertTrue(activity.isFinishing());
    }
}
