package com.obrerel.model.net;

import java.io.Serializable;
import java.util.List;

/**
 * Search keywords suggested for the user (the search box's suggestions).
 */
public class KeywordsUserBean implements Serializable {

    private List<Keyword> keywords;

    public List<Keyword> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<Keyword> keywords) {
        this.keywords = keywords;
    }
}
