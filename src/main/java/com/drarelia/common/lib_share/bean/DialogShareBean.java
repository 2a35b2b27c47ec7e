/*
 * Holds one share target for a share dialog: a title, an icon resource id, a request code, and
 * optionally a tracking tag, a button id and the ShareContent to send. The three constructors each
 * fill a different subset, and the setters can fill the rest later. Every number is a boxed
 * Integer, so any of them can be null. Because the class is Serializable, serializing a bean whose
 * shareContent is set needs ShareContent to be serializable as well.
 */
package com.drarelia.common.lib_share.bean;

import com.drarelia.common.share.ShareContent;

import java.io.Serializable;

public class DialogShareBean implements Serializable {

    private String shareTargetTitle;
    private Integer shareIcon;
    private Integer shareRequestCode;
    private String trackTag;
    private Integer buttonId;
    private ShareContent shareContent;

    /**
     * Constructor for a target bound to a button; trackTag and shareContent stay null.
     */
    public DialogShareBean(String str, Integer iconResId, Integer requestCode, Integer buttonId) {
        this.shareTargetTitle = str;
        this.shareIcon = iconResId;
        this.shareRequestCode = requestCode;
        this.buttonId = buttonId;
    }

    /**
     * Constructor for a tracked target; buttonId and shareContent stay null.
     */
    public DialogShareBean(String str, Integer iconResId, Integer requestCode, String trackTag ) {
        this.shareTargetTitle = str;
        this.shareIcon = iconResId;
        this.shareRequestCode = requestCode;
        this.trackTag=trackTag;
    }

    /**
     * Constructor that also carries the content to share; buttonId stays null until setButtonId is
     * called.
     */
    public DialogShareBean(String str, Integer iconResId, Integer requestCode,String trackTag,ShareContent shareContent) {
        this.shareContent=shareContent;
        this.shareTargetTitle = str;
        this.shareIcon = iconResId;
        this.shareRequestCode = requestCode;
        this.trackTag=trackTag;
    }

    /**
     * May return null, so unboxing the result straight into an int throws NullPointerException for
     * beans built without a button id.
     */
    public Integer getButtonId() {
        return buttonId;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public Integer getShareIcon() {
        return shareIcon;
    }

    public Integer getShareRequestCode() {
        return shareRequestCode;
    }

    public String getShareTargetTitle() {
        return shareTargetTitle;
    }

    public String getTrackTag() {
        return trackTag;
    }

    public void setButtonId(Integer buttonId) {
        this.buttonId = buttonId;
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareIcon(Integer shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareRequestCode(Integer shareRequestCode) {
        this.shareRequestCode = shareRequestCode;
    }

    public void setShareTargetTitle(String shareTargetTitle) {
        this.shareTargetTitle = shareTargetTitle;
    }

    public void setTrackTag(String trackTag) {
        this.trackTag = trackTag;
    }

    @Override
    public String toString() {
        // buttonId is left out of this text, so two beans that differ only in button id print the
        // same.
        return "DialogShareBean{" +
                "shareTargetTitle='" + shareTargetTitle + '\'' +
                ", shareIcon=" + shareIcon +
                ", shareRequestCode=" + shareRequestCode +
                ", trackTag='" + trackTag + '\'' +
                ", shareContent=" + shareContent +
                '}';
    }
}
