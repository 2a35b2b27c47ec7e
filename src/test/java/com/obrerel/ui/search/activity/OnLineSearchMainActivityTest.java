package com.obrerel.ui.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.search.fragment.RecentSearchFragment;
import com.obrerel.ui.search.fragment.SearchTabsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppSettings;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class OnLineSearchMainActivityTest {

    private static void search(OnLineSearchMainActivity activity, String text) {
        EditText box = activity.findViewById(R.id.et_title);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aQueryOpensTheResultTabsAndItsFailedRequestShowsTheNoNetworkState() throws Exception {
        OnLineSearchMainActivity activity = Robolectric.buildActivity(OnLineSearchMainActivity.class,
                new Intent().putExtra("key_search_source", "home")).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentSearch);
        assertTrue(shown instanceof RecentSearchFragment);

        search(activity, "   ");
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.tip_search_key_can_not_empty),
                ((TextView) toast.getChildAt(0)).getText().toString());

        search(activity, "burna boy");
        shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentSearch);
        assertTrue(shown instanceof SearchTabsFragment);
        long deadline = System.currentTimeMillis() + 20000;
        View empty = null;
        while (empty == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            empty = findText(activity, R.string.no_internet_connection);
        }
        assertTrue(empty != null && empty.isShown());
        assertEquals("burna boy", AppSettings.getString("search_history", "").split(",")[0]);
    }

    private static View findText(OnLineSearchMainActivity activity, int resId) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(resId), View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
