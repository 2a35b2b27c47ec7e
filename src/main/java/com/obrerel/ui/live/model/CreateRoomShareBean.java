/*
 * Holds one share-platform choice for the room-creation screen: a display name, an icon resource,
 * a selected flag and a type code. Two separate sets of int codes live here, one local (0 to 4)
 * and one for the server (1 to 6), and the same platform has a different number in each set, so
 * WhatsApp is 1 locally but 3 for the server.
 */
package com.obrerel.ui.live.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CreateRoomShareBean {
    public static final int WHATSAPP = 1;
    public static final int INSTAGRAM = 2;
    public static final int BUZZ = 3;
    public static final int FEED = 0;
    public static final int COPY_LINK = 4;

    //服务器动态分享平台
    public static final int SERVER_SHARE_TYPE_FACEBOOK = 1;
    public static final int SERVER_SHARE_TYPE_TWITTER = 2;
    public static final int SERVER_SHARE_TYPE_WHATSAPP = 3;
    public static final int SERVER_SHARE_TYPE_INSTAGRAM = 4;
    public static final int SERVER_SHARE_TYPE_BUZZ = 5;
    public static final int SERVER_SHARE_TYPE_COPY_LINK = 6;

    private String name;
    private int drawableRes;
    private boolean isChoose;

    /**
     * Holds one of the local codes such as WHATSAPP or FEED; toString leaves it out, so log output
     * alone does not show which platform an item is.
     */
    private int type;

    public CreateRoomShareBean(String name, int drawableRes, boolean isChoose, int type) {
        this.name = name;
        this.drawableRes = drawableRes;
        this.isChoose = isChoose;
        this.type = type;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CreateRoomShareBean{" +
                "name='" + name + '\'' +
                ", drawableRes=" + drawableRes +
                ", isChoose=" + isChoose +
                '}';
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveShareType {
    }

    /**
     * -1 lies outside both code ranges above, so it cannot be mistaken for any platform.
     */
    public static final int INVALID = -1;
}
