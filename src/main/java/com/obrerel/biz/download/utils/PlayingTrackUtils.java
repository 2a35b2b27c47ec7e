/*
 * Reports whether the given non-platform track ID is the selected track of the current playlist
 * and that track is a MusicFile flagged for external single-track playback. Any other case,
 * including no playlist or no selection, returns false.
 */
package com.obrerel.biz.download.utils;

import android.text.TextUtils;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.Playlist;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;

public abstract class PlayingTrackUtils {

    public static boolean isPlayingExternally(String musicID) {
        if (Music.isPlatform(musicID)) {
            return false;
        }
        Playlist playList = PlayManager.getInstance().getCurrentPlaylist();
        if (playList == null) {
            return false;
        }
        Item t = playList.getSelectedTrack();
        if (t != null && !TextUtils.isEmpty(t.getItemID()) && t.getItemID().equals(musicID)) {
            if(t instanceof MusicFile) {
                return ((MusicFile) t).isExternPlaySingleMusic();
            }
            return false;
        }
        return false;
    }
}
