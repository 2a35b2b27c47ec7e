/*
 * Represents one choice in a Vote, holding its title, image address, image data, counts and
 * selection marker. Equality and hashing look only at optTitle and optImg, so options are matched
 * by what they show rather than by optionID.
 */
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
     * Two options with the same optTitle and optImg are equal even if optionID, optNum or selects
     * differ. Objects.equals lets two null titles or two null images match, and a subclass
     * instance never equals a VoteOption because getClass must match.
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
     * Hashes the same two fields that equals compares, which keeps equal options in the same
     * bucket of a HashSet or HashMap.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.optTitle, this.optImg);
    }

    public void setOptImageData(ImageData imageData) {
        this.optImageData = imageData;
    }

    public void setOptImg(String optImg) {
        this.optImg = optImg;
    }

    public void setOptNum(int optNum) {
        this.optNum = optNum;
    }

    public void setOptTitle(String optTitle) {
        this.optTitle = optTitle;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setSelects(int selects) {
        this.selects = selects;
    }

    @Override
    public String toString() {
        return "VoteOption{optNum=" + this.optNum + ", optionID='" + this.optionID + "', optTitle='" + this.optTitle + '\'' + ", optImg='" + this.optImg + '\'' + ", selects=" + this.selects + '}';
    }
}
