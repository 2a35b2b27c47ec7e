/*
 * Serializable page of top users in a room: page index, page size and a list of
 * RoomOnlineUserBean.UserBean. The page fields are boxed Integers, so they may be null, and
 * unboxing a null one into an int throws NullPointerException.
 */
package com.live.voice_room.live.model.bean;

import com.drarelia.common.entity.RoomOnlineUserBean;

import java.io.Serializable;
import java.util.List;

public class LiveTopBean implements Serializable {

    private Integer pageIndex;
    private Integer pageSize;
    private List<RoomOnlineUserBean.UserBean> userTop100List;

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public List<RoomOnlineUserBean.UserBean> getUserTop100List() {
        return userTop100List;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserTop100List(List<RoomOnlineUserBean.UserBean> userTop100List) {
        this.userTop100List = userTop100List;
    }
}
