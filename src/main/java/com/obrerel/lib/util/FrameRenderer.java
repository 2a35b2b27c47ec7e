package com.obrerel.lib.util;

/**
 * Colour steps of an animation frame: the colour a fraction of the way from one colour to another.
 */
public final class FrameRenderer {

    private FrameRenderer() {
    }

    /** Each ARGB channel moves linearly; fraction 0 gives from, 1 gives to. */
    public static int blendColor(float fraction, int from, int to) {
        int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * fraction);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * fraction);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * fraction);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
