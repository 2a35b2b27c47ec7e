package com.obrerel.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.Button;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.ColorModle;
import com.obrerel.ui.skin.util.SkinFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class CompleteProfileActivityTest {

    /** The word stands apart from its pill: their luminances differ clearly. */
    private static void assertReads(Button submit) {
        float pill = Color.luminance(((GradientDrawable) submit.getBackground()).getColor().getDefaultColor());
        float word = Color.luminance(submit.getCurrentTextColor());
        assertTrue("Submit's word on its pill: " + word + " on " + pill, Math.abs(word - pill) > 0.3f);
    }

    @Test
    public void submitReadsDisabledWithoutAGenderAndEnabledOnceOneIsChosen() {
        // a new account with no gender yet, in the White skin (its text colour 6 is near-black)
        SkinFactory.getInstance().applySkin(ColorModle.newWhiteColorModel(RuntimeEnvironment.getApplication()));
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), "sid", new User(), "8027770123", "byPhone", "234", 0);
        CompleteProfileActivity activity = Robolectric.buildActivity(CompleteProfileActivity.class,
                new Intent().putExtra("reg_type", 0)).setup().get();
        Button submit = activity.findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());
        assertReads(submit);

        activity.findViewById(R.id.edit_sex).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.sex_male).performClick();
        picker.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(submit.isEnabled());
        assertReads(submit);
        SkinFactory.getInstance().applySkin(ColorModle.newBlackColorModel(activity));
    }
}
