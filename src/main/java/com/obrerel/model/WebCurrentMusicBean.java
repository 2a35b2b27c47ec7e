package com.obrerel.model;

/**
 * Answer to the page: whether the current song was played.
 */
public class WebCurrentMusicBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
