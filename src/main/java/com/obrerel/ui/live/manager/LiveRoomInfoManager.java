/*
 * Caches a clone of the current room and cloned copies of its seats, and answers lookups from
 * them: host and room fields as text, and 1-based seat positions found by user id. Lookups that
 * read the seat list hold the shared static lock, the same lock setSeatList takes while it refills
 * the list. Missing data gives "" for text and 0 for numbers, and a seat position of 0 means the
 * user is on no seat.
 */
package com.obrerel.ui.live.manager;

import android.text.TextUtils;

import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.ui.live.model.VoiceSeatInfo;
import com.drarelia.common.entity.RoomOnlineUserBean;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomInfoManager {

    public static LiveRoomInfoManager instance;
    private LantaRenBean.LantaRen room;
    /**
     * Holds clones owned by this manager, so later changes to the caller's list do not alter
     * lookups. It is null until the first setSeatList.
     */
    private List<VoiceSeatInfo> seatList;
    private final static Object lock = new Object();

    private LiveRoomInfoManager() {
    }

    public static LiveRoomInfoManager getInstance() {
        if(ObjectUtils.isNull(instance)){
            instance=new LiveRoomInfoManager();
        }
        return instance;
    }

    public String getHostDeviceId() {
        if (ObjectUtils.isNull(room)) return "";
        RoomOnlineUserBean.UserBean hostUserInfo = room.getHostUserInfo();
        if (ObjectUtils.isNull(hostUserInfo)) return "";
        return hostUserInfo.getDeviceId();
    }

    public String getHostSeatIndexText() {
        if (ObjectUtils.isNull(room)) return "";
        RoomOnlineUserBean.UserBean hostUserInfo = room.getHostUserInfo();
        if (ObjectUtils.isNull(hostUserInfo)) return "";
        String hostUserId = hostUserInfo.getUserId();
        if (ObjectUtils.isEmpty(hostUserId)) return "";
        // A host who is on no seat yields the text "0", not an empty string.
        return "" + findSeatIndexByUserId(hostUserId);
    }

    public String getHostUserId() {
        if (ObjectUtils.isNull(room)) return "";
        RoomOnlineUserBean.UserBean hostUserInfo = room.getHostUserInfo();
        if (ObjectUtils.isNull(hostUserInfo)) return "";
        return hostUserInfo.getUserId();
    }

    public String getLiveIdText() {
        if (ObjectUtils.isNull(room)) return "";
        return "" + room.getLiveId();
    }

    public int getCurrentUserSeatIndex() {
        String currentUserId = LiveUserInfoManager.getCurrentUserId();
        // With no current user the result is 0, the same value as not seated.
        if (ObjectUtils.isEmpty(currentUserId)) return 0;
        return findSeatIndex(currentUserId);
    }

    public String getRoomId() {
        if (ObjectUtils.isNull(room)) return "";
        return room.getRoomId();
    }

    public String getLiveNumberText() {
        if (ObjectUtils.isNotNull(room)) {
            return "" + room.getRoomLiveNumber();
        }
        return "";
    }

    public long getLiveNumber() {
        if (ObjectUtils.isNotNull(room)) {
            return room.getRoomLiveNumber();
        }
        return 0;
    }

    public int getSeatIndexOfSeat(VoiceSeatInfo seatInfo) {
        synchronized (lock) {
            // Seats match by user id only, not by object identity, so a seat copy from elsewhere
            // still finds its position; an empty id never matches.
            if (seatInfo == null || seatList == null) return 0;
            VoiceSeatInfo seat;
            final int SIZE = seatList.size();
            for (int i = 0; i < SIZE; i++) {
                seat = seatList.get(i);
                if (ObjectUtils.isNotEmpty(seatInfo.getUserId()) && seatInfo.getUserId().equals(seat.getUserId())) {
                    // Positions count from 1, so the third seat in the list returns 3.
                    return i + 1;
                }
            }
            return 0;
        }
    }


    public int findSeatIndex(String userId) {
        return ObjectUtils.isNotEmpty(userId) ? findSeatIndexByUserId(userId) : 0;
    }

    public int findSeatIndexByUserId(String userId) {
        synchronized (LiveRoomInfoManager.lock) {
            if (seatList == null) return 0;
            final int SIZE = seatList.size();
            for (int i = 0; i < SIZE; i++) {
                // TextUtils.equals counts two nulls as equal; findSeatIndex screens out empty ids
                // before calling this.
                if (TextUtils.equals(seatList.get(i).getUserId(), userId)) {
                    return i + 1;
                }
            }
            return 0;
        }
    }

    public String getSeatUserId(VoiceSeatInfo seat) {
        if (ObjectUtils.isNull(seat)) return "";
        return seat.getUserId();
    }

    public void setRoom(LantaRenBean.LantaRen room) {
        // Stores a clone, so later edits to the caller's object do not change what the getters
        // report.
        this.room = room.clone();
    }

    public void setSeatList(List<VoiceSeatInfo> seatList) {
        synchronized (lock) {
            // The list object is created once and then reused. Clearing and refilling it inside
            // the lock means readers never see a half-filled list.
            if (this.seatList == null) {
                this.seatList = new ArrayList<>();
            }
            this.seatList.clear();
            if (ObjectUtils.isNotEmptyList(seatList)) {
                for (int i = 0; i < seatList.size(); i++) {
                    this.seatList.add(seatList.get(i).clone());
                }
            }
        }
    }
}
