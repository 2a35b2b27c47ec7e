/*
 * Serializable description of one resource entry for a room: id, room id, a numeric type, a string
 * resourceType, image URLs and two links. Every accessor is a plain read or write, and unlike
 * LiveResourceActivityBean, getLink returns the stored link without rewriting it.
 */
package com.live.voice_room.live.model.bean;

import java.io.Serializable;

public class LiveResourceDetailBean implements Serializable {

    private int id;
    private String imgUrl;
    /**
     * link and webviewLink are kept separately; nothing here derives one from the other or checks
     * either against a base URL.
     */
    private String link;
    private String resourceType;
    private int roomId;
    /**
     * The int type and the String resourceType are independent fields, and no code here keeps them
     * consistent.
     */
    private int type;
    private String webviewLink;
    private String h5ImgUrl;

    public String getH5ImgUrl() {
        return h5ImgUrl;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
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

    public String getWebviewLink() {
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
