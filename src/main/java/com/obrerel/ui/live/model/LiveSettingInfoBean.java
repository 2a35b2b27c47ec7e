/*
 * Holds a room's settings: creation and update times as strings, room and user ids, a lock status
 * code with its description and password, a lock-privilege flag, and a redirect suffix.
 * getCompleteFullScreenRedirectUrl prefixes that suffix with the base url held by the
 * LiveWebViewPreloadManager singleton. The full url therefore depends on that manager's state at
 * the moment of the call.
 */
package com.obrerel.ui.live.model;

import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;

public class LiveSettingInfoBean {

    private String createTime;
    private String roomId;
    private int lockStatus;
    private String roomLockDesc;
    private String userId;
    private String updateTime;
    private boolean hasRoomLockPrivilege;
    private String roomPassword;
    private String fullScreenRedirectUrl;

    public String getCompleteFullScreenRedirectUrl() {
        // This is plain string concatenation and adds no separator, so base "B/" and suffix "p"
        // give "B/p". A null on either side appears as the text "null" in the result.
        return LiveWebViewPreloadManager.getInstance().getBaseUrl() + fullScreenRedirectUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFullScreenRedirectUrl() {
        return fullScreenRedirectUrl;
    }

    /**
     * Named getHas rather than is, after the field name.
     */
    public boolean getHasRoomLockPrivilege() {
        return hasRoomLockPrivilege;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomLockDesc() {
        return roomLockDesc;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFullScreenRedirectUrl(String fullScreenRedirectUrl) {
        this.fullScreenRedirectUrl = fullScreenRedirectUrl;
    }

    public void setHasRoomLockPrivilege(boolean hasRoomLockPrivilege) {
        this.hasRoomLockPrivilege = hasRoomLockPrivilege;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomLockDesc(String roomLockDesc) {
        this.roomLockDesc = roomLockDesc;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
