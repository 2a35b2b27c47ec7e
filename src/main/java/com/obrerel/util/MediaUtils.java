/*
 * Static helpers for the fallback playback engine and for ringtones. controlPlayback takes the
 * engine from PlayManager, may post a change event on LiveEventBus, and then either stops the
 * engine or switches it to shuffle, depending on its playlist and the flags. setAsRingtone needs
 * the main activity. Without permission to write system settings, it registers a result listener
 * under request code 3000 and opens the system screen for that permission. applyRingtone runs once
 * that screen returns, or at once when the permission is already held.
 */
package com.obrerel.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.media.Playlist;
import com.obrerel.common.base.ActivityResultListener;
import com.obrerel.model.Ringtone;
import com.obrerel.ui.main.MainActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.core.ActivityStack;

public abstract class MediaUtils {


    public static void controlPlayback(boolean isResumeVlume, boolean isPass) {
        PlaybackControl stopPlay = PlayManager.getInstance().getFallbackEngine();
        if (stopPlay == null) {
            return;
        }


        // The event is skipped only when isPass is true, the device is online and the engine is
        // idle.
        if (!isPass || !NetworkUtils2.isOnline()||stopPlay.isPlaying()) {
            notifyPlayingMusicChanged();
        }

        Playlist playlist = stopPlay.getPlaylist();
        // A null or empty playlist always stops the engine. Otherwise, isResumeVlume true turns on
        // shuffle for a playing engine or stops an idle one, and false leaves the engine
        // untouched.
        if (playlist != null && !playlist.isEmpty()) {
            if(isResumeVlume) {
                if(stopPlay.isPlaying()) {
                    stopPlay.setShuffle(true);
                }else {
                    stopPlay.stop();
                }
            }
        } else {
            stopPlay.stop();
        }

    }

    public static void notifyPlayingMusicChanged(){
        LiveEventBus.get("playing.music.changed.action").post("playing.music.changed.action");
    }

    public static void setAsRingtone(Ringtone item) {
        MainActivity context = ActivityStack.getInstance().getMainActivity();
        Activity hostActivity = context;
        if (hostActivity == null) return;
        if (!Settings.System.canWrite(hostActivity)) {
            int reqCode = 3000;
            context.putResultListener(reqCode, new ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Runs whatever resultCode the settings screen returns; applyRingtone checks
                    // the permission again, so a refusal ends with nothing set.
                    if (requestCode == reqCode) {
                        applyRingtone(hostActivity, item);
                    }
                }
            });

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + hostActivity.getPackageName()));
            try {
                hostActivity.startActivityForResult(intent, reqCode);
            } catch (Exception e) {
                // Silently handle permission request failure
            }
        } else {
            applyRingtone(hostActivity, item);
        }
    }

    public static void applyRingtone(final Activity activity, final Ringtone item) {
        if (!Settings.System.canWrite(activity)) {

            return;
        }
        NetworkUtils2.setAsRingtoneAsync(item.localPath, activity);
        ToastUtils2.showToastByResId(R.string.set_up_successfully);

    }
}
