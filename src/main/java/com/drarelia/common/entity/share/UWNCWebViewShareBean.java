/*
 * Share request read from a web view. It inherits sk and SourceData from NativeBaseBean and adds a
 * sourceID plus a list of PlatformShareBean entries. Each entry describes what one target receives
 * by type, title, url, text, image and largeImage, and carries its own sourceID. toString prints
 * the outer sourceID and delegates to each entry's toString through the list.
 */
package com.drarelia.common.entity.share;

import java.io.Serializable;
import java.util.List;

/**
 * Because NativeBaseBean is not Serializable, Java serialization writes only sourceID and
 * platformList. The fields sk and sourceData are not restored; they come back from the superclass
 * no-arg constructor as null.
 */
public class UWNCWebViewShareBean extends NativeBaseBean implements Serializable {

    private String sourceID;
    /**
     * May be null or empty; it is stored and returned by reference, so edits to the list are seen
     * by the bean.
     */
    private List<PlatformShareBean> platformList;

    public List<PlatformShareBean> getPlatformList() {
        return platformList;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setPlatformList(List<PlatformShareBean> platformList) {
        this.platformList = platformList;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    @Override
    public String toString() {
        return "UWNCWebViewShareBean{" +
               "sourceID='" + sourceID + '\'' +
               ", platformList=" + platformList +
               '}';
    }

    public static class PlatformShareBean implements Serializable {
        /**
         * Plain int, 0 when unset; the code attaches no meaning to its values.
         */
        private int type;
        private String title;
        private String url;
        private String text;
        private String image;
        private String largeImage;
        private String sourceID;

        public String getImage() {
            return image;
        }

        public String getLargeImage() {
            return largeImage;
        }

        public String getSourceID() {
            return sourceID;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLargeImage(String largeImage) {
            this.largeImage = largeImage;
        }

        public void setSourceID(String sourceID) {
            this.sourceID = sourceID;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "PlatformShareBean{" +
                   "type=" + type +
                   ", title='" + title + '\'' +
                   ", url='" + url + '\'' +
                   ", text='" + text + '\'' +
                   ", image='" + image + '\'' +
                   ", largeImage='" + largeImage + '\'' +
                   ", sourceID='" + sourceID + '\'' +
                   '}';
        }
    }
}
