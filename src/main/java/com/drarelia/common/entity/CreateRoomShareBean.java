/*
 * Describes one share option in a list: a display name, a drawable resource id, a mutable chosen
 * state and an int type. The type constants run from FEED (0) to COPY_LINK (5), with INVALID at
 * -1. LiveShareType is a source-retained annotation for marking ints that hold these values. Every
 * field has a getter and a setter.
 */
package com.drarelia.common.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CreateRoomShareBean {

    private String name;
    private int drawableRes;
    private boolean isChoose;
    private int type;

    public static final int FEED = 0;
    public static final int TWITTER = 1;
    public static final int WHATSAPP = 2;
    public static final int INSTAGRAM = 3;
    public static final int BUZZ = 4;
    public static final int COPY_LINK = 5;
    public static final int INVALID = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveShareType {}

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

    /**
     * Flips only the selection state; the name, icon and type keep the values set in the
     * constructor unless their own setters are called.
     */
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

    /**
     * The output lists name, drawableRes and isChoose but leaves out type, so two options that
     * differ only in type print the same.
     */
    @Override
    public String toString() {
        return "CreateRoomShareBean{" +
                "name='" + name + '\'' +
                ", drawableRes=" + drawableRes +
                ", isChoose=" + isChoose +
                '}';
    }
}
