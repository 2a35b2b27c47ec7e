package com.obrerel.model;

import java.io.Serializable;

/**
 * Where an episode is downloaded from.
 */
public class PreDownloadInfoEpisode implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        public String downloadAddr;
    }
}
