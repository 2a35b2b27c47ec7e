package com.obrerel.ui.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
