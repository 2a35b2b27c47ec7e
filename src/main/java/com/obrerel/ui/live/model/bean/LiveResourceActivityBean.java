/*
 * A serializable holder for an item with image URLs, a JSON URL, a link, a report flag, an id and
 * a type. Only getLink has behavior: it can rewrite the stored link through
 * LiveWebViewPreloadManager, while every other accessor stores or returns its field as is.
 */
package com.obrerel.ui.live.model.bean;

import android.text.TextUtils;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;

import java.io.Serializable;

public class LiveResourceActivityBean implements Serializable {

    private String h5ImgUrl;

    private int id;

    private String imgUrl;

    private String jsonUrl;

    private String link;

    private boolean isReport;

    private int type;


    public String getH5ImgUrl() {
        return h5ImgUrl;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    /**
     * This rewrites link lazily. If link is non-empty, ApiHosts.liveCenterHost is non-empty and
     * link does not already start with that host, it runs normalizeUrl and writes the result back
     * into the field, so the getter changes state. Any exception is swallowed and leaves link
     * unchanged. If the normalized value still lacks that prefix, the rewrite runs again on each
     * call.
     */
    public String getLink() {
        if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(ApiHosts.liveCenterHost)&&!link.startsWith(ApiHosts.liveCenterHost)) {
            try {
                link = LiveWebViewPreloadManager.getInstance().normalizeUrl(link);
            } catch (Exception e) {
            }
        }
        return link;
    }

    public int getType() {
        return type;
    }

    public boolean isReport() {
        return isReport;
    }

    public void setH5ImgUrl(String h5ImgUrl) {
        this.h5ImgUrl = h5ImgUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    public void setType(int type) {
        this.type = type;
    }
}
