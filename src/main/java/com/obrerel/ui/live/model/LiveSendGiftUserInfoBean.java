package com.obrerel.ui.live.model;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One receiver of a gift: the user's id and name.
 */
public class LiveSendGiftUserInfoBean implements Serializable {
    private String userId;
    private String userName;

    /** The receivers for the selected seats, in seat order; a seat without a member has no name. */
    public static List<LiveSendGiftUserInfoBean> seatListChange(List<UiSeatModel> seats) {
        List<LiveSendGiftUserInfoBean> result = new ArrayList<>();
        if (seats == null) {
            return result;
        }
        for (UiSeatModel seat : seats) {
            if (seat == null) {
                continue;
            }
            LiveSendGiftUserInfoBean bean = new LiveSendGiftUserInfoBean();
            bean.setUserId(seat.getUserId());
            UiMemberModel member = seat.getMember();
            if (member != null) {
                bean.setUserName(member.getUserName());
            }
            result.add(bean);
        }
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
