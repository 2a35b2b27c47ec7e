/*
 * Identifies a download for equality and hashing. For EPISODE, MUSIC or VIDEO the type plus that
 * type's own id decides the match; any other type falls back to the download ID. Keys are built
 * either from a raw key and type or from a DownloadFile, which also records the download ID. The
 * setters can change fields afterwards, which changes hashCode and equals too.
 */
package com.obrerel.biz.download.utils;

import android.text.TextUtils;

import com.obrerel.model.DownloadFile;

import java.io.Serializable;

class FileDownloadKeyBean implements Serializable {
    private String downloadId;
    private String musicId;
    private String episodeID;
    private String videoId;
    private String itemType;

    /**
     * The key is stored only in the field for its type. For any other type only itemType is set,
     * so downloadId stays null.
     */
    FileDownloadKeyBean(String key, String type) {
        this.itemType = type;
        if ("EPISODE".equals(itemType)) {
            episodeID = key;
        } else if ("MUSIC".equals(itemType)) {
            musicId = key;
        } else if ("VIDEO".equals(itemType)) {
            videoId = key;
        }
    }

    private FileDownloadKeyBean(String downloadId) {
        this.downloadId = downloadId;

    }

    /**
     * downloadId is always set here; each type also copies its own id.
     */
    public static FileDownloadKeyBean fromDownloadFile(DownloadFile file) {
        // For EPISODE and MUSIC the nested episode or music file must be non-null, or the getter
        // chain throws.
        String itemType = file.getItemType();
        FileDownloadKeyBean bean = new FileDownloadKeyBean(file.getDownloadID());
        bean.itemType = itemType;
        if ("EPISODE".equals(itemType)) {
            bean.episodeID = file.getEpisode().getEpisodeID();
        } else if ("MUSIC".equals(itemType)) {
            bean.musicId = file.getMusicFile().getMusicID();
        } else if ("VIDEO".equals(itemType)) {
            // Videos take the item ID directly instead of reading it from a nested object.
            bean.videoId = file.getItemID();
        }
        return bean;
    }

    @Override
    public int hashCode() {
        // The identity hash is used only when the chosen id is null or empty. For example, a MUSIC
        // key with musicId "42" hashes as "42".hashCode(), matching any other MUSIC key with that
        // id whatever its downloadId.
        int superCode = super.hashCode();
        if ("EPISODE".equals(itemType)) {
            return !TextUtils.isEmpty(episodeID) ? episodeID.hashCode() : superCode;
        } else if ("MUSIC".equals(itemType)) {
            return !TextUtils.isEmpty(musicId) ? musicId.hashCode() : superCode;
        } else if ("VIDEO".equals(itemType)) {
            return !TextUtils.isEmpty(videoId) ? videoId.hashCode() : superCode;
        } else {
            return !TextUtils.isEmpty(downloadId) ? downloadId.hashCode() : superCode;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FileDownloadKeyBean bean = (FileDownloadKeyBean) obj;
        // The type is compared first, so a MUSIC key and a VIDEO key with the same id string are
        // unequal.
        if (!TextUtils.equals(itemType, bean.itemType)) {
            return false;
        }
        // Once the types match, branching on either bean's type gives the same result.
        if ("EPISODE".equals(itemType)) {
            return TextUtils.equals(bean.episodeID, episodeID);
        } else if ("MUSIC".equals(bean.itemType)) {
            return TextUtils.equals(bean.musicId, musicId);
        } else if ("VIDEO".equals(bean.itemType)) {
            return TextUtils.equals(bean.videoId, videoId);
        } else {
            // Two null downloadIds compare equal under TextUtils.equals.
            return TextUtils.equals(bean.downloadId, downloadId);
        }
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getEpisodeID() {
        return episodeID;
    }

    public void setEpisodeID(String episodeID) {
        this.episodeID = episodeID;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
