/*
 * Wraps a list of skin theme groups in one skins field, with a getter, a setter and no other
 * logic.
 */
package com.obrerel.model.net;

import com.obrerel.ui.skin.modle.SkinThemeGroupModle;

import java.util.List;

public class SkinListBean {
    private List<SkinThemeGroupModle> skins;

    public List<SkinThemeGroupModle> getSkins() {
        return skins;
    }

    public void setSkins(List<SkinThemeGroupModle> skins) {
        this.skins = skins;
    }
}
