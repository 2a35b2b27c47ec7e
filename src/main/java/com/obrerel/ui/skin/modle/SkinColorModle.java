package com.obrerel.ui.skin.modle;

/**
 * A colour skin (type 1). The positions of the two colour bars are kept so the colour screen can
 * show the choice again.
 */
public class SkinColorModle extends ColorModle {
    private int firstPosition;
    private int subPosition;

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public int getSubPosition() {
        return subPosition;
    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }
}
