package com.obrerel.ui.skin.modle;

/**
 * A built-in skin shown on the skin screen: its preview colour or image and the skin type it
 * applies (0 default, 1 colour, 2 image).
 */
public class SkinRecommendedModle extends SkinData {
    private int bgColor;
    private String imgPath;
    private String skinName;
    private int skinType;

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }
}
