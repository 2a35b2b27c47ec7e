package com.obrerel.model;

import java.io.Serializable;

/**
 * How often a song was played (for the share templates).
 */
public class StreamCountBean implements Serializable {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO implements Serializable {
        private int streamCount;

        public int getStreamCount() {
            return streamCount;
        }

        public void setStreamCount(int streamCount) {
            this.streamCount = streamCount;
        }
    }
}
