package app.live.data;

import com.obrerel.ui.live.model.queue.LivePlayMusic;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The Room DAO of the room's music queue (table LivePlayMusic). LivePlayMusicDaoImpl is the
 * generated implementation.
 */
public interface SydaToRepository {

    /**
     * A boxed Long lets implementations return null, while deleteByRoomId returns a primitive int.
     * List results are raw, so element types are not fixed here.
     */
    Long insertMusic(LivePlayMusic track);

    Long countMusic(String roomId, boolean hasLocalDelFlag);

    Single deleteMusicInRoom(String roomId, String musicId);

    List<LivePlayMusic> getMusicList(String roomId, boolean needSync);

    List<LivePlayMusic> findMusic(String roomId, String musicId, boolean hasLocalDelFlag);

    Flowable observeRoomMusic(String hostUserId);

    Integer updateMusicList(List items);

    List insertMusicList(List tracks);

    Flowable observeMusicList(String roomId, boolean hasLocalDelFlag);

    Single deleteMusic(LivePlayMusic track);

    int deleteByRoomId(String roomId);
}
