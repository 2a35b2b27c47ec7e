package com.obrerel.model;

/**
 * One line of a song's lyrics: its text, the time it starts (ms), and the text broken into the
 * lines that fit the lyrics view.
 */
public class LrcContent {

    private String lrcStr;
    private int lrcTime;
    private String[] lrcLines;

    public String getLrcStr() {
        return lrcStr;
    }

    public void setLrcStr(String lrcStr) {
        this.lrcStr = lrcStr;
    }

    public int getLrcTime() {
        return lrcTime;
    }

    public void setLrcTime(int lrcTime) {
        this.lrcTime = lrcTime;
    }

    public String[] getLrcLines() {
        return lrcLines;
    }

    public void setLrcLines(String[] lrcLines) {
        this.lrcLines = lrcLines;
    }
}
