package com.obrerel.ui.skin.modle;

import java.util.List;

/**
 * A titled group of SkinRecommendedModle entries.
 */
public class SkinRecommendedGroupModle extends SkinData {
    private String groupName;
    private List<SkinRecommendedModle> skinList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SkinRecommendedModle> getSkinList() {
        return skinList;
    }

    public void setSkinList(List<SkinRecommendedModle> skinList) {
        this.skinList = skinList;
    }
}
