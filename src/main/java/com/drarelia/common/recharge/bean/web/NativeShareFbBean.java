/*
 * Describes a share as a shareType string and a ShareData. ShareData holds a content url and a
 * list of PhotoBean entries, and each entry has a caption, an image url and a userGenerated flag.
 */
package com.drarelia.common.recharge.bean.web;

import com.drarelia.common.entity.share.NativeBaseBean;

import java.util.ArrayList;

public class NativeShareFbBean extends NativeBaseBean {
    private ShareData shareData;
    private String shareType;

    public ShareData getShareData() {
        return shareData;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }


    public static class ShareData {
        private String contentUrl;
        /**
         * getPhotos returns this same list, not a copy, so adding or removing photos through it
         * changes the bean. The list is null until set, not empty.
         */
        private ArrayList<PhotoBean> photos;

        public String getContentUrl() {
            return contentUrl;
        }

        public ArrayList<PhotoBean> getPhotos() {
            return photos;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public void setPhotos(ArrayList<PhotoBean> photos) {
            this.photos = photos;
        }
    }

    public static class PhotoBean {
        private String caption;
        private String imageUrl;
        /**
         * userGenerated reads false unless set, and caption and imageUrl stay null; nothing here
         * requires imageUrl to be present.
         */
        private boolean userGenerated;

        public String getCaption() {
            return caption;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isUserGenerated() {
            return userGenerated;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
        }
    }
}
