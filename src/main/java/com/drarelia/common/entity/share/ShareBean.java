/*
 * Plain holder pairing a share platform name with a result state string; both are free text,
 * unvalidated, and null until set.
 */
package com.drarelia.common.entity.share;

public class ShareBean {
    private String sharePlatform;
    private String shareResultState;

    public String getSharePlatform() {
        return sharePlatform;
    }

    public String getShareResultState() {
        return shareResultState;
    }

    public void setSharePlatform(String sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public void setShareResultState(String shareResultState) {
        this.shareResultState = shareResultState;
    }
}
