package com.obrerel.model.net;

import java.io.Serializable;
import java.util.List;

/**
 * Search keywords suggested for the user.
 */
public class KeywordsUserBean implements Serializable {

    private List<Object> keywords;

    public List<Object> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<Object> keywords) {
        this.keywords = keywords;
    }
}
