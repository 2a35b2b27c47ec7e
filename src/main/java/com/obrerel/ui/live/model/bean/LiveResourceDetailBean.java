/*
 * A serializable holder for a resource entry with image URLs, two links, a resource type, a room
 * id and a type. Two getters, getLink and getWebviewLink, apply the same lazy normalization
 * through LiveWebViewPreloadManager when the value does not start with ApiHosts.liveCenterHost.
 * All other accessors simply store or return fields.
 */
package com.obrerel.ui.live.model.bean;

import android.text.TextUtils;

import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;

import java.io.Serializable;

public class LiveResourceDetailBean implements Serializable {

    private String h5ImgUrl;

    private int id;

    private String imgUrl;

    private String link;

    private String resourceType;

    private int roomId;

    private int type;

    private String webviewLink;

    public String getH5ImgUrl() {
        return h5ImgUrl;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * When link is non-empty, the live center host is non-empty and link does not start with that
     * host, it is passed through normalizeUrl and the result overwrites the field. An exception
     * leaves it unchanged. A null or empty link is returned as is.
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

    public String getResourceType() {
        return resourceType;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getType() {
        return type;
    }

    /**
     * This follows the same rule as getLink, but applies it to webviewLink on its own. Each field
     * is normalized and cached separately, so calling one getter never changes the other field.
     */
    public String getWebviewLink() {
        if (!TextUtils.isEmpty(webviewLink) && !TextUtils.isEmpty(ApiHosts.liveCenterHost)&&!webviewLink.startsWith(ApiHosts.liveCenterHost)) {
            try {
                webviewLink = LiveWebViewPreloadManager.getInstance().normalizeUrl(webviewLink);
            } catch (Exception e) {
            }
        }
        return webviewLink;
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



    public void setLink(String link) {
        this.link = link;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebviewLink(String webviewLink) {
        this.webviewLink = webviewLink;
    }
}
