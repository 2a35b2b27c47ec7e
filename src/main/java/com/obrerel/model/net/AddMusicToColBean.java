/*
 * Wraps a single PlayList whose fields are all plain strings: several icon and banner ids, a
 * colour, an icon URL and a collection id. Every field has a plain getter and setter with no
 * validation, so any value, including null, is stored as given.
 */
package com.obrerel.model.net;

public class AddMusicToColBean {

    private PlayList playlist;

    public PlayList getPlaylist() {
        return playlist;
    }

    public void setPlaylist(PlayList playlist) {
        this.playlist = playlist;
    }

    /**
     * Declared as a non-static inner class, so a PlayList can only be created through an existing
     * AddMusicToColBean instance, as in outer.new PlayList(). Each instance holds a reference to
     * that enclosing object.
     */
    public class PlayList{
        private String bannerID1;
        private String bgc;
        private String bigIconID;
        private String colID;
        private String iconMagicUrl;
        private String lowIconID;
        private String picColor;
        private String smIconID;

        public String getBannerID1() {
            return bannerID1;
        }

        public String getBgc() {
            return bgc;
        }

        public String getBigIconID() {
            return bigIconID;
        }

        public String getColID() {
            return colID;
        }

        public String getIconMagicUrl() {
            return iconMagicUrl;
        }

        public String getLowIconID() {
            return lowIconID;
        }

        public String getPicColor() {
            return picColor;
        }

        public String getSmIconID() {
            return smIconID;
        }

        public void setBannerID1(String bannerID1) {
            this.bannerID1 = bannerID1;
        }

        public void setBgc(String bgc) {
            this.bgc = bgc;
        }

        public void setBigIconID(String bigIconID) {
            this.bigIconID = bigIconID;
        }

        public void setColID(String colID) {
            this.colID = colID;
        }

        public void setIconMagicUrl(String iconMagicUrl) {
            this.iconMagicUrl = iconMagicUrl;
        }

        public void setLowIconID(String lowIconID) {
            this.lowIconID = lowIconID;
        }

        public void setPicColor(String picColor) {
            this.picColor = picColor;
        }

        public void setSmIconID(String smIconID) {
            this.smIconID = smIconID;
        }
    }
}
