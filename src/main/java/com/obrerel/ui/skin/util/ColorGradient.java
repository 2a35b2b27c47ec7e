/*
 * Maps a position in [0, 1] to a color by linear RGB interpolation between stops, with colors[i]
 * sitting at positions[i]; the default stops run through the hue circle from red back to red. The
 * static helpers build a throwaway two-stop instance to blend two colors, or rebuild a color with
 * a new alpha. Both arrays are kept by reference, so positions must ascend and colors must be at
 * least as long as positions.
 */
package com.obrerel.ui.skin.util;

import android.graphics.Color;

/**
 * 调色板
 **/
public class ColorGradient {
    public static final int[] DEFAULT_COLORS = new int[]{Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    public static final float[] DEFAULT_POSITIONS = new float[]{0.0f, 0.16f, 0.33f, 0.5f, 0.67f, 0.84f,
            1.0f};
    private int[] colors;
    private float[] positions;

    public ColorGradient() {
        colors = DEFAULT_COLORS;
        positions = DEFAULT_POSITIONS;
    }


    //透明度与色彩的混合
    public static int withAlpha(int alpha, int color) {

        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        return Color.argb(alpha, red, green, blue);
    }

    //色彩的渐变混合
    public static int blendColors(int color1, int color2, float ratio) {
        ColorGradient pal = new ColorGradient();

        pal.setColors(new int[]{color1, color2});
        pal.setPositions(new float[]{0.0f, 1.0f});

        return pal.getColorAt(ratio);
    }

    public static int withAlphaFraction(float alpha, int color) {
        // Truncates instead of rounding, so 0.5f gives 127.
        int a = (int) (alpha * 255.0f);

        return withAlpha(a, color);
    }


    public int getColorAt(float position) {
        if (position >= 1.0f) {
            return colors[colors.length - 1];
        }

        for (int i = 0; i < positions.length; ++i) {
            float p = positions[i];
            // The first stop at or past position is paired with the stop before it. For example,
            // 0.25 on the defaults falls between yellow at 0.16 and green at 0.33, with weight
            // about 0.53. Anything up to the first stop takes that stop's color, and a position no
            // stop reaches, such as NaN, gives white.
            if (position <= p) {
                if (i == 0) {
                    return colors[0];
                } else {
                    int c1 = colors[i - 1];
                    int c2 = colors[i];
                    return interpolateColor(c1, c2, inverseLerp(position,
                            positions[i - 1], p));
                }
            }
        }
        return Color.WHITE;
    }

    public float inverseLerp(float value, float min, float max) {
        return (value - min) / (max - min);
    }

    public int interpolateColor(int c1, int c2, float x) {
        int r1 = Color.red(c1);
        int g1 = Color.green(c1);
        int b1 = Color.blue(c1);
        int r2 = Color.red(c2);
        int g2 = Color.green(c2);
        int b2 = Color.blue(c2);
        int r = (int) (0.5 + (r1 + x * (r2 - r1)));
        int g = (int) (0.5 + (g1 + x * (g2 - g1)));
        int b = (int) (0.5 + (b1 + x * (b2 - b1)));
        // Adding 0.5 rounds each channel, and alpha is forced to 255.
        return Color.argb(255, r, g, b);
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }
}
