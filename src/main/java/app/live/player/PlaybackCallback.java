package app.live.player;

import com.obrerel.model.Music;
import com.obrerel.ui.live.play.PlayStatus;

import java.util.List;

/**
 * 播放器回调接口，用于通知UI层各种状态变化
 */
public interface PlaybackCallback {
    // 播放列表变化
    void onPlaylistChanged(List playlist);

    // 当前索引变化
    void onIndexChanged(int index);

    // 当前进度变化
    void onPositionChanged(int positionMillis);

    // 当前URL变化
    void onUrlChanged(String url);

    // 当前音乐内容ID变化
    void onMusicIdChanged(String musicId);

    // 版权错误返回
    void onCopyrightError(int errorCode, Music item);

    // 当前音乐总时长变化
    void onDurationChanged(int durationMillis);

    // 播放状态变化
    void onStatusChanged(PlayStatus status);

    // 播放音量
    void onVolumeChanged(float volume);

    // 播放列表循环播放结束回调
    void onPlaylistEnded();
}
