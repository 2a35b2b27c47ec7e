package com.obrerel.ui.skin;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.skin.util.SkinFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.prefs.AppSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class SkinSettingActivityTest {

    @Test
    public void tappingAnOptionAppliesThatSkinAndMarksIt() {
        SkinSettingActivity activity = Robolectric.buildActivity(SkinSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select_black).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_select_white).getVisibility());

        activity.findViewById(R.id.cl_white).performClick();
        assertEquals("White", SkinFactory.getInstance().getSkinName());
        assertEquals("White", AppSettings.getString("skin_name", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select_white).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_select_black).getVisibility());

        activity.findViewById(R.id.cl_black).performClick();
        assertEquals("Dark", SkinFactory.getInstance().getSkinName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select_black).getVisibility());
    }
}
