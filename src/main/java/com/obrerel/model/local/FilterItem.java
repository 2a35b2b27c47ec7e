package com.obrerel.model.local;

/**
 * One choice of a filter or sort list: its title (nameID, a string resource, or nameValue for
 * lists built from values) and whether it is the chosen one.
 */
public class FilterItem {

    public int nameID;
    public String nameValue;
    public boolean filterStatus;

    public FilterItem(int nameID, boolean filterStatus) {
        this.nameID = nameID;
        this.filterStatus = filterStatus;
    }

    public FilterItem(String nameValue, boolean filterStatus) {
        this.nameValue = nameValue;
        this.filterStatus = filterStatus;
    }
}
