/*
 * Holds a host's fan-group summary: three int totals and a nested LordeRioInfo, which in turn
 * holds a HostInfo describing the host. The nesting runs strictly from the outer object to
 * LordeRioInfo to HostInfo, and each level is Serializable so the whole tree serializes together.
 * HostInfo keeps a smaller profile than FanMemberInfo's owner and members, with no level, points
 * or plain icon.
 */
package com.obrerel.ui.live.model;

import java.io.Serializable;

public class FansHostDetail implements Serializable {
    /**
     * Null until set. Callers go from lordeRioInfo to hostInfo, and either one can be null.
     */
    private LordeRioInfo lordeRioInfo;
    /**
     * The three totals are ints that default to 0, so a missing count and a real zero look the
     * same.
     */
    private int listenStreamTotal;
    private int neonPlatesTotal;
    private int sendGiftsTotal;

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

    /**
     * Replacing the group also drops its HostInfo, since the host is reached only through it.
     */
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
     * membersTotal is stored as given, not counted from any list, and topThreeUserHead is a single
     * String rather than a list.
     */
    public static class LordeRioInfo implements Serializable {
        private String lordeRioName;
        private String icon;
        private int membersTotal;
        private String iconBackGround;
        private String topThreeUserHead;
        private HostInfo hostInfo;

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
         * As a static nested class, it holds no reference to an enclosing LordeRioInfo and can be
         * created on its own.
         */
        public static class HostInfo implements Serializable {
            private boolean touristStatus;
            private String iconMagicUrl;
            private String userId;
            private String deviceId;
            private String nickName;
            private String sex;

            public String getDeviceId() {
                return deviceId;
            }

            /**
             * iconMagicUrl is the only image field here; HostInfo has no plain icon.
             */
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
        }
    }
}
