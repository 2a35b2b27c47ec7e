/*
 * Plain mutable holder for a string sk and an optional nested SourceData record. SourceData groups
 * source strings for click, download, follow, play, sing and visit, plus a keyword, a
 * recommendation engine name and version, and an int colGrpID. Nothing is validated or defaulted:
 * each getter returns exactly what the matching setter last stored, or null (0 for colGrpID)
 * before any set. UWNCWebViewShareBean extends it to add share targets.
 */
package com.drarelia.common.entity.share;

public class NativeBaseBean {
    private String sk;
    /**
     * Starts null, so callers of getSourceData must handle that case before reading its fields.
     */
    private SourceData sourceData;

    public String getSk() {
        return sk;
    }

    public SourceData getSourceData() {
        return sourceData;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
    }

    /**
     * Static nested, so it can be built without an outer instance; it does not implement
     * Serializable.
     */
    public static class SourceData {
        private String clickSource;
        /**
         * The only primitive field, so an unset value reads as 0 rather than null and cannot be
         * told apart from an explicit 0.
         */
        private int colGrpID;
        private String downloadSource;
        private String followSource;
        private String keyword;
        private String playSource;
        /**
         * Stored as given, together with rcmdengineversion; the two are independent and either may
         * be null.
         */
        private String rcmdengine;
        private String rcmdengineversion;
        private String singSource;
        private String visitSource;

        public String getClickSource() {
            return clickSource;
        }

        public int getColGrpID() {
            return colGrpID;
        }

        public String getDownloadSource() {
            return downloadSource;
        }

        public String getFollowSource() {
            return followSource;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getPlaySource() {
            return playSource;
        }

        public String getRcmdengine() {
            return rcmdengine;
        }

        public String getRcmdengineversion() {
            return rcmdengineversion;
        }

        public String getSingSource() {
            return singSource;
        }

        public String getVisitSource() {
            return visitSource;
        }

        public void setClickSource(String clickSource) {
            this.clickSource = clickSource;
        }

        public void setColGrpID(int colGrpID) {
            this.colGrpID = colGrpID;
        }

        public void setDownloadSource(String downloadSource) {
            this.downloadSource = downloadSource;
        }

        public void setFollowSource(String followSource) {
            this.followSource = followSource;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setPlaySource(String playSource) {
            this.playSource = playSource;
        }

        public void setRcmdengine(String rcmdengine) {
            this.rcmdengine = rcmdengine;
        }

        public void setRcmdengineversion(String rcmdengineversion) {
            this.rcmdengineversion = rcmdengineversion;
        }

        public void setSingSource(String singSource) {
            this.singSource = singSource;
        }

        public void setVisitSource(String visitSource) {
            this.visitSource = visitSource;
        }
    }
}
