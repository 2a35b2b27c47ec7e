package com.obrerel.model.net;

import com.obrerel.model.MusicFile;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The trending songs of a category for the live rooms.
 */
public class TrendingSongsBean implements Serializable {

    public ArrayList<MusicFile> data;
}
