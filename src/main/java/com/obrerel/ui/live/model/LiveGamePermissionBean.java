/*
 * Holds a permission code behind a getter and setter, plus a public showFissionBtn int that has no
 * accessor.
 */
package com.obrerel.ui.live.model;

public class LiveGamePermissionBean {
    private int permission;
    public int showFissionBtn;

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
