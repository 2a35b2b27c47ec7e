/*
 * Converts model items into the shapes sent to remote clients. toPlayerInfoJson combines a
 * MusicFile or Episode with the fallback engine's playing flag and position and the playlist's
 * loop mode, then serializes the result with Gson. toTrackInfo maps a Music record to a TrackInfo,
 * using empty strings for missing fields.
 */
package app.notification;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.PlaybackControl;
import com.obrerel.biz.media.Playlist;
import com.obrerel.biz.remote.RemotePlayerInfo;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.storage.cache.AlbumArtCache;
import com.obrerel.storage.cache.ItemCache;
import com.google.gson.Gson;

public abstract class TrackInfoUtils {

    public static  String toPlayerInfoJson(Item musicFile) {

        // A null item returns "{}" before the engine is touched; for any other item,
        // getFallbackEngine must return non-null.
        if (musicFile == null) return "{}";

        PlaybackControl playbackControl = PlayManager.getInstance().getFallbackEngine();
        boolean isPlaying = playbackControl.isPlaying();

        String albumCoverUrl = "";
        String trackID = "";
        String trackName = "";
        String trackPath = "";
        String artistName = "";
        String albumName = "";
        int trackDuration = 0;
        int trackCurrentDuration = 0;


        // MusicFile durations are in milliseconds, and Episode durations are multiplied by 1000 to
        // match, so the final /1000 gives seconds; an episode of 180 becomes 180000, then 180. A
        // file path is filled in only for local or third-party tracks.
        if (musicFile instanceof MusicFile) {
            MusicFile track = (MusicFile) musicFile;
            trackID = track.getMusicID();
            albumCoverUrl = AlbumArtCache.getCoverUrl(musicFile);
            trackName = (track.getName() == null) ? "" : track.getName();
            artistName = (track.getArtist() == null) ? "" : track.getArtist();
            albumName = track.getAlbumt();
            if (track.isLocal() || track.isThirdPartMusic()) {
                trackPath = track.getFilePath() == null ? "" : track.getFilePath();
            }
            trackDuration = track.getDuration();

        } else if (musicFile instanceof Episode) {
            Episode track = (Episode) musicFile;
            trackID = track.getEpisodeID();
            albumCoverUrl = AlbumArtCache.getCoverUrl(musicFile);
            trackName = (track.getTitle() == null) ? "" : track.getTitle();
            artistName = (track.getBeAuthor() == null || track.getBeAuthor().getName() == null) ? "" : track.getBeAuthor().getName();
            trackDuration = track.getDuration() * 1000;
        }
        // Other Item types keep the empty defaults but still report the engine's position, which
        // is passed on without the /1000 scaling.
        trackCurrentDuration = playbackControl.getPosition();

        Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
        // Loop mode defaults to 0 when there is no current playlist.
        int playMode = 0;
        if (null != playlist) {
            playMode = playlist.getLoopPlayMode();
        }
        RemotePlayerInfo remotePlayerInfo = new RemotePlayerInfo(trackID,
                trackName,
                albumCoverUrl,
                albumName,
                artistName,
                trackPath,
                isPlaying,
                trackCurrentDuration,
                trackDuration / 1000,
                playMode);
        return new Gson().toJson(remotePlayerInfo);
    }


    public static TrackInfo toTrackInfo(Music track) {
        // The cover URL is resolved through ItemCache only when a cover exists. The album name is
        // empty when the track has no album.
        String albumCoverUrl = (track.getAlbumCover() == null) ? "" : ItemCache.getInstance().getApiUrl(track.getAlbumCover());
        String trackName = (track.getName() == null) ? "" : track.getName();
        String artistName = (track.getArtist() == null) ? "" : track.getArtist();
        String albumName = "";
        if (track.getBeAlbum() != null) {
            albumName = track.getBeAlbum().getName();
        }

        return new TrackInfo(
                track.getMusicID(),
                trackName,
                albumCoverUrl,
                albumName,
                artistName);
    }
}
