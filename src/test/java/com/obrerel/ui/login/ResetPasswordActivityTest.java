package com.obrerel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.ui.setting.SetNewPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppSettings;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class ResetPasswordActivityTest {

    @Test
    public void theLabelNamesTheAccountAndHighlightsItFromTheBracket() {
        // started the way VerifyCodeActivity.startNextActivity starts it for an e-mail reset
        Intent intent = new Intent().putExtra("current_mode", 1).putExtra("email_address", "ann@example.com")
                .putExtra("token", "reset-token");
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();

        CharSequence label = ((TextView) activity.findViewById(R.id.tvPhonePasswordLabel)).getText();
        String text = label.toString();
        assertEquals(activity.getString(R.string.reset_password_lable, "ann@example.com"), text);
        Spanned spanned = (Spanned) label;
        ForegroundColorSpan[] spans = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("(ann@example.com)", text.substring(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])));
    }

    @Test
    public void aNewPasswordSetByPhoneIsRememberedForThatPhone() throws Exception {
        StubServer server = TestBackend.start();
        try {
            String code = server.store.issueCode("fpw 234 8031234567");
            String token = ApiManager.getApi().checkFPWVerifyCode("8031234567", "234", code).blockingFirst()
                    .get("token").getAsString();
            ActivityController<SetNewPasswordActivity> page = submitNewPassword(token);
            SetNewPasswordActivity activity = page.get();
            InputPasswordActivityTest.waitUntil(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals("8031234567", AppSettings.getString("LAST_AUTH_ACCOUNT", null));
            assertEquals(200, shadowOf(activity).getResultCode());
            assertEquals("secret1", shadowOf(activity).getResultIntent().getStringExtra("newPwd"));
            page.destroy();
        } finally {
            TestBackend.leave();
        }
    }

    @Test
    public void aRefusedResetIsToldAndTheScreenStays() throws Exception {
        TestBackend.start();
        try {
            ActivityController<SetNewPasswordActivity> page = submitNewPassword("expired-token");
            SetNewPasswordActivity activity = page.get();
            InputPasswordActivityTest.waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("The verification has expired, please try again", InputPhoneOrEmailActivityTest.lastToast());
            assertFalse(activity.isFinishing());
            page.destroy();
        } finally {
            TestBackend.leave();
        }
    }

    /** Sets password secret1 on the new-password page of phone 234 8031234567 with that reset token. */
    private static ActivityController<SetNewPasswordActivity> submitNewPassword(String token) {
        Intent intent = new Intent().putExtra("phone_number", "8031234567").putExtra("captcha", token)
                .putExtra("country_code", "234");
        ActivityController<SetNewPasswordActivity> page = Robolectric.buildActivity(SetNewPasswordActivity.class, intent).setup();
        SetNewPasswordActivity activity = page.get();
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText("secret1");
        ((EditText) activity.findViewById(R.id.et_confirm_pwd)).setText("secret1");
        activity.findViewById(R.id.btn_done).performClick();
        return page;
    }
}
