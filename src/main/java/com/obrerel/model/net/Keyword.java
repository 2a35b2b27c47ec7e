/*
 * Describes one keyword entry through its item text, its type, an extra string and an int layout
 * type, with no logic beyond get and set. HISTORY_SEARCH_PLAY is a public int constant of 1, and
 * layoutType reads 0 until set.
 */
package com.obrerel.model.net;

public class Keyword {
    public static final int HISTORY_SEARCH_PLAY = 1;

    private String extend;
    private String item;
    private String itemType;
    private int layoutType;

    public String getExtend() {
        return extend;
    }

    public String getItem() {
        return item;
    }

    public String getItemType() {
        return itemType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
