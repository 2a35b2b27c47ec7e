package com.obrerel.model;

import java.io.Serializable;

/**
 * Twitter's answer about the signed-in Twitter account (its id).
 */
public class TwitterAccountBean implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String id;
        private String name;
        private String username;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }
    }
}
