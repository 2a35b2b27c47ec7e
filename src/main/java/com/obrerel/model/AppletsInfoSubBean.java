/*
 * Holds one sub-package entry (a name, a URL and an int flag), and isMain() turns that flag into a
 * boolean.
 */
package com.obrerel.model;

import java.io.Serializable;

public class AppletsInfoSubBean implements Serializable {

    private String name;
    private int isMain;// 0:不是主组件 1：主组件
    private String subPackageUrl;

    public int getIsMain() {
        return isMain;
    }

    public String getName() {
        return name;
    }

    public String getSubPackageUrl() {
        return subPackageUrl;
    }

    /**
     * Only the stored value 1 counts as main, so 0 and any other number give false.
     */
    public boolean isMain() {
        return isMain == 1 ? true : false;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubPackageUrl(String subPackageUrl) {
        this.subPackageUrl = subPackageUrl;
    }
}
