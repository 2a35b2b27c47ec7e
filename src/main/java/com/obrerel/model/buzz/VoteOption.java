package com.obrerel.model.buzz;

import java.io.Serializable;
import java.util.Objects;

public class VoteOption implements Serializable {
    private ImageData optImageData;
    private String optImg;
    private int optNum;
    private String optTitle;
    private String optionID;
    private String selected;
    private int selects;

    /**
     * Equality uses only optTitle and optImg. Two options with the same title and image are equal
     * even when their optionID, counts or selection differ. Objects.equals treats two nulls as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        VoteOption that = (VoteOption) obj;
        if (Objects.equals(this.optTitle, that.optTitle) && Objects.equals(this.optImg, that.optImg)) {
            return true;
        }
        return false;
    }

    public ImageData getOptImageData() {
        return this.optImageData;
    }

    public String getOptImg() {
        return this.optImg;
    }

    public int getOptNum() {
        return this.optNum;
    }

    public String getOptTitle() {
        return this.optTitle;
    }

    public String getOptionID() {
        return this.optionID;
    }

    public String getSelected() {
        return this.selected;
    }

    public int getSelects() {
        return this.selects;
    }

    /**
     * Hashes the same two fields as equals. Keep both methods on the same fields so hash-based
     * collections stay consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.optTitle, this.optImg);
    }

    public void setOptImageData(ImageData imageData) {
        this.optImageData = imageData;
    }

    public void setOptImg(String str) {
        this.optImg = str;
    }

    public void setOptNum(int i) {
        this.optNum = i;
    }

    public void setOptTitle(String str) {
        this.optTitle = str;
    }

    public void setOptionID(String str) {
        this.optionID = str;
    }

    public void setSelected(String str) {
        this.selected = str;
    }

    public void setSelects(int i) {
        this.selects = i;
    }

    /**
     * optImageData and selected are not included in this text.
     */
    @Override
    public String toString() {
        return "VoteOption{optNum=" + this.optNum + ", optionID='" + this.optionID + "', optTitle='" + this.optTitle + '\'' + ", optImg='" + this.optImg + '\'' + ", selects=" + this.selects + '}';
    }
}
