/*
 * Serializable holder for a user's playlists: the Col list plus a separate count. The count is set
 * independently and need not match the list's size.
 */
package com.obrerel.ui.profile.bean;

import com.obrerel.model.Col;

import java.io.Serializable;
import java.util.List;

public class PlaylistInfo implements Serializable {

    private int colCount;

    private List<Col> cols;

    public int getColCount() {
        return colCount;
    }

    public List<Col> getCols() {
        return cols;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setCols(List<Col> cols) {
        this.cols = cols;
    }
}
