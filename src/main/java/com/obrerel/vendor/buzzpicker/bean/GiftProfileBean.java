package com.obrerel.vendor.buzzpicker.bean;

import com.obrerel.ui.live.model.bean.GiftBean;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The gifts a user received and sent, for the gift pages of the profile.
 */
public class GiftProfileBean implements Serializable {

    public UserGiftInfo userGiftInfo;

    public static class UserGiftInfo implements Serializable {
        /** Every gift, received or sent. */
        public List<GiftBean> gifts;
        /** Count of each gift by id. */
        public HashMap<String, Integer> recvGiftInfo;
        public HashMap<String, Integer> sendGiftInfo;
        public long recvGiftCount;
        public long sendGiftCount;
        /** When the counts are next refreshed (ms). */
        public long giftDataRefreshTime;
    }
}
