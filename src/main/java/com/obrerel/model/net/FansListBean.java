/*
 * Wraps a follower page: data holds a FollowerInfo with the follower list and an id, and nothing
 * is computed.
 */
package com.obrerel.model.net;

import com.obrerel.model.People;

import java.util.List;

public class FansListBean {

    private FollowerInfo data;

    public FollowerInfo getData() {
        return data;
    }

    public void setData(FollowerInfo data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, a FollowerInfo can only be built with an enclosing FansListBean
     * instance.
     */
    public class FollowerInfo {
        private List<People> followers;

        private String id;

        public List<People> getFollowers() {
            return followers;
        }

        public String getId() {
            return id;
        }

        public void setFollowers(List<People> followers) {
            this.followers = followers;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
