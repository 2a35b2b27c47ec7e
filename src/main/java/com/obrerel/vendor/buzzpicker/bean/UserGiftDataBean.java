package com.obrerel.vendor.buzzpicker.bean;

import java.io.Serializable;

/**
 * Who sent a user a given gift first and who sent it most.
 */
public class UserGiftDataBean implements Serializable {

    public UserGiftData userGiftData;

    public static class UserGiftData implements Serializable {
        public SendUser firstSendUser;
        public SendUser topSendUser;
    }

    public static class SendUser implements Serializable {
        public long afid;
        public String userName;
        public String iconMagicUrl;
    }
}
