/*
 * Serializable gift summary: the gift list, the received and sent totals, a String-to-Integer map
 * for each direction and a refresh timestamp. Each field is a plain getter/setter pair with no
 * validation. The totals are never derived from the maps or the list, so whoever fills this object
 * must keep them consistent.
 */
package com.obrerel.ui.profile.bean;

import com.obrerel.ui.live.model.bean.GiftBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserGiftInfo implements Serializable {

    private List<GiftBean> gifts;
    private long recvGiftCount;
    private long sendGiftCount;
    /**
     * Totals are long but the per-key map values are Integer, so a single key's count above
     * Integer.MAX_VALUE cannot be held in these maps.
     */
    private Map<String, Integer> recvGiftInfo;
    private Map<String, Integer> sendGiftInfo;

    /**
     * Primitive long, so it reads 0 when never set rather than null.
     */
    private long giftDataRefreshTime;

    public long getGiftDataRefreshTime() {
        return giftDataRefreshTime;
    }

    public List<GiftBean> getGifts() {
        return gifts;
    }

    public long getRecvGiftCount() {
        return recvGiftCount;
    }

    public Map<String, Integer> getRecvGiftInfo() {
        return recvGiftInfo;
    }

    public long getSendGiftCount() {
        return sendGiftCount;
    }

    public Map<String, Integer> getSendGiftInfo() {
        return sendGiftInfo;
    }

    public void setGiftDataRefreshTime(long giftDataRefreshTime) {
        this.giftDataRefreshTime = giftDataRefreshTime;
    }

    public void setGifts(List<GiftBean> gifts) {
        this.gifts = gifts;
    }

    public void setRecvGiftCount(long recvGiftCount) {
        this.recvGiftCount = recvGiftCount;
    }

    public void setRecvGiftInfo(Map<String, Integer> recvGiftInfo) {
        this.recvGiftInfo = recvGiftInfo;
    }

    public void setSendGiftCount(long sendGiftCount) {
        this.sendGiftCount = sendGiftCount;
    }

    public void setSendGiftInfo(Map<String, Integer> sendGiftInfo) {
        this.sendGiftInfo = sendGiftInfo;
    }
}
