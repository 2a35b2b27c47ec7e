package com.evvemex.csg.lv5.sdk.safe;

import java.util.ArrayList;
import java.util.List;

/**
 * The device-risk configuration: files to look for, commands to run, apps to list and properties
 * to read, each with the details the checks need.
 */
public class SafeConfigBean {

    private List<FilesBean> files = new ArrayList<>();
    private List<ExecBean> exec = new ArrayList<>();
    private List<String> appList = new ArrayList<>();
    private List<PropertyBean> property = new ArrayList<>();

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public List<ExecBean> getExec() {
        return exec;
    }

    public void setExec(List<ExecBean> exec) {
        this.exec = exec;
    }

    public List<String> getAppList() {
        return appList;
    }

    public void setAppList(List<String> appList) {
        this.appList = appList;
    }

    public List<PropertyBean> getProperty() {
        return property;
    }

    public void setProperty(List<PropertyBean> property) {
        this.property = property;
    }

    /**
     * Adds the given properties after the ones already held.
     */
    public void appendProperty(List<PropertyBean> properties) {
        if (property == null) {
            property = new ArrayList<>();
        }
        property.addAll(properties);
    }

    /**
     * A file to check: its type, its path and, when given, the content to look for in it.
     */
    public static class FilesBean {
        private String type;
        private String path;
        private List<String> content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }

    /**
     * A named check to run, with its details.
     */
    public static class ExecBean {
        private String name;
        private List<String> detail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getDetail() {
            return detail;
        }

        public void setDetail(List<String> detail) {
            this.detail = detail;
        }
    }

    /**
     * A named property to read, with its details.
     */
    public static class PropertyBean {
        private String name;
        private List<String> detail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getDetail() {
            return detail;
        }

        public void setDetail(List<String> detail) {
            this.detail = detail;
        }
    }
}
