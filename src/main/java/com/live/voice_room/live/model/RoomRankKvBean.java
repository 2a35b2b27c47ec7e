/*
 * Holds four boxed Integer values as a serializable object: a room coin value plus three
 * before-prefixed values for coin, host id and room id. Being boxed, any of them is null when
 * absent, so check before unboxing.
 */
package com.live.voice_room.live.model;

import java.io.Serializable;

public class RoomRankKvBean implements Serializable {
    private Integer beforRoomBcoin;
    private Integer beforeHostId;
    private Integer beforeRoomId;
    /**
     * roomBcoin and beforRoomBcoin are independent, and no difference between them is computed
     * here.
     */
    private Integer roomBcoin;

    public Integer getBeforRoomBcoin() {
        return beforRoomBcoin;
    }

    public Integer getBeforeHostId() {
        return beforeHostId;
    }

    public Integer getBeforeRoomId() {
        return beforeRoomId;
    }

    public Integer getRoomBcoin() {
        return roomBcoin;
    }

    public void setBeforRoomBcoin(Integer beforRoomBcoin) {
        this.beforRoomBcoin = beforRoomBcoin;
    }

    public void setBeforeHostId(Integer beforeHostId) {
        this.beforeHostId = beforeHostId;
    }

    public void setBeforeRoomId(Integer beforeRoomId) {
        this.beforeRoomId = beforeRoomId;
    }

    public void setRoomBcoin(Integer roomBcoin) {
        this.roomBcoin = roomBcoin;
    }
}
