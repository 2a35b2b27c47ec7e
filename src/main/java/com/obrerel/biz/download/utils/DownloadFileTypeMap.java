/*
 * Splits download files into three HashMaps by item type, "EPISODE", "MUSIC" or "VIDEO", each
 * keyed by a FileDownloadKeyBean built from the file. Lookups choose the map from the key's item
 * type or from the given type, and return null for any other type. Whole-list copies are offered
 * for episodes and music only, as new unordered lists.
 */
package com.obrerel.biz.download.utils;

import com.obrerel.model.DownloadFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按类型分类的下载文件容器 管理Episode、Music、Video三种类型的文件，支持按类型查询
 */
public class DownloadFileTypeMap {
    private final Map episodeFiles;
    private final Map musicFiles;
    private final Map videoFiles;

    public DownloadFileTypeMap() {
        episodeFiles = new HashMap();
        musicFiles = new HashMap();
        videoFiles = new HashMap();
    }

    public void addFile(DownloadFile file) {
        FileDownloadKeyBean key = FileDownloadKeyBean.fromDownloadFile(file);
        // A file whose type matches none of the three strings is dropped without notice. As in the
        // queue, an entry already stored under an equal key is kept.
        if ("EPISODE".equals(file.getItemType())) {
            if (!episodeFiles.containsKey(key)) {
                episodeFiles.put(key, file);
            }
        } else if ("MUSIC".equals(file.getItemType())) {
            if (!musicFiles.containsKey(key)) {
                musicFiles.put(key, file);
            }
        } else if ("VIDEO".equals(file.getItemType())) {
            if (!videoFiles.containsKey(key)) {
                videoFiles.put(key, file);
            }
        }
    }

    /**
     * Checks only the music and video maps, so an episode key never matches here.
     */
    public boolean containsMusicOrVideo(FileDownloadKeyBean key) {
        return musicFiles.containsKey(key) || videoFiles.containsKey(key);
    }

    public DownloadFile getFile(FileDownloadKeyBean key) {
        if ("EPISODE".equals(key.getItemType())) {
            return (DownloadFile) episodeFiles.get(key);
        } else if ("MUSIC".equals(key.getItemType())) {
            return (DownloadFile) musicFiles.get(key);
        } else if ("VIDEO".equals(key.getItemType())) {
            return (DownloadFile) videoFiles.get(key);
        }
        return null;
    }

    public DownloadFile getFileByIdAndType(String itemId, String itemType) {
        FileDownloadKeyBean key = new FileDownloadKeyBean(itemId, itemType);
        if ("EPISODE".equals(itemType)) {
            return (DownloadFile) episodeFiles.get(key);
        } else if ("MUSIC".equals(itemType)) {
            return (DownloadFile) musicFiles.get(key);
        } else if ("VIDEO".equals(itemType)) {
            return (DownloadFile) videoFiles.get(key);
        }
        return null;
    }

    public List getEpisodeFiles() {
        return new ArrayList(episodeFiles.values());
    }

    public List getMusicFiles() {
        return new ArrayList(musicFiles.values());
    }
}
