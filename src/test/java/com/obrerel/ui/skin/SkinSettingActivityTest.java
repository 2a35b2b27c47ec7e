package com.obrerel.ui.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.main.MainActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void theSkinChangeIsAnnouncedWithTheNewColorsSet() {
        ActivityController<SkinSettingActivity> page = Robolectric.buildActivity(SkinSettingActivity.class).setup();
        List<Integer> heard = new ArrayList<>();
        Observer<Object> observer = o -> heard.add(SkinAttribute.bgColor1);
        LiveEventBus.get(SkinFactory.skinChangeEvent).observeForever(observer);
        try {
            page.get().findViewById(R.id.cl_white).performClick();
            assertEquals(Integer.valueOf(0xFFFFFFFF), heard.get(heard.size() - 1));
        } finally {
            LiveEventBus.get(SkinFactory.skinChangeEvent).removeObserver(observer);
            page.get().findViewById(R.id.cl_black).performClick();
            page.destroy();
        }
    }

    @Test
    public void aChosenSkinRepaintsTheMainScreen() throws Exception {
        MusicApplication application = (MusicApplication) RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.facebook.sdk.ApplicationId", "1234");
        meta.putString("com.facebook.sdk.ClientToken", "token");
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData = meta;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = main.findViewById(R.id.coordinator_layout);

        SkinSettingActivity skins = Robolectric.buildActivity(SkinSettingActivity.class).setup().get();
        skins.findViewById(R.id.cl_white).performClick();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) page.getBackground()).getColor());
        skins.findViewById(R.id.cl_black).performClick();
        assertEquals(0xFF121212, ((ColorDrawable) page.getBackground()).getColor());
    }
}
