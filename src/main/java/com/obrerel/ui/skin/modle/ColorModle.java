package com.obrerel.ui.skin.modle;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;

/**
 * The colours of one skin. SkinFactory copies them into the static fields of SkinAttribute and
 * stores the model as JSON (toString) in the skin caches. Skin types: 0 default (Dark or White),
 * 1 colour (SkinColorModle), 2 image (SkinImageModle), 3 downloaded theme (SkinThemeModle).
 */
public class ColorModle extends SkinData {
    private int skinType;
    private String skinName;

    private int textColor1;
    private int textColor2;
    private int textColor3;
    private int textColor4;
    private int textColor5;
    private int textColor6;
    private int textColor7;
    private int textColor8;
    private int textColor9;
    private int textColor10;
    private int textColor11;
    private int imgColor1;
    private int imgColor2;
    private int imgColor2_01;
    private int imgColor2_02;
    private int imgColor3;
    private int imgColor3_01;
    private int imgColor4;
    private int imgColor5;
    private int imgColor6;
    private int imgColor7;
    private int imgColor8;
    private int imgColor9;
    private int imgColor10;
    private int imgColor11;
    private int imgColor12;
    private int imgColor13;
    private int imgColor14;
    private int imgColor15;
    private int imgColor16;
    private int imgColor17;
    private int imgColor18;
    private int bgColor1;
    private int bgColor2;
    private int bgColor3;
    private int bgColor4;
    private int bgColor5;
    private int bgColor6;
    private int bgColor7;
    private int bgColor8;
    private int bgColor9;

    /**
     * The dark built-in skin, the fallback of every other type.
     */
    public static ColorModle newBlackColorModel(Context context) {
        ColorModle modle = new ColorModle();
        fillBlack(modle);
        modle.setSkinType(0);
        modle.setSkinName("Dark");
        return modle;
    }

    public static ColorModle newWhiteColorModel(Context context) {
        ColorModle modle = new ColorModle();
        modle.textColor1 = 0xFF00DDEA;
        modle.textColor2 = 0xFF000000;
        modle.textColor3 = 0x99000000;
        modle.textColor4 = 0x66000000;
        modle.textColor5 = 0x4D000000;
        modle.textColor6 = 0xFF1A1A1A;
        modle.textColor7 = 0x99000000;
        modle.textColor8 = 0xFF00DDEA;
        modle.textColor9 = 0xFF333333;
        modle.textColor10 = 0x80000000;
        modle.textColor11 = 0xFFFF4D4D;
        modle.imgColor1 = 0xFF00DDEA;
        modle.imgColor2 = 0xFF00DDEA;
        modle.imgColor2_01 = 0xFF00A3AD;
        modle.imgColor2_02 = 0x3300DDEA;
        modle.imgColor3 = 0x99000000;
        modle.imgColor3_01 = 0x4D000000;
        modle.imgColor4 = 0x1A000000;
        modle.imgColor5 = 0x33000000;
        modle.imgColor6 = 0xFF00DDEA;
        modle.imgColor7 = 0xFF000000;
        modle.imgColor8 = 0xFFD9D9D9;
        modle.imgColor9 = 0xFFE6E6E6;
        modle.imgColor10 = 0xFFF2F2F2;
        modle.imgColor11 = 0x0D000000;
        modle.imgColor12 = 0xFFCCCCCC;
        modle.imgColor13 = 0xFFFF4D4D;
        modle.imgColor14 = 0xFFEDEDED;
        modle.imgColor15 = 0xFF00DDEA;
        modle.imgColor16 = 0xFFFFC107;
        modle.imgColor17 = 0xFF000000;
        modle.imgColor18 = 0xFFBFBFBF;
        modle.bgColor1 = 0xFFFFFFFF;
        modle.bgColor2 = 0xFFF7F7F7;
        modle.bgColor3 = 0xFFF2F2F2;
        modle.bgColor4 = 0xFF00DDEA;
        modle.bgColor5 = 0xFFFFFFFF;
        modle.bgColor6 = 0xFFEDEDED;
        modle.bgColor7 = 0xE6FFFFFF;
        modle.bgColor8 = 0xFFF5F5F5;
        modle.bgColor9 = 0xFFE6E6E6;
        modle.setSkinType(0);
        modle.setSkinName("White");
        return modle;
    }

    /**
     * A colour skin on the dark base; the caller sets the chosen accent colours.
     */
    public static SkinColorModle newDynamicColorModel(Context context) {
        SkinColorModle modle = new SkinColorModle();
        fillBlack(modle);
        modle.setSkinType(1);
        modle.setSkinName("Color");
        return modle;
    }

    /**
     * An image skin on the dark base; the caller sets the image and the accent colours.
     */
    public static SkinImageModle newImageColorModel(Context context) {
        SkinImageModle modle = new SkinImageModle();
        fillBlack(modle);
        modle.setSkinType(2);
        modle.setSkinName("Image");
        return modle;
    }

    /**
     * Marks a downloaded theme as the type 3 skin named skinName. Colours the theme leaves unset
     * (0) take the dark value.
     */
    public static SkinThemeModle newThemeColorModel(Context context, SkinThemeModle theme, String skinName) {
        ColorModle black = new ColorModle();
        fillBlack(black);
        theme.fillUnsetColors(black);
        theme.setSkinType(3);
        theme.setSkinName(skinName);
        return theme;
    }

    private static void fillBlack(ColorModle modle) {
        modle.textColor1 = 0xFF00D9D9;
        modle.textColor2 = 0xFFFFFFFF;
        modle.textColor3 = 0x99FFFFFF;
        modle.textColor4 = 0x66FFFFFF;
        modle.textColor5 = 0x4DFFFFFF;
        modle.textColor6 = 0xFFFFFFFF;
        modle.textColor7 = 0x99FFFFFF;
        modle.textColor8 = 0xFF00D9D9;
        modle.textColor9 = 0xFFE6E6E6;
        modle.textColor10 = 0x80FFFFFF;
        modle.textColor11 = 0xFFFF4D4D;
        modle.imgColor1 = 0xFF00D9D9;
        modle.imgColor2 = 0xFF00D9D9;
        modle.imgColor2_01 = 0xFF009898;
        modle.imgColor2_02 = 0x3300D9D9;
        modle.imgColor3 = 0x99FFFFFF;
        modle.imgColor3_01 = 0x4DFFFFFF;
        modle.imgColor4 = 0x1AFFFFFF;
        modle.imgColor5 = 0x33FFFFFF;
        modle.imgColor6 = 0xFF00D9D9;
        modle.imgColor7 = 0xFFFFFFFF;
        modle.imgColor8 = 0xFF333333;
        modle.imgColor9 = 0xFF2A2A2A;
        modle.imgColor10 = 0xFF1F1F1F;
        modle.imgColor11 = 0x0DFFFFFF;
        modle.imgColor12 = 0xFF3D3D3D;
        modle.imgColor13 = 0xFFFF4D4D;
        modle.imgColor14 = 0xFF262626;
        modle.imgColor15 = 0xFF00D9D9;
        modle.imgColor16 = 0xFFFFC107;
        modle.imgColor17 = 0xFFFFFFFF;
        modle.imgColor18 = 0xFF4D4D4D;
        modle.bgColor1 = 0xFF121212;
        modle.bgColor2 = 0xFF1A1A1A;
        modle.bgColor3 = 0xFF1F1F1F;
        modle.bgColor4 = 0xFF00D9D9;
        modle.bgColor5 = 0xFF000000;
        modle.bgColor6 = 0xFF2A2A2A;
        modle.bgColor7 = 0xE6121212;
        modle.bgColor8 = 0xFF262626;
        modle.bgColor9 = 0xFF333333;
    }

    /**
     * Takes from source every colour that is 0 here.
     */
    void fillUnsetColors(ColorModle source) {
        if (textColor1 == 0) textColor1 = source.textColor1;
        if (textColor2 == 0) textColor2 = source.textColor2;
        if (textColor3 == 0) textColor3 = source.textColor3;
        if (textColor4 == 0) textColor4 = source.textColor4;
        if (textColor5 == 0) textColor5 = source.textColor5;
        if (textColor6 == 0) textColor6 = source.textColor6;
        if (textColor7 == 0) textColor7 = source.textColor7;
        if (textColor8 == 0) textColor8 = source.textColor8;
        if (textColor9 == 0) textColor9 = source.textColor9;
        if (textColor10 == 0) textColor10 = source.textColor10;
        if (textColor11 == 0) textColor11 = source.textColor11;
        if (imgColor1 == 0) imgColor1 = source.imgColor1;
        if (imgColor2 == 0) imgColor2 = source.imgColor2;
        if (imgColor2_01 == 0) imgColor2_01 = source.imgColor2_01;
        if (imgColor2_02 == 0) imgColor2_02 = source.imgColor2_02;
        if (imgColor3 == 0) imgColor3 = source.imgColor3;
        if (imgColor3_01 == 0) imgColor3_01 = source.imgColor3_01;
        if (imgColor4 == 0) imgColor4 = source.imgColor4;
        if (imgColor5 == 0) imgColor5 = source.imgColor5;
        if (imgColor6 == 0) imgColor6 = source.imgColor6;
        if (imgColor7 == 0) imgColor7 = source.imgColor7;
        if (imgColor8 == 0) imgColor8 = source.imgColor8;
        if (imgColor9 == 0) imgColor9 = source.imgColor9;
        if (imgColor10 == 0) imgColor10 = source.imgColor10;
        if (imgColor11 == 0) imgColor11 = source.imgColor11;
        if (imgColor12 == 0) imgColor12 = source.imgColor12;
        if (imgColor13 == 0) imgColor13 = source.imgColor13;
        if (imgColor14 == 0) imgColor14 = source.imgColor14;
        if (imgColor15 == 0) imgColor15 = source.imgColor15;
        if (imgColor16 == 0) imgColor16 = source.imgColor16;
        if (imgColor17 == 0) imgColor17 = source.imgColor17;
        if (imgColor18 == 0) imgColor18 = source.imgColor18;
        if (bgColor1 == 0) bgColor1 = source.bgColor1;
        if (bgColor2 == 0) bgColor2 = source.bgColor2;
        if (bgColor3 == 0) bgColor3 = source.bgColor3;
        if (bgColor4 == 0) bgColor4 = source.bgColor4;
        if (bgColor5 == 0) bgColor5 = source.bgColor5;
        if (bgColor6 == 0) bgColor6 = source.bgColor6;
        if (bgColor7 == 0) bgColor7 = source.bgColor7;
        if (bgColor8 == 0) bgColor8 = source.bgColor8;
        if (bgColor9 == 0) bgColor9 = source.bgColor9;
    }

    /**
     * The named drawable of this skin (for example drawablebg1, the page background), or null
     * when the skin has none. Colour skins have no drawables.
     */
    public Drawable getDrawable(String name) {
        return null;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public int getTextColor1() {
        return textColor1;
    }

    public void setTextColor1(int textColor1) {
        this.textColor1 = textColor1;
    }

    public int getTextColor2() {
        return textColor2;
    }

    public void setTextColor2(int textColor2) {
        this.textColor2 = textColor2;
    }

    public int getTextColor3() {
        return textColor3;
    }

    public void setTextColor3(int textColor3) {
        this.textColor3 = textColor3;
    }

    public int getTextColor4() {
        return textColor4;
    }

    public void setTextColor4(int textColor4) {
        this.textColor4 = textColor4;
    }

    public int getTextColor5() {
        return textColor5;
    }

    public void setTextColor5(int textColor5) {
        this.textColor5 = textColor5;
    }

    public int getTextColor6() {
        return textColor6;
    }

    public void setTextColor6(int textColor6) {
        this.textColor6 = textColor6;
    }

    public int getTextColor7() {
        return textColor7;
    }

    public void setTextColor7(int textColor7) {
        this.textColor7 = textColor7;
    }

    public int getTextColor8() {
        return textColor8;
    }

    public void setTextColor8(int textColor8) {
        this.textColor8 = textColor8;
    }

    public int getTextColor9() {
        return textColor9;
    }

    public void setTextColor9(int textColor9) {
        this.textColor9 = textColor9;
    }

    public int getTextColor10() {
        return textColor10;
    }

    public void setTextColor10(int textColor10) {
        this.textColor10 = textColor10;
    }

    public int getTextColor11() {
        return textColor11;
    }

    public void setTextColor11(int textColor11) {
        this.textColor11 = textColor11;
    }

    public int getImgColor1() {
        return imgColor1;
    }

    public void setImgColor1(int imgColor1) {
        this.imgColor1 = imgColor1;
    }

    public int getImgColor2() {
        return imgColor2;
    }

    public void setImgColor2(int imgColor2) {
        this.imgColor2 = imgColor2;
    }

    public int getImgColor2_01() {
        return imgColor2_01;
    }

    public void setImgColor2_01(int imgColor2_01) {
        this.imgColor2_01 = imgColor2_01;
    }

    public int getImgColor2_02() {
        return imgColor2_02;
    }

    public void setImgColor2_02(int imgColor2_02) {
        this.imgColor2_02 = imgColor2_02;
    }

    public int getImgColor3() {
        return imgColor3;
    }

    public void setImgColor3(int imgColor3) {
        this.imgColor3 = imgColor3;
    }

    public int getImgColor3_01() {
        return imgColor3_01;
    }

    public void setImgColor3_01(int imgColor3_01) {
        this.imgColor3_01 = imgColor3_01;
    }

    public int getImgColor4() {
        return imgColor4;
    }

    public void setImgColor4(int imgColor4) {
        this.imgColor4 = imgColor4;
    }

    public int getImgColor5() {
        return imgColor5;
    }

    public void setImgColor5(int imgColor5) {
        this.imgColor5 = imgColor5;
    }

    public int getImgColor6() {
        return imgColor6;
    }

    public void setImgColor6(int imgColor6) {
        this.imgColor6 = imgColor6;
    }

    public int getImgColor7() {
        return imgColor7;
    }

    public void setImgColor7(int imgColor7) {
        this.imgColor7 = imgColor7;
    }

    public int getImgColor8() {
        return imgColor8;
    }

    public void setImgColor8(int imgColor8) {
        this.imgColor8 = imgColor8;
    }

    public int getImgColor9() {
        return imgColor9;
    }

    public void setImgColor9(int imgColor9) {
        this.imgColor9 = imgColor9;
    }

    public int getImgColor10() {
        return imgColor10;
    }

    public void setImgColor10(int imgColor10) {
        this.imgColor10 = imgColor10;
    }

    public int getImgColor11() {
        return imgColor11;
    }

    public void setImgColor11(int imgColor11) {
        this.imgColor11 = imgColor11;
    }

    public int getImgColor12() {
        return imgColor12;
    }

    public void setImgColor12(int imgColor12) {
        this.imgColor12 = imgColor12;
    }

    public int getImgColor13() {
        return imgColor13;
    }

    public void setImgColor13(int imgColor13) {
        this.imgColor13 = imgColor13;
    }

    public int getImgColor14() {
        return imgColor14;
    }

    public void setImgColor14(int imgColor14) {
        this.imgColor14 = imgColor14;
    }

    public int getImgColor15() {
        return imgColor15;
    }

    public void setImgColor15(int imgColor15) {
        this.imgColor15 = imgColor15;
    }

    public int getImgColor16() {
        return imgColor16;
    }

    public void setImgColor16(int imgColor16) {
        this.imgColor16 = imgColor16;
    }

    public int getImgColor17() {
        return imgColor17;
    }

    public void setImgColor17(int imgColor17) {
        this.imgColor17 = imgColor17;
    }

    public int getImgColor18() {
        return imgColor18;
    }

    public void setImgColor18(int imgColor18) {
        this.imgColor18 = imgColor18;
    }

    public int getBgColor1() {
        return bgColor1;
    }

    public void setBgColor1(int bgColor1) {
        this.bgColor1 = bgColor1;
    }

    public int getBgColor2() {
        return bgColor2;
    }

    public void setBgColor2(int bgColor2) {
        this.bgColor2 = bgColor2;
    }

    public int getBgColor3() {
        return bgColor3;
    }

    public void setBgColor3(int bgColor3) {
        this.bgColor3 = bgColor3;
    }

    public int getBgColor4() {
        return bgColor4;
    }

    public void setBgColor4(int bgColor4) {
        this.bgColor4 = bgColor4;
    }

    public int getBgColor5() {
        return bgColor5;
    }

    public void setBgColor5(int bgColor5) {
        this.bgColor5 = bgColor5;
    }

    public int getBgColor6() {
        return bgColor6;
    }

    public void setBgColor6(int bgColor6) {
        this.bgColor6 = bgColor6;
    }

    public int getBgColor7() {
        return bgColor7;
    }

    public void setBgColor7(int bgColor7) {
        this.bgColor7 = bgColor7;
    }

    public int getBgColor8() {
        return bgColor8;
    }

    public void setBgColor8(int bgColor8) {
        this.bgColor8 = bgColor8;
    }

    public int getBgColor9() {
        return bgColor9;
    }

    public void setBgColor9(int bgColor9) {
        this.bgColor9 = bgColor9;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
