/*
 * Keeps download files in a LinkedHashMap keyed by a FileDownloadKeyBean built from each file, so
 * getAllFiles returns them in insertion order. Lookups accept either a ready key or an id/type
 * pair that is turned into a key first. getAllFiles returns a new list, so callers can iterate it
 * while entries are removed from the queue.
 */
package com.obrerel.biz.download.utils;

import com.obrerel.model.DownloadFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载队列容器 管理待下载文件的集合，支持添加、查询、删除操作 使用LinkedHashMap保持文件添加顺序，便于按序处理下载任务
 */
public class DownloadFileQueue {
    private final Map files;

    public DownloadFileQueue() {
        files = new LinkedHashMap();
    }

    public void addFile(DownloadFile file) {
        FileDownloadKeyBean key = FileDownloadKeyBean.fromDownloadFile(file);
        // The first insert wins: a later file with an equal key is ignored, so it neither replaces
        // the stored file nor moves it in the order.
        if (files.containsKey(key)) {
            return;
        }
        files.put(key, file);
    }

    public boolean containsFile(FileDownloadKeyBean key) {
        return files.containsKey(key);
    }

    public boolean containsFileByIdAndType(String downloadId, String itemType) {
        FileDownloadKeyBean key = new FileDownloadKeyBean(downloadId, itemType);
        return files.containsKey(key);
    }

    public DownloadFile getFile(FileDownloadKeyBean key) {
        return (DownloadFile) files.get(key);
    }

    public DownloadFile getFileByIdAndType(String downloadId, String itemType) {
        FileDownloadKeyBean key = new FileDownloadKeyBean(downloadId, itemType);
        return (DownloadFile) files.get(key);
    }

    public List getAllFiles() {
        return new ArrayList(files.values());
    }

    public DownloadFile removeFile(FileDownloadKeyBean key) {
        return (DownloadFile) files.remove(key);
    }
}
