package app.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnelin.drarelia.R;
import com.google.gson.Gson;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Music;
import com.obrerel.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class ShareDialogsTest {

    @Test
    public void aSongShareShowsItsTemplatesAndShareOptions() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Music music = new Gson().fromJson("{\"musicID\":\"5001\",\"name\":\"Morning\",\"streamCount\":3}", Music.class);

        Dialog dialog = ShareDialogs.shareMusic(activity, activity.getShareHandlerRegistry(), music, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(dialog.isShowing());
        View panel = dialog.findViewById(R.id.shareDialogBottomView);
        RecyclerView options = panel.findViewById(R.id.rv_share);
        RecyclerView templates = panel.findViewById(R.id.rv_templates);
        assertTrue(options.getHeight() > 0 && options.getChildCount() > 0);
        assertTrue(templates.getHeight() > 0 && templates.getChildCount() > 0);
    }
}
