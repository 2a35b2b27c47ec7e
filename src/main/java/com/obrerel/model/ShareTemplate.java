package com.obrerel.model;

/**
 * A share card template of the share dialog: its label, icon, whether it is the chosen one, and
 * the tag that share tracking reports for it (DEFAULT, NOWPLAYING, ARTIST, BADGE, ...).
 */
public class ShareTemplate {
    private String name;
    private boolean selected;
    private int resId;
    private String trackerTag;

    public ShareTemplate(String name, boolean selected, int resId, String trackerTag) {
        this.name = name;
        this.selected = selected;
        this.resId = resId;
        this.trackerTag = trackerTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTrackerTag() {
        return trackerTag;
    }

    public void setTrackerTag(String trackerTag) {
        this.trackerTag = trackerTag;
    }
}
