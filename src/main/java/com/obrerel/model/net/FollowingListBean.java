package com.obrerel.model.net;

import com.obrerel.model.People;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the users someone follows, with the cursor of the next page (id).
 */
public class FollowingListBean implements Serializable {

    private FollowingInfo data;

    public FollowingInfo getData() {
        return data;
    }

    public void setData(FollowingInfo data) {
        this.data = data;
    }

    public static class FollowingInfo implements Serializable {
        private String id;
        private List<People> following;

        public String getId() {
            return id;
        }

        public List<People> getFollowing() {
            return following;
        }
    }
}
