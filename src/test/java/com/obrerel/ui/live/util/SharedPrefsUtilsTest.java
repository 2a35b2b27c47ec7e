package com.obrerel.ui.live.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsUtilsTest {

    @Test
    public void aFlagPutUnderTheDefaultNameReadsBackFromThere() {
        assertFalse(SharedPrefsUtils.getDefaultBoolean("live_guide_shown"));
        SharedPrefsUtils.putDefaultBoolean("live_guide_shown", true);
        assertTrue(SharedPrefsUtils.getDefaultBoolean("live_guide_shown"));
        assertFalse(SharedPrefsUtils.getBoolean2("other_prefs", "live_guide_shown", false));
    }
}
