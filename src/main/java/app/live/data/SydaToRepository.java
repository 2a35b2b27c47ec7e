package app.live.data;

import com.obrerel.ui.live.model.queue.LivePlayMusic;

import java.util.List;

import io.reactivex.Observable;
import app.live.queue.QueueResult;

public interface SydaToRepository {

    /**
     * A boxed Long lets implementations return null, while indexOfItem returns a primitive int.
     * List results are raw, so element types are not fixed here.
     */
    Long enqueueTrack(LivePlayMusic track);

    Long enqueuePlaylist(String playlistId, boolean keepRemote);

    QueueResult fetchResult(String roomId, String playlistId);

    List loadTracks(String roomId, boolean keepRemote);

    List searchTracks(String roomId, String playlistId, boolean keepRemote);

    Observable loadPlaylist(String roomId);

    Integer countItems(List items);

    List listTracks(List items);

    Observable filterTracks(String query, boolean escapeRegex);

    QueueResult toQueueItem(LivePlayMusic track);

    int indexOfItem(String trackId);
}
