/*
 * Holds the state of one playback of an Item: a random session id, the media sources (stream,
 * proxy and source URLs, data source, file descriptor, local path), track metadata, status flags
 * and a play-time model. The constructor seeds that model from the item's bean type, filling it
 * for "MUSIC" and "EPISODE" items and for episodes also setting feature flag 7. The remaining
 * members are plain accessors that other playback code writes and reads during one session.
 * Integer-keyed feature flags live in a SparseBooleanArray, so a flag that was never set reads as
 * false.
 */
package com.obrerel.biz.media;

import android.util.SparseBooleanArray;

import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;

import java.io.FileDescriptor;
import java.util.UUID;

public class PlayerParams {
    /**
     * Public and defaults to 1.
     */
    public float playbackRate = 1f;
    /**
     * Flags keyed by int; set overwrites and unset keys read false.
     */
    private final SparseBooleanArray featureFlags = new SparseBooleanArray();
    /**
     * Random UUID per instance, so two params for the same item get different ids.
     */
    private final String sessionId;
    private boolean prepared;
    private int durationMs;
    private boolean looping;
    private Item item;
    private boolean active = true;
    private String streamUrl;
    private String dataSource;
    private String proxyUrl;
    private String sourceUrl;
    private FileDescriptor fileDescriptor;
    private long fileSize;
    private PlayTimeExceptionModle playTimeModel;
    private String artistName, albumName, coverUrl, title, sourceTag, sourceKey, localPath, contentType;
    private int retryCount, seekPosition, channelCount, bitrate;
    /**
     * autoPlay defaults to true; ended and paused default to false.
     */
    private boolean autoPlay = true, ended, paused;
    private int errorCode;

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isLooping() {
        return this.looping;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    /**
     * Replaces any earlier value for the same flag.
     */
    public void setFeatureFlag(int flag, boolean status) {
        featureFlags.put(flag, status);
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setFileDescriptor(FileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * The item must be non-null, since getBeanType is called on it directly; the casts also
     * require that the bean type matches the concrete class, or a ClassCastException is thrown.
     */
    public PlayerParams(Item item) {
        this.sessionId = UUID.randomUUID().toString();
        this.item = item;
        // Created for every item, so getPlayTimeModel never returns null; items of other bean
        // types keep the model's defaults.
        playTimeModel = new PlayTimeExceptionModle();

        if ("MUSIC".equals(item.getBeanType())) {
            MusicFile music = (MusicFile) item;
            playTimeModel.setItemID(music.getMusicID());
            playTimeModel.setItemName(music.getName());
            playTimeModel.setItemType("MUSIC");
        } else if ("EPISODE".equals(item.getBeanType())) {
            Episode episode = (Episode) item;
            playTimeModel.setItemID(episode.getEpisodeID());
            playTimeModel.setItemName(episode.getTitle());
            playTimeModel.setItemType("EPISODE");
            // Episodes copy isPlayerOver into flag 7, which isFeatureFlag(7) then reports.
            setFeatureFlag(7, episode.isPlayerOver());
        }
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public FileDescriptor getFileDescriptor() {
        return this.fileDescriptor;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Returns the item's bean type string, such as "MUSIC" or "EPISODE".
     */
    public String getMediaType() {
        return item != null ? item.getBeanType() : null;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public PlayTimeExceptionModle getPlayTimeModel() {
        return playTimeModel;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getBitrate() {
        return bitrate;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * False for any flag never set.
     */
    public boolean isFeatureFlag(int flag) {
        return featureFlags.get(flag);
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isPaused() {
        return paused;
    }

}
