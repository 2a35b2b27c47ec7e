package com.obrerel.ui.skin.modle;

import java.util.List;

/**
 * A category of downloadable themes, as the skin list request returns it.
 */
public class SkinThemeGroupModle extends SkinData {
    private String cateName;
    private List<SkinThemeModle> skinList;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<SkinThemeModle> getSkinList() {
        return skinList;
    }

    public void setSkinList(List<SkinThemeModle> skinList) {
        this.skinList = skinList;
    }
}
