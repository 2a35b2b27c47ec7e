package com.obrerel.ui.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.MusicStyleInfo;
import com.obrerel.ui.equalizer.EqualizerController;
import com.obrerel.ui.equalizer.MusicStyleHandler;
import com.obrerel.ui.equalizer.view.EqCircularSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.util.UUID;

import app.prefs.AppSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class AudioEffectActivityTest {

    @Test
    public void theSwitchTurnsTheEqualizerOnAndOff() {
        offerEffects();
        AudioEffectActivity activity = Robolectric.buildActivity(AudioEffectActivity.class).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.toggleButtonEq);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        assertTrue(AppSettings.getBoolean("eq_is_open", false));
        Equalizer equalizer = EqualizerController.getInstance().getEqualizer();
        assertTrue(equalizer.getEnabled());

        toggle.performClick();
        assertFalse(AppSettings.getBoolean("eq_is_open", true));
        // switching off releases the effect
        assertThrows(IllegalStateException.class, equalizer::getEnabled);
    }

    @Test
    public void aPresetPickedFromTheListSetsItsBandLevels() {
        AudioEffectActivity activity = equalizerOnWithPresetsShown();
        TextView preset = activity.findViewById(R.id.txt_preset);
        ListView presets = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.eq_pop_listview);
        presets.performItemClick(presets.getAdapter().getView(1, null, presets), 1, 1);

        assertEquals("Classical", preset.getText().toString());
        Equalizer equalizer = EqualizerController.getInstance().getEqualizer();
        // the preset's levels, in millibels: 500 300 -200 400 400
        assertEquals(500, equalizer.getBandLevel((short) 0));
        assertEquals(-200, equalizer.getBandLevel((short) 2));
        ((ToggleButton) activity.findViewById(R.id.toggleButtonEq)).performClick();
    }

    @Test
    public void anAfricanPresetsAddButtonStandsClearOfItsName() {
        AudioEffectActivity activity = equalizerOnWithPresetsShown();
        TextView preset = activity.findViewById(R.id.txt_preset);
        chooseAmapiano(activity);

        assertEquals("Amapiano", preset.getText().toString());
        android.view.View add = activity.findViewById(R.id.img_add_eq);
        assertTrue(add.isShown());
        assertTrue(add.getLeft() >= preset.getRight());
        ((ToggleButton) activity.findViewById(R.id.toggleButtonEq)).performClick();
    }

    /** Picks the African tab's Amapiano preset from the shown presets list. */
    private static void chooseAmapiano(AudioEffectActivity activity) {
        android.view.View pop = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // the African tab's list
        androidx.viewpager.widget.ViewPager pager = pop.findViewById(R.id.pop_viewpager);
        pager.setCurrentItem(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView presets = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.eq_pop_listview);
            if (list.getCount() > 3 && "Amapiano".equals(((MusicStyleInfo) list.getAdapter().getItem(3)).getMusicStyleName())) {
                presets = list;
            }
        }
        presets.performItemClick(presets.getAdapter().getView(3, null, presets), 3, 3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDialSetToTheValueTheOtherDialLastHadIsStillApplied() {
        offerEffects();
        AudioEffectActivity activity = Robolectric.buildActivity(AudioEffectActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EqCircularSeekBar bass = activity.findViewById(R.id.seekbar_bassboost);
        EqCircularSeekBar effect = activity.findViewById(R.id.seekbar_3d_effect);

        bass.setProgress(500);
        effect.setProgress(500);

        assertEquals(500, AppSettings.getInt("effect_strength", 0));
    }

    @Test
    public void aPresetNameOfOnlySpacesIsNotStored() {
        AudioEffectActivity activity = equalizerOnWithPresetsShown();
        chooseAmapiano(activity);
        int before = MusicStyleHandler.getInstance(activity).getCustomStyles().size();

        activity.findViewById(R.id.img_add_eq).performClick();
        android.view.View create = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) create.findViewById(R.id.edit_PresetName)).setText("   ");
        create.findViewById(R.id.ok_layout).performClick();

        assertEquals(before, MusicStyleHandler.getInstance(activity).getCustomStyles().size());
        ((ToggleButton) activity.findViewById(R.id.toggleButtonEq)).performClick();
    }

    @Test
    @Config(shadows = RejectingEqualizer.class)
    public void aSavedPresetTheDeviceRejectsDoesNotCrashTheSwitch() throws Exception {
        offerEffects();
        try (java.io.FileOutputStream out = MusicApplication.getInstance()
                .openFileOutput("selected_music_style", android.content.Context.MODE_PRIVATE)) {
            out.write("{\"musicStyleValues\":[500,300,-200,400,400]}".getBytes("UTF-8"));
        }
        AppSettings.putBoolean("eq_is_open", true);

        try {
            // retried once, then given up: no endless re-creation of the effect
            EqualizerController.getInstance().setEqEnabled(true);
        } finally {
            EqualizerController.getInstance().setEqEnabled(false);
            AppSettings.putBoolean("eq_is_open", false);
        }
    }

    /** A device's equalizer that rejects every band level. */
    @Implements(Equalizer.class)
    public static class RejectingEqualizer extends ShadowEqualizer {
        @Implementation
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            return AudioEffect.ERROR_BAD_VALUE;
        }
    }

    /** The equalizer page with the device's effects, switched on, its preset pop-up shown and laid out. */
    private static AudioEffectActivity equalizerOnWithPresetsShown() {
        offerEffects();
        AudioEffectActivity activity = Robolectric.buildActivity(AudioEffectActivity.class).setup().get();
        ((ToggleButton) activity.findViewById(R.id.toggleButtonEq)).performClick();
        activity.findViewById(R.id.txt_preset).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // the shown pop-up lays out its pages
        return activity;
    }

    /** The effects a device offers. */
    private static void offerEffects() {
        for (UUID type : new UUID[]{AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
                AudioEffect.EFFECT_TYPE_VIRTUALIZER}) {
            ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(),
                    AudioEffect.EFFECT_INSERT, type.toString(), "device"));
        }
    }
}
