package com.live.voice_room.live.model;

import android.text.TextUtils;

import com.live.voice_room.live.model.bean.LiveResourceActivityBean;

import com.drarelia.base.net.HostConfig;
import com.drarelia.base.utils.ImageUrlHelper;

import java.util.List;

import util.LinkRewriter;
import com.obrerel.lib.util.ImageUrlUtils;

public class LiveActivityBean {
    /**
     * The fan club entry reuses the FirstRecharged type; both entries carry only an image and a
     * link.
     */
    private FirstRecharged lordeRio;
    private FirstRecharged firstRecharged;
    private List<LiveResourceActivityBean> resourceActivityList;

    public FirstRecharged getLordeRio() {
        return lordeRio;
    }

    public FirstRecharged getFirstRecharged() {
        return firstRecharged;
    }

    public List<LiveResourceActivityBean> getResourceActivityList() {
        return resourceActivityList;
    }

    public void setLordeRio(FirstRecharged lordeRio) {
        this.lordeRio = lordeRio;
    }

    public void setFirstRecharged(FirstRecharged firstRecharged) {
        this.firstRecharged = firstRecharged;
    }

    public void setResourceActivityList(List<LiveResourceActivityBean> resourceActivityList) {
        this.resourceActivityList = resourceActivityList;
    }

    public static class FirstRecharged {
        private String imgUrl;
        private String link;

        /**
         * Null or empty imgUrl gives an empty string, never null, so callers can bind the result
         * straight to views.
         */
        public String getActivityCoverUrl() {
            return (imgUrl == null || imgUrl.isEmpty()) ? "" : ImageUrlHelper.getInstance().getImageUrl(imgUrl);
        }

        /**
         * Same as getActivityCoverUrl, except that the path passes through ImageUrlUtils.addSuffix with
         * "_android." before it is turned into a URL.
         */
        public String getLordeRioCoverUrl() {
            return (imgUrl == null || imgUrl.isEmpty()) ? "" : ImageUrlHelper.getInstance().getImageUrl(ImageUrlUtils.addSuffix(imgUrl, "_android."));
        }

        public String getLink() {
            // Only links that are non-empty and do not already start with HostConfig.h5BaseUrl are
            // resolved. An empty link or an empty baseUrl returns the field unchanged, null
            // included.
            if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(HostConfig.h5BaseUrl) && !link.startsWith(HostConfig.h5BaseUrl)) {
                try {
                    // Writes the resolved value back into the field, so later calls see that
                    // value. If it starts with baseUrl, it is not resolved again.
                    link = LinkRewriter.getInstance().rewrite(link);
                    return link;
                } catch (Exception e) {
                    // fall back to the unresolved link
                }
            }
            return link;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
