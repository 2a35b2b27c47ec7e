/*
 * Serializable description of one resource activity: ids, image and JSON URLs, a type and a link.
 * The link is the one field with logic, because getLink checks it against HostConfig.h5BaseUrl and
 * may replace it with LinkRewriter's output.
 */
package com.live.voice_room.live.model.bean;

import android.text.TextUtils;

import com.drarelia.base.net.HostConfig;
import util.LinkRewriter;

import java.io.Serializable;

public class LiveResourceActivityBean implements Serializable {

    private int id;
    private String imgUrl;
    private String jsonUrl;
    private String link;
    private int type;
    private String h5ImgUrl;


    /**
     * The rewritten value is written back into the field, so the first call can change what later
     * calls and serialization see. When link or h5BaseUrl is empty, or the link already begins
     * with the base URL, the stored link is returned unchanged. An exception from rewrite leaves
     * the field as it was.
     */
    public String getLink() {
        // Links that do not start with the configured base URL are rewritten
        if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(HostConfig.h5BaseUrl) && !link.startsWith(HostConfig.h5BaseUrl)) {
            try {
                link = LinkRewriter.getInstance().rewrite(link);
            }catch (Exception e){}
        }
        return link;
    }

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

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }
}
