package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnelin.drarelia.R;
import com.google.gson.Gson;
import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.User;
import com.obrerel.model.buzz.ShareLiveData;
import com.obrerel.ui.setting.SettingActivity;
import com.obrerel.ui.share.control.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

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

    @Test
    public void afterCancelATapOnTheSongsPictureBringsTheSharePanelBack() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Music music = new Gson().fromJson("{\"musicID\":\"5003\",\"name\":\"Noon\",\"streamCount\":2}", Music.class);

        ShareDialog2 dialog = (ShareDialog2) ShareDialogs.shareMusic(activity, activity.getShareHandlerRegistry(), music, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        dialog.findViewById(R.id.shareDialogBottomView).findViewById(R.id.tv_hide).performClick(); // Cancel
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(dialog.isShowing() && !dialog.isBottomShowing());
        View pager = dialog.findViewById(R.id.viewPager);
        assertTrue(pager.getHeight() > 0); // the first-time guide lies over the picture, not in its place
        pager.findViewById(R.id.rootView).performClick();
        assertTrue(dialog.isBottomShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void aSongShareShowsOneRowOfTargetsAndFourFitTheWidth() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Music music = new Gson().fromJson("{\"musicID\":\"5002\",\"name\":\"Dusk\",\"streamCount\":7}", Music.class);

        Dialog dialog = ShareDialogs.shareMusic(activity, activity.getShareHandlerRegistry(), music, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the screenshot panel, hidden as the dialog is built, takes no room
        assertEquals(0, dialog.findViewById(R.id.shareDialogBottomScreenshotView).getHeight());
        RecyclerView options = dialog.findViewById(R.id.shareDialogBottomView).findViewById(R.id.rv_share);
        // a phone's width holds four targets whole (WhatsApp, Facebook, Instagram, Via text)
        assertTrue(options.getChildAt(3).getRight() <= options.getWidth());
    }

    @Test
    public void aProfileShareListsItsTargetsAndViaTextOpensTheMessagesApp() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        User grace = new Gson().fromJson("{\"afid\":777003,\"userName\":\"grace\",\"sex\":\"F\"}", User.class);

        ShareDialogs.shareUserProfile(activity, activity.getShareHandlerRegistry(), grace, false, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView targets = dialog.findViewById(R.id.rv_share_top);
        assertTrue(targets.getHeight() > 0 && targets.getChildCount() > 0);

        target(dialog, activity.getString(R.string.via_text)).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("/share/shareUser/777003"));
    }

    @Test
    public void aRoomShareListsItsTargetsAndCopyLinkCopiesTheRoomsLink() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShareLiveData room = new ShareLiveData();
        room.setLiveShareType(1);
        room.setRoomId("500102");
        room.setShareUserId("777001");
        room.setRoomName("Late night chat");

        Dialog dialog = ShareDialogs.showLiveEndShare(activity, activity.getHelper(), room, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView targets = dialog.findViewById(R.id.rv_share_top);
        assertTrue(targets.getHeight() > 0 && targets.getChildCount() > 0);

        targets.scrollToPosition(targets.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        target(dialog, activity.getString(R.string.copy_url)).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < 200 && clipboard.getPrimaryClip() == null; i++) { // the link is copied once made
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("roomId=500102"));
    }

    @Test
    public void featurePhoneSendsTheDownloadedSongAsABpfFileOverBluetooth() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File mp3 = new File(activity.getExternalFilesDir(null), "River Song.mp3");
        Files.write(mp3.toPath(), new byte[4000]);
        MusicFile song = new Gson().fromJson("{\"musicID\":\"1002\",\"name\":\"River Song\",\"permission\":9}", MusicFile.class);
        song.setLocalFile(mp3.getPath());
        LocalMediaCacheManager.getInstance().addMusic(song);

        Dialog dialog = ShareDialogs.shareMusic(activity, activity.getShareHandlerRegistry(), song, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView options = dialog.findViewById(R.id.shareDialogBottomView).findViewById(R.id.rv_share);
        options.scrollToPosition(options.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArrayList<View> found = new ArrayList<>();
        options.findViewsWithText(found, activity.getString(R.string.feature_phone), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Intent chooser = null;
        for (int i = 0; i < 50 && chooser == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri bpf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.musicapp.fileprovider", bpf.getAuthority());
        assertTrue(bpf.getPath().endsWith(".bpf"));
    }

    @Test
    public void anSmsShareWithAPictureKeepsTheTextAndLinkInTheMessage() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "sms_share.jpg");
        Files.write(picture.toPath(), new byte[100]);
        SmsShare sms = new SmsShare(1);
        sms.setActivity(activity);
        sms.setImagePath(picture.getPath());

        sms.share(new ShareContent("River Song", "Listen to River Song", null,
                "https://www.musicapp.example/share/music/1002", null, ShareContent.MUSIC, null), "test");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String body = send.getStringExtra("sms_body");
        assertTrue(body.startsWith("Listen to River Song ") && body.contains("/share/music/1002"));
    }

    /** The share target (its row in the dialog's list) that shows the text. */
    private static View target(Dialog dialog, String text) {
        RecyclerView targets = dialog.findViewById(R.id.rv_share_top);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < targets.getChildCount(); i++) {
            targets.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return targets.getChildAt(i);
        }
        throw new AssertionError("no target " + text);
    }
}
