/*
 * Holds the data shown for a welcome entry for a user: tip text, avatar, username, afid and a list
 * of tag beans. It also keeps one mutable flag for whether the welcome has been clicked. Nothing
 * here validates or copies values; getters return the stored references as they are.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message;

import com.obrerel.ui.live.model.LiveUserHighPotentialTagBean;

import java.util.List;

public class LiveWelcomeHighPotentialUserBean {

    private String tips;
    private String avatar;
    private String username;
    private String afid;
    /**
     * The list reference passed to setTags is stored directly, so later changes the caller makes
     * to that list show up here.
     */
    private List<LiveUserHighPotentialTagBean> tags;
    /**
     * Defaults to false until setClickWelcome is called; the accessors drop the "is" prefix
     * differently (isClickWelcome / setClickWelcome).
     */
    private boolean isClickWelcome;

    public boolean isClickWelcome() {
        return isClickWelcome;
    }

    public List<LiveUserHighPotentialTagBean> getTags() {
        return tags;
    }

    public String getTips() {
        return tips;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getAfid() {
        return afid;
    }

    public void setClickWelcome(boolean clickWelcome) {
        isClickWelcome = clickWelcome;
    }

    public void setTags(List<LiveUserHighPotentialTagBean> tags) {
        this.tags = tags;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }
}
