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
import com.obrerel.ui.search.adapter.BaseCommonAdapter;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.search.fragment.RecentSearchFragment;
import com.obrerel.ui.search.fragment.SearchTabsFragment;
import com.obrerel.ui.login.InputPasswordActivityTest;
import com.dalmedor.boomplayer.start.NewUserLoginGuideTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.prefs.AppSettings;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MusicApplication.class)
public class OnLineSearchMainActivityTest {

    @After
    public void leaveServer() throws Exception {
        TestBackend.leave();
    }

    private static void search(OnLineSearchMainActivity activity, String text) {
        EditText box = activity.findViewById(R.id.et_title);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A blank query is refused; "ad" suggests and then lists the two users whose names hold it. */
    @Test
    public void aUserSearchListsTheMatchingUsersFromTheServer() throws Exception {
        TestBackend.start();
        OnLineSearchMainActivity activity = Robolectric.buildActivity(OnLineSearchMainActivity.class,
                new Intent().putExtra("key_search_source", "home")).setup().visible().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentSearch);
        assertTrue(shown instanceof RecentSearchFragment);

        search(activity, "   ");
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.tip_search_key_can_not_empty),
                ((TextView) toast.getChildAt(0)).getText().toString());

        EditText box = activity.findViewById(R.id.et_title);
        box.setText("ad");
        InputPasswordActivityTest.waitUntil(() -> findText(activity, "adebayo") != null);
        assertTrue(findText(activity, "ada").isShown());
        NewUserLoginGuideTest.png(activity.getWindow().getDecorView(), "search-suggestions");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentSearch);
        assertTrue(shown instanceof SearchTabsFragment);
        InputPasswordActivityTest.waitUntil(() -> activity.findViewById(R.id.owner_name) != null);
        assertTrue(findText(activity, "ada").isShown());
        assertTrue(findText(activity, "adebayo").isShown());
        assertEquals(null, findText(activity, "grace"));
        assertTrue(findText(activity, activity.getString(R.string.users)).isShown());
        assertEquals("ad", AppSettings.getString("search_history", "").split(",")[0]);
        NewUserLoginGuideTest.png(activity.getWindow().getDecorView(), "search-users");
    }

    /** A cap set before the list arrives still limits the shown rows. */
    @Test
    public void aCapSetBeforeTheDataArrivesLimitsTheRows() {
        BaseCommonAdapter<String> adapter = new BaseCommonAdapter<String>(R.layout.item_home) {
            @Override
            protected void convert(BaseViewHolderEx holder, String item) {
            }
        };
        adapter.setItemSize(2);
        adapter.setList(Arrays.asList("a", "b", "c"));
        assertEquals(2, adapter.getItemCount());
    }

    /** The view whose text is exactly this one, a shown one first, or null. */
    private static View findText(OnLineSearchMainActivity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View hidden = null;
        for (View view : found) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                if (view.isShown()) return view;
                if (hidden == null) hidden = view;
            }
        }
        return hidden;
    }

    /** A tap on the first suggestion, the typed text itself, searches it; the next text typed gets its suggestions. */
    @Test
    public void textTypedAfterTappingTheTypedSuggestionGetsSuggestions() throws Exception {
        TestBackend.start();
        OnLineSearchMainActivity activity = Robolectric.buildActivity(OnLineSearchMainActivity.class,
                new Intent().putExtra("key_search_source", "home")).setup().visible().get();
        EditText box = activity.findViewById(R.id.et_title);
        View suggestions = activity.findViewById(R.id.rv_suggest);
        box.setText("ad");
        InputPasswordActivityTest.waitUntil(() -> findText(activity, "adebayo") != null);
        ((ViewGroup) suggestions).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentSearch) instanceof SearchTabsFragment);

        box.setText("gr");
        InputPasswordActivityTest.waitUntil(() -> findText(activity, "grace") != null);
        assertTrue(suggestions.isShown());
        assertTrue(findText(activity, "grace").isShown());
    }
}
