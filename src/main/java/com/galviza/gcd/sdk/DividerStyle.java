package com.galviza.gcd.sdk;

/**
 * Look of a wheel: its background and divider colours and its item text. -1 means "not set": the
 * drawables and the wheel then keep their own defaults.
 */
public class DividerStyle {
    public int backgroundColor = -1;
    /** Colour of the dividers or shadow around the selected row. */
    public int color = -1;
    public int textColor = -1;
    public int selectedTextColor = -1;
    /** Item text size in sp. */
    public int textSize = -1;
    /** The selected item's text is textSize times this. */
    public float selectedTextZoom = -1;
}
