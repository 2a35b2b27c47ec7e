/*
 * Holds host-side fan figures: three int totals and a LordeRioInfo that in turn nests a HostInfo
 * record. All three levels implement Serializable and contain only String, int and boolean fields,
 * so an instance can be written whole with Java serialization. Nothing is computed; each getter
 * returns exactly what its setter stored, unset objects stay null and unset numbers read 0.
 */
package com.live.voice_room.live.model;

import java.io.Serializable;

public class FansHostDetail implements Serializable {
    /**
     * Primitive ints, so a missing value and a real zero both read as 0 and cannot be told apart.
     */
    private int listenStreamTotal;
    private int neonPlatesTotal;
    private int sendGiftsTotal;
    /**
     * Null until set; callers reading the name or host data must check it first.
     */
    private LordeRioInfo lordeRioInfo;

    public LordeRioInfo getLordeRioInfo() {
        return lordeRioInfo;
    }

    public int getListenStreamTotal() {
        return listenStreamTotal;
    }

    public int getNeonPlatesTotal() {
        return neonPlatesTotal;
    }

    public int getSendGiftsTotal() {
        return sendGiftsTotal;
    }

    public void setLordeRioInfo(LordeRioInfo lordeRioInfo) {
        this.lordeRioInfo = lordeRioInfo;
    }

    public void setListenStreamTotal(int listenStreamTotal) {
        this.listenStreamTotal = listenStreamTotal;
    }

    public void setNeonPlatesTotal(int neonPlatesTotal) {
        this.neonPlatesTotal = neonPlatesTotal;
    }

    public void setSendGiftsTotal(int sendGiftsTotal) {
        this.sendGiftsTotal = sendGiftsTotal;
    }

    /**
     * A separate type from FansUserDetail.LordeRioInfo, even though the fields match; values of one
     * cannot be assigned to the other.
     */
    public static class LordeRioInfo implements Serializable {
        private String lordeRioName;
        private HostInfo hostInfo;
        private String icon;
        private String iconBackGround;
        private int membersTotal;
        /**
         * A single String, not a collection; this class does no parsing of it.
         */
        private String topThreeUserHead;

        public String getLordeRioName() {
            return lordeRioName;
        }

        public HostInfo getHostInfo() {
            return hostInfo;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconBackGround() {
            return iconBackGround;
        }

        /**
         * An int count kept on its own; this class holds no member list to check it against.
         */
        public int getMembersTotal() {
            return membersTotal;
        }

        public String getTopThreeUserHead() {
            return topThreeUserHead;
        }

        public void setLordeRioName(String lordeRioName) {
            this.lordeRioName = lordeRioName;
        }

        public void setHostInfo(HostInfo hostInfo) {
            this.hostInfo = hostInfo;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconBackGround(String iconBackGround) {
            this.iconBackGround = iconBackGround;
        }

        public void setMembersTotal(int membersTotal) {
            this.membersTotal = membersTotal;
        }

        public void setTopThreeUserHead(String topThreeUserHead) {
            this.topThreeUserHead = topThreeUserHead;
        }

        /**
         * Carries identity and profile fields only, with no icon, level or points, unlike the
         * owner records in FanMemberInfo.
         */
        public static class HostInfo implements Serializable {
            private String deviceId;
            private String iconMagicUrl;
            private String nickName;
            private String sex;
            private String userId;

            public String getDeviceId() {
                return deviceId;
            }

            public String getIconMagicUrl() {
                return iconMagicUrl;
            }

            public String getNickName() {
                return nickName;
            }

            public String getSex() {
                return sex;
            }

            public String getUserId() {
                return userId;
            }

            public boolean isTouristStatus() {
                return touristStatus;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setIconMagicUrl(String iconMagicUrl) {
                this.iconMagicUrl = iconMagicUrl;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setTouristStatus(boolean touristStatus) {
                this.touristStatus = touristStatus;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * Declared after the accessors; as a primitive boolean it reads false until set.
             */
            private boolean touristStatus;
        }
    }

}
