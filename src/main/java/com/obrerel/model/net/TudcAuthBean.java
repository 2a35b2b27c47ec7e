/*
 * Bundles a User with a session id, a token that may be null, subscription detail, a new-user
 * flag, coin counts, a live-tab flag, a search key and a list of TabBean tabs. area, newlyTasks
 * and userHonour are public fields without accessors, so code reads and writes them directly. The
 * other fields have plain getters and setters.
 */
package com.obrerel.model.net;

import androidx.annotation.Nullable;

import com.obrerel.biz.sub.SubDetailInfo;
import com.obrerel.model.NewlyTasks;
import com.obrerel.model.User;
import com.drarelia.common.user.UserHonour;

import java.util.List;

public class TudcAuthBean {

    public int area;
    public NewlyTasks newlyTasks;
    private User user;
    /**
     * Nullable, so callers of getToken must handle a missing token.
     */
    @Nullable
    private String token;
    private String sessionID;
    private SubDetailInfo subDetailInfo;
    private String isNewUser;
    private long adCoinsCount;
    private int showLiveTab;
    private int playVideoCoin;
    private String searchkey;
    private List<TabBean> tabs;

    public UserHonour userHonour;

    public long getAdCoinsCount() {
        return adCoinsCount;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public int getPlayVideoCoin() {
        return playVideoCoin;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public String getSessionID() {
        return sessionID;
    }

    public int getShowLiveTab() {
        return showLiveTab;
    }

    public SubDetailInfo getSubDetailInfo() {
        return subDetailInfo;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    /**
     * Takes an int although adCoinsCount is a long. This setter can only store values in the int
     * range, widened on assignment, and the getter returns the long.
     */
    public void setAdCoinsCount(int adCoinsCount) {
        this.adCoinsCount = adCoinsCount;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setPlayVideoCoin(int playVideoCoin) {
        this.playVideoCoin = playVideoCoin;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setShowLiveTab(int showLiveTab) {
        this.showLiveTab = showLiveTab;
    }

    public void setSubDetailInfo(SubDetailInfo subDetailInfo) {
        this.subDetailInfo = subDetailInfo;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }

    public void setToken(@Nullable String token) {
        this.token = token;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
