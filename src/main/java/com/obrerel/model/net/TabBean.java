/*
 * Describes one tab: an id, a URL, and titles keyed by language code, with a title lookup that
 * falls back when a language is missing. toString renders the whole object as JSON through Gson.
 */
package com.obrerel.model.net;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class TabBean implements Serializable {
    private String tabID;
    private Map<String, String> tabTitle;//language code -> title
    private String tabUrl;

    public String getTabID() {
        return tabID;
    }

    public Map<String, String> getTabTitle() {
        return tabTitle;
    }

    /**
     * Tries the requested language, then the "en" key, then the tab id. With titles {en: Home, fr:
     * Accueil}, "fr" gives Accueil and "de" gives Home. A null or empty map gives tabID straight
     * away.
     */
    public String getTabTitleValue(String languageCode) {
        if (tabTitle == null || tabTitle.size() == 0) {
            return tabID;
        }
        Object titleObject = tabTitle.get(languageCode);
        if (titleObject != null) {
            return titleObject.toString();
        }
        titleObject = tabTitle.get("en");
        if (titleObject != null) {
            return titleObject.toString();
        }
        return tabID;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabID(String tabID) {
        this.tabID = tabID;
    }

    public void setTabTitle(Map<String, String> tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
