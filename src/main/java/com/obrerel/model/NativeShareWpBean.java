package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;

/**
 * Bridge request to share on WhatsApp: shareType TEXT uses shareData.text, LINK uses shareData.url.
 */
public class NativeShareWpBean extends NativeBaseBean {
    private String shareType;
    private ShareData shareData;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    /**
     * What is shared.
     */
    public static class ShareData {
        private String text;
        private String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
