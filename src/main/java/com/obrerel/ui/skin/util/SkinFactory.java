/*
 * Applies, persists and restores the app-wide color skin, and offers helpers that paint views from
 * the current colors. A skin is applied by copying every color of a ColorModle into static
 * SkinAttribute fields, storing its type and name in AppSettings and writing its JSON to a
 * per-type cache file. restoreSkin reads these back on a later run and reapplies them, and it
 * resets to the default skin when the stored version differs from skinVersion. The background
 * helpers derive a color from the drawablebg1 bitmap with Palette, asynchronously, and keep the
 * last result in the shared backgroundColor field.
 */
package com.obrerel.ui.skin.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.DrawableCache2;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.ColorModle;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.modle.SkinColorModle;
import com.obrerel.ui.skin.modle.SkinImageModle;
import com.obrerel.ui.skin.modle.SkinThemeModle;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;
import skin.SkinHelper;

import java.util.List;

/**
 * Skin Factory
 **/
public class SkinFactory {
    public static SkinFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Settings key holding the skin version last written by applySkin.
     */
    public static String skinVersionKey = "skin_version_key";
    /**
     * LiveEventBus channel that applySkin posts to, with a null payload, once the new colors are
     * in place.
     */
    public static String skinChangeEvent = "skin_change_event";
    /**
     * Compared with the stored value in isSkinUpToDate; a stored value that differs makes
     * restoreSkin discard the saved skin settings and fall back to the default skin.
     */
    public static int skinVersion = 10;
    public static int skinMagic = 153;

    private SkinFactory() {
    }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first used, which the JVM does
     * once and thread-safely.
     */
    private static abstract class SingletonHolder {
        private static final SkinFactory INSTANCE = new SkinFactory();

        static SkinFactory getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The drawable cache is cleared before the new colors are applied, and the version is stored
     * so that the next restoreSkin treats this skin as current. SkinHelper and event listeners are
     * notified last, after SkinAttribute already holds the new values.
     */
    public void applySkin(ColorModle colorModle) {
        DrawableCache2.getInstance().clear();
        AppSettings.putInt(skinVersionKey, SkinFactory.skinVersion);
        applyColorModel(colorModle);
        SkinHelper.getInstance().onSkinChanged(colorModle.getSkinName());
        LiveEventBus.get(skinChangeEvent).post(null);
    }

    public boolean isSkinUpToDate() {
        // A missing version reads as 0, which differs from skinVersion's initial 10, so a run with
        // nothing stored counts as outdated.
        return AppSettings.getInt(skinVersionKey, 0) == skinVersion;
    }

    public String getCacheJson(String cacheFileName) {
        // Returns the cache file's JSON re-serialized as text, or null when readJsonFile yields
        // nothing.
        JsonElement jsonElement = CacheFileManager.readJsonFile(cacheFileName);
        if (jsonElement == null) {
            return null;
        }
        return jsonElement.toString();
    }

    public String getSkinName() {
        // Falls back to "Dark" when no name is stored, so isDarkSkin is true before any skin is
        // applied.
        return AppSettings.getString("skin_name", "Dark");
    }

    public Drawable getDefaultDrawable(Context context) {
        // Built once and kept in DrawableCache2, so the tint chosen here stays until that cache no
        // longer holds the drawable. Image and theme skins (types 2 and 3) tint with imgColor3,
        // and every other type tints with imgColor8.
        Drawable mLoadingDrawable = DrawableCache2.getInstance().loadingDrawable;
        if (mLoadingDrawable == null) {
            // A null theme loads the resource without resolving theme attributes.
            mLoadingDrawable = context.getResources().getDrawable(R.drawable.buzz_default_img, null);
            DrawableCache2.getInstance().loadingDrawable = mLoadingDrawable;
            if (getInstance().getSkinType() == 2
                    || getInstance().getSkinType() == 3) {
                mLoadingDrawable.setColorFilter(SkinAttribute.imgColor3, PorterDuff.Mode.SRC_ATOP);
            } else {
                mLoadingDrawable.setColorFilter(SkinAttribute.imgColor8, PorterDuff.Mode.SRC_ATOP);
            }

        }
        return mLoadingDrawable;
    }

    public SkinColorModle getCachedColorSkin() {
        String colorJson = getCacheJson("ColorSkinCache");
        if (!TextUtils.isEmpty(colorJson)) {
            Gson gson = new Gson();
            // Unlike getCachedImageSkin, a parse exception here is not caught and reaches the
            // caller.
            return gson.fromJson(colorJson, new TypeToken<SkinColorModle>() {
            }.getType());
        }
        return null;
    }

    public SkinImageModle getCachedImageSkin() {
        String imageJson = getCacheJson("ImageSkinCache");
        if (!TextUtils.isEmpty(imageJson)) {
            Gson gson = new Gson();

            // Malformed JSON gives null instead of an exception.
            try {
                return gson.fromJson(imageJson, new TypeToken<SkinImageModle>() {
                }.getType());
            } catch (Exception ignored) {
                // Ignored.
            }
        }
        return null;
    }

    public int getSkinType() {
        // 0 is default, 1 color, 2 image and 3 theme, going by the cache file each type uses in
        // restoreSkin and applyColorModel.
        return AppSettings.getInt("skin_type", 0);
    }


    public void restoreSkin() {
        int type = AppSettings.getInt("skin_type", 0);

        // A skin saved under another skinVersion is dropped: the stored model, theme and style
        // strings are cleared, including the signed-in user's style when a user id exists. type is
        // then forced to 0, so the default branch below rebuilds the black or white skin from the
        // skin name still stored.
        if (!isSkinUpToDate()) {
            AppSettings.putString(SkinColorModle.class.getName(), null);
            AppSettings.putString(SkinThemeModle.class.getName(), null);
            AppSettings.putString(ColorModle.class.getName(), null);
            AppSettings.putString(SkinImageModle.class.getName(), null);
            AppSettings.putString("downloaded_theme", null);
            AppSettings.putString("CUSTOM_NAME", null);
            AppSettings.putString("HOME_TAB", null);
            AppSettings.putString("user_style", null);
            if (UserSessionManager.getInstance() != null && UserSessionManager.getInstance().getUserId() != null) {
                //Clear user settings records
                AppSettings.putString("user_style-" + UserSessionManager.getInstance().getUserId(), null);
            }

            type = 0;
        }

        ColorModle colorModle;
        String themeJson;
        // Cases 1 to 3 reapply the cached model of that type and fall back to the black model when
        // the JSON parses to null. When the cache text is empty nothing is applied, so
        // SkinAttribute keeps its current values. The default branch also handles any type other
        // than 1 to 3, even though it is written before case 3.
        switch (type) {
            case 1:
                String colorJson = getCacheJson("ColorSkinCache");
                if (!TextUtils.isEmpty(colorJson)) {
                    Gson gson = new Gson();
                    colorModle = gson.fromJson(colorJson, new TypeToken<SkinColorModle>() {
                    }.getType());
                    if (colorModle != null) {
                        applyColorModel(colorModle);
                    } else {
                        colorModle = ColorModle.newBlackColorModel(MusicApplication.getInstance().getApplicationContext());
                        applyColorModel(colorModle);
                    }
                }
                break;
            case 2:
                SkinImageModle skinImageModle = null;
                String imageJson = getCacheJson("ImageSkinCache");
                if (!TextUtils.isEmpty(imageJson)) {
                    Gson gson = new Gson();
                    skinImageModle = gson.fromJson(imageJson, new TypeToken<SkinImageModle>() {
                    }.getType());
                    // SkinImageModle is a ColorModle, so the image skin is applied directly as the
                    // model.
                    if (skinImageModle != null) {
                        colorModle = skinImageModle;
                        applyColorModel(colorModle);
                    } else {
                        colorModle = ColorModle.newBlackColorModel(MusicApplication.getInstance().getApplicationContext());
                        applyColorModel(colorModle);
                    }
                }
                break;
            default:
                // White is picked only for the exact name "White"; any other or missing name gives
                // the black model.
                if (TextUtils.equals(AppSettings.getString("skin_name", "Dark"), "White")) {
                    colorModle = ColorModle.newWhiteColorModel(MusicApplication.getInstance().getApplicationContext());
                    applyColorModel(colorModle);
                } else {
                    colorModle = ColorModle.newBlackColorModel(MusicApplication.getInstance().getApplicationContext());
                    // Setting type 0 makes applyColorModel cache it as the default skin and makes
                    // applyColorAttributes store skin_type 0.
                    colorModle.setSkinType(0);
                    applyColorModel(colorModle);
                }
                break;
            case 3:
                themeJson = getCacheJson("ThemeSkinCache");
                if (!TextUtils.isEmpty(themeJson)) {
                    Gson gson = new Gson();
                    SkinThemeModle skinThemeModle = gson.fromJson(themeJson, new TypeToken<SkinThemeModle>() {
                    }.getType());
                    // A theme is reused only while its skin file still exists on disk.
                    if (skinThemeModle != null && skinThemeModle.getSkinFile() != null && skinThemeModle.getSkinFile().exists()) {
                        colorModle = skinThemeModle;
                        applyColorModel(colorModle);
                    } else {
                        colorModle = ColorModle.newBlackColorModel(MusicApplication.getInstance().getApplicationContext());
                        applyColorModel(colorModle);
                    }
                }
                break;
        }
    }

    public boolean isDarkSkin() {
        return TextUtils.equals(getSkinName(), "Dark");
    }

    public boolean isWhiteSkin() {
        return TextUtils.equals(getSkinName(), "White");
    }

    public void setBackgroundColor(View view, int color) {
        setBackground(view, color, null);
    }

    /**
     * Sets the drawable as background, or the color when the drawable is null.
     */
    public void setBackground(View view, int color, Drawable drawable) {
        if (view == null) {
            return;
        }
        if (drawable != null) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public void setBackgroundDrawable(View view, Drawable drawable) {
        // The 0 color is only used when drawable is null, and in that case it makes the background
        // transparent.
        setBackground(view, 0, drawable);
    }

    public void setBackgroundColorFilter(View view, int color) {
        if (view != null && view.getBackground() != null) {
            // SRC_ATOP recolors the existing background's opaque pixels with color, keeping its
            // shape.
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Just update the gradient color of the view
     */
    public void updateGradientColor(View view) {
        if (view == null) {
            return;
        }
        boolean isDark = isDarkSkin();
        Drawable drawable = view.getBackground();
        // Only GradientDrawable backgrounds are recolored; dark skins use imgColor2 and others use
        // imgColor2_01.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(isDark ? SkinAttribute.imgColor2 : SkinAttribute.imgColor2_01);
        }
    }

    /**
     * Last background color chosen by setBlurredBackgroundWithCallback or applyPaletteBackground;
     * the factory is a singleton, so every view shares this one value.
     */
    public int backgroundColor;

    /**
     * 取色给背景
     */
    public int setBlurredBackground(final View view) {
        return setBlurredBackgroundWithCallback(view, null);
    }

    /**
     * 取色给背景
     *
     * @param onPaletteSet run once the background color has been set
     */
    public int setBlurredBackgroundWithCallback(final View view, final Runnable onPaletteSet) {
        // drawablebg1 must be a BitmapDrawable or null, or this cast throws.
        BitmapDrawable drawable = (BitmapDrawable) SkinAttribute.getDrawable("drawablebg1");

        if (drawable != null && !drawable.getBitmap().isRecycled()) {
            Palette.Builder pb = new Palette.Builder(drawable.getBitmap());
            pb.maximumColorCount(2);
            // generate runs asynchronously, so on this path the method returns the backgroundColor
            // left by an earlier call, and the new color arrives only through onPaletteSet. If the
            // palette finds no swatch, nothing is painted and onPaletteSet never runs.
            pb.generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (swatches == null || swatches.size() == 0) {
                        return;
                    }
                    // Palette is limited to two colors, and only the first swatch returned is
                    // used.
                    int color = swatches.get(0).getRgb();
                    // Image skins darken the swatch halfway toward black: a swatch of (200, 100,
                    // 50) becomes (100, 50, 25).
                    if (SkinFactory.getInstance().getSkinType() == 2) {
                        //叠加一层黑色透明的遮罩
                        color = ColorGradient.blendColors(color, Color.BLACK, 0.5f);
                    }
                    // Stored before painting, so backgroundColor already holds the new color when
                    // onPaletteSet runs.
                    backgroundColor = color;
                    Drawable drawable = view.getBackground();
                    if (drawable instanceof GradientDrawable) {
                        // mutate gives this view its own drawable state, so views sharing the same
                        // background resource keep their color.
                        GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
                        gradientDrawable.setColor(color);
                        //去掉可能设置的描边
                        gradientDrawable.setStroke(0, 0);
                        view.setBackground(gradientDrawable);
                    } else {
                        view.setBackgroundColor(color);
                    }

                    if (onPaletteSet != null) {
                        onPaletteSet.run();
                    }
                }
            });

        } else {
            // Without a usable bitmap, the skin's bgColor1 is applied at once and onPaletteSet
            // runs before the method returns.
            backgroundColor = SkinAttribute.bgColor1;
            if (view.getBackground() != null && view.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
                gradientDrawable.setColor(SkinAttribute.bgColor1);
            } else {
                view.setBackgroundColor(SkinAttribute.bgColor1);
            }
            if (onPaletteSet != null) {
                onPaletteSet.run();
            }
        }
        return backgroundColor;
    }


    /**
     * apply the palette background of view
     */
    public void applyPaletteBackground(final View view) {
        // Dark skins skip the palette and use the fixed color_1f1f1f resource.
        if (isDarkSkin()) {
            backgroundColor = MusicApplication.getInstance().getResources().getColor(R.color.color_1f1f1f);
            if (view.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) view.getBackground()).setColor(
                        backgroundColor);
            } else {
                view.setBackgroundColor(backgroundColor);
            }
            return;
        }

        // Same palette path as setBlurredBackgroundWithCallback, but with no callback to signal
        // when the color lands.
        BitmapDrawable drawable = (BitmapDrawable) SkinAttribute.getDrawable("drawablebg1");
        if (drawable != null) {
            Palette.Builder pb = new Palette.Builder(drawable.getBitmap());
            pb.maximumColorCount(2);
            pb.generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {


                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (swatches == null || swatches.size() == 0) {
                        return;
                    }
                    int color = swatches.get(0).getRgb();
                    if (SkinFactory.getInstance().getSkinType() == 2) {
                        //叠加一层黑色透明的遮罩
                        color = ColorGradient.blendColors(color, Color.BLACK, 0.5f);
                    }
                    backgroundColor = color;
                    Drawable drawable = view.getBackground();
                    if (drawable instanceof GradientDrawable) {
                        GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
                        gradientDrawable.setColor(color);
                        //去掉可能设置的描边
                        gradientDrawable.setStroke(0, 0);
                        view.setBackground(gradientDrawable);
                    } else {
                        view.setBackgroundColor(color);
                    }

                }
            });

        } else {
            backgroundColor = SkinAttribute.bgColor1;
            if (view.getBackground() != null && view.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
                gradientDrawable.setColor(backgroundColor);

            } else {
                view.setBackgroundColor(backgroundColor);
            }

        }
    }


    public void setImageTint(ImageView imageView, int color) {
        // Null image views are ignored; SRC_ATOP paints color over the image's opaque pixels.
        if (imageView != null) {
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }


    /**
     * 设置dialog背景
     *
     * @param view to be set background color
     */
    public void applyDialogBackground(final View view) {
        BitmapDrawable drawable = (BitmapDrawable) SkinAttribute.getDrawable("drawablebg1");
        if (drawable != null) {
            Palette.Builder pb = new Palette.Builder(drawable.getBitmap());
            pb.maximumColorCount(2);
            pb.generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (swatches == null || swatches.size() == 0) {
                        return;
                    }
                    // Dialogs always get the swatch halved toward black, whatever the skin type.
                    int bgColor = swatches.get(0).getRgb();
                    //叠加一层黑色透明的遮罩
                    bgColor = ColorGradient.blendColors(bgColor, Color.BLACK, 0.5f);

                    Drawable drawable = view.getBackground();
                    if (drawable != null && drawable instanceof GradientDrawable) {
                        GradientDrawable gd = (GradientDrawable) view.getBackground();
                        gd.setColor(bgColor);
                        //去掉可能设置的描边
                        gd.setStroke(0, 0);
                    } else {
                        view.setBackgroundColor(bgColor);
                    }
                }
            });
        } else if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
            // Without a bitmap, the Dark skin uses the color_dialog resource and other skins use
            // bgColor1; strokes are removed only from GradientDrawable backgrounds.
            if (view.getBackground() != null && view.getBackground() instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) view.getBackground();
                gd.setColor(MusicApplication.getInstance().getResources().getColor(R.color.color_dialog));
                //去掉可能设置的描边
                gd.setStroke(0, 0);

            } else {
                view.setBackgroundColor(MusicApplication.getInstance().getResources().getColor(R.color.color_dialog));
            }

        } else {
            if (view.getBackground() != null && view.getBackground() instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) view.getBackground();
                gd.setColor(SkinAttribute.bgColor1);
                //去掉可能设置的描边
                gd.setStroke(0, 0);

            } else {
                view.setBackgroundColor(SkinAttribute.bgColor1);
            }

        }

    }


    /**
     * colorModle must be non-null because its type is read here. Types 1 to 3 must be the matching
     * SkinColorModle, SkinImageModle or SkinThemeModle subclass, or the cast throws
     * ClassCastException. Types 1 to 3 write their JSON to the cache file restoreSkin reads for
     * them, and any other type beyond 0 writes no cache.
     */
    public void applyColorModel(ColorModle colorModle) {
        applyColorAttributes(colorModle);
        switch (colorModle.getSkinType()) {
            case 0:
                // restoreSkin does not read DefaultSkinCache; the default skin is rebuilt from
                // skin_name instead.
                CacheFileManager.saveInternalFileAsync(colorModle.toString(), "DefaultSkinCache");
                break;
            case 1:
                SkinColorModle skinColorModle = (SkinColorModle) colorModle;
                CacheFileManager.saveInternalFileAsync(skinColorModle.toString(),
                        "ColorSkinCache");
                break;
            case 2:
                SkinImageModle skinImageModle = (SkinImageModle) colorModle;

                CacheFileManager.saveInternalFileAsync(skinImageModle.toString(),
                        "ImageSkinCache");
                // Runs after applyColorAttributes has reset alpha to 0, so only image skins keep
                // an alpha taken from the model.
                SkinAttribute.alpha = skinImageModle.getAlpha();
                break;
            case 3:
                SkinThemeModle skinThemeModle = (SkinThemeModle) colorModle;
                CacheFileManager.saveInternalFileAsync(skinThemeModle.toString(), "ThemeSkinCache");
                break;
        }
    }

    public void setRoundedBackground(View view) {
        if (view == null) {
            return;
        }
        boolean isDark = SkinFactory.getInstance().isDarkSkin();
        // A fresh drawable is built on each call, so no other view's background is affected.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // GradientDrawable caps the radius at half the shorter side, so any view up to 200dp tall
        // gets fully rounded ends.
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(MusicApplication.getInstance(), 100.0F));
        gradientDrawable.setColor(isDark ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
        view.setBackground(gradientDrawable);
        // TextViews also get their text color set: bgColor5 on dark skins and white otherwise.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(isDark ? SkinAttribute.bgColor5 : Color.WHITE);
        }
    }

    public void setTextColor2(TextView tv, int color) {
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    public void setEditChoseIcon(ImageView editChoseIcon, boolean chose) {
        // editChoseIcon must be non-null. The selected state is tinted with the same color
        // setRoundedBackground fills with, and the unselected state with imgColor3.
        if (chose) {
            editChoseIcon.setImageResource(R.drawable.icon_edit_chose_p_2024);
            getInstance().setImageTint(editChoseIcon, SkinFactory.getInstance().isDarkSkin() ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
        } else {
            editChoseIcon.setImageResource(R.drawable.icon_edit_chose_n);
            getInstance().setImageTint(editChoseIcon, SkinAttribute.imgColor3);
        }
    }

    private void applyColorAttributes(ColorModle colorModle) {
        if (colorModle == null) {
            return;
        }

        // These two settings are what getSkinType, getSkinName and the next restoreSkin read back.
        // The empty writes that follow clear the color, theme and default caches before
        // applyColorModel writes the cache for the new type; ImageSkinCache is left alone.
        AppSettings.putInt("skin_type", colorModle.getSkinType());
        AppSettings.putString("skin_name", colorModle.getSkinName());

        //清除旧的皮肤缓存
        CacheFileManager.saveInternalFileAsync("", "ColorSkinCache");
        CacheFileManager.saveInternalFileAsync("", "ThemeSkinCache");
        CacheFileManager.saveInternalFileAsync("", "DefaultSkinCache");

        // Every color below is copied into static SkinAttribute fields, which the helpers above
        // read, so anything painted earlier keeps its old colors until it is painted again.
        SkinAttribute.setColorModle(colorModle);
        // Reset so a non-image skin never keeps the alpha of a previous image skin;
        // applyColorModel sets it again for type 2.
        SkinAttribute.alpha = 0;

        //Text color
        SkinAttribute.textColor1 = colorModle.getTextColor1();
        SkinAttribute.textColor2 = colorModle.getTextColor2();
        SkinAttribute.textColor3 = colorModle.getTextColor3();
        SkinAttribute.textColor4 = colorModle.getTextColor4();
        SkinAttribute.textColor5 = colorModle.getTextColor5();
        SkinAttribute.textColor6 = colorModle.getTextColor6();
        SkinAttribute.textColor7 = colorModle.getTextColor7();
        SkinAttribute.textColor8 = colorModle.getTextColor8();
        SkinAttribute.textColor9 = colorModle.getTextColor9();
        SkinAttribute.textColor10 = colorModle.getTextColor10();
        SkinAttribute.textColor11 = colorModle.getTextColor11();

        //Image color
        SkinAttribute.imgColor1 = colorModle.getImgColor1();
        SkinAttribute.imgColor2 = colorModle.getImgColor2();
        SkinAttribute.imgColor2_01 = colorModle.getImgColor2_01();
        SkinAttribute.imgColor2_02 = colorModle.getImgColor2_02();
        SkinAttribute.imgColor3 = colorModle.getImgColor3();
        SkinAttribute.imgColor3_01 = colorModle.getImgColor3_01();
        SkinAttribute.imgColor4 = colorModle.getImgColor4();
        SkinAttribute.imgColor5 = colorModle.getImgColor5();
        SkinAttribute.imgColor6 = colorModle.getImgColor6();
        SkinAttribute.imgColor7 = colorModle.getImgColor7();
        SkinAttribute.imgColor8 = colorModle.getImgColor8();
        SkinAttribute.imgColor9 = colorModle.getImgColor9();
        SkinAttribute.imgColor10 = colorModle.getImgColor10();
        SkinAttribute.imgColor11 = colorModle.getImgColor11();
        SkinAttribute.imgColor12 = colorModle.getImgColor12();
        SkinAttribute.imgColor13 = colorModle.getImgColor13();
        SkinAttribute.imgColor14 = colorModle.getImgColor14();
        SkinAttribute.imgColor15 = colorModle.getImgColor15();
        SkinAttribute.imgColor16 = colorModle.getImgColor16();
        SkinAttribute.imgColor17 = colorModle.getImgColor17();
        SkinAttribute.imgColor18 = colorModle.getImgColor18();

        //Bg color
        SkinAttribute.bgColor1 = colorModle.getBgColor1();
        SkinAttribute.bgColor2 = colorModle.getBgColor2();
        SkinAttribute.bgColor3 = colorModle.getBgColor3();
        SkinAttribute.bgColor4 = colorModle.getBgColor4();
        SkinAttribute.bgColor5 = colorModle.getBgColor5();
        SkinAttribute.bgColor6 = colorModle.getBgColor6();
        SkinAttribute.bgColor7 = colorModle.getBgColor7();
        SkinAttribute.bgColor8 = colorModle.getBgColor8();
        SkinAttribute.bgColor9 = colorModle.getBgColor9();
    }


}
