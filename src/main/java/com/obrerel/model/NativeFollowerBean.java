package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;
import java.util.List;

/**
 * Bridge request to follow or unfollow users.
 */
public class NativeFollowerBean extends NativeBaseBean {
    private List<FollowerBean> users;

    public List<FollowerBean> getUsers() {
        return users;
    }

    public void setUsers(List<FollowerBean> users) {
        this.users = users;
    }

    /**
     * One user: followStatus 0 means follow, any other value unfollow.
     */
    public static class FollowerBean {
        private long boomID;
        private int followStatus;

        public long getBoomID() {
            return boomID;
        }

        public void setBoomID(long boomID) {
            this.boomID = boomID;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(int followStatus) {
            this.followStatus = followStatus;
        }
    }
}
