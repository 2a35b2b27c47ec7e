/*
 * Each method picks one or two colors for the current skin and applies them to a view. Most
 * methods decide light or dark by comparing SkinFactory's skin name with "Dark". The exceptions
 * are the enabled login button, which asks isDarkSkin, and the checkbox, which depends only on
 * SkinAttribute.imgColor2. Most results go through SkinFactory setters, while applyHintColor and
 * applyCheckboxState set the view directly. Nothing is cached: each call reads the skin and the
 * color resources afresh.
 */
package com.obrerel.util;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

/**
 * Applies dark/light skin colors to login and form views.
 */
public abstract class SkinViewHelper {

    /**
     * Applies skin customization for login button
     */
    public static void applyLoginButtonSkin(BaseActivity activity, TextView textView, boolean isEnabled) {
        // Two passes decide the colors. The skin name first sets a disabled background and text
        // color; then an enabled button overrides the background with an accent color, and in a
        // dark skin the text color too. Example: a light skin with the button enabled gives
        // background imgColor2_01, and the light-branch text color is kept.
        int backgroundColor;
        
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            backgroundColor = activity.getResources().getColor(R.color.color_33ffffff);
            textView.setTextColor(activity.getResources().getColor(R.color.color_99FFFFFF));
        } else {
            backgroundColor = activity.getResources().getColor(R.color.color_cccccc);
            textView.setTextColor(activity.getResources().getColor(R.color.color_ffffffff));
        }
        
        if (isEnabled) {
            // The enabled state checks isDarkSkin rather than the skin-name test used above.
            if (SkinFactory.getInstance().isDarkSkin()) {
                backgroundColor = SkinAttribute.imgColor2;
                textView.setTextColor(activity.getResources().getColor(R.color.bgColor5_b));
            } else {
                backgroundColor = SkinAttribute.imgColor2_01;
            }
        }
        
        // mutate() gives this view its own drawable state, so setColor does not recolor other
        // users of dialog_login_btn_bg.
        GradientDrawable background = (GradientDrawable) activity.getResources().getDrawable(R.drawable.dialog_login_btn_bg).mutate();
        background.setColor(backgroundColor);
        SkinFactory.getInstance().setBackgroundDrawable(textView, background);
    }

    /**
     * Applies skin customization for gray/secondary text
     */
    public static void applySecondaryTextColor(BaseActivity activity, TextView textView) {
        // Uses the same color pair as applyHintColor, applied through SkinFactory instead of
        // directly.
        int color;
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            color = activity.getResources().getColor(R.color.color_99FFFFFF);
        } else {
            color = activity.getResources().getColor(R.color.color_80111111);
        }
        SkinFactory.getInstance().setTextColor2(textView, color);
    }

    /**
     * Applies skin customization for a rounded card background
     */
    public static void applyCardBackground(BaseActivity activity, View view) {
        int backgroundColor;
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            backgroundColor = activity.getResources().getColor(R.color.color_333333);
        } else {
            backgroundColor = activity.getResources().getColor(R.color.color_ffffffff);
        }
        
        // Creates a fresh drawable on each call, with 5 dp corners converted to pixels for this
        // activity's density, so no drawable state is shared between views.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dpToPx(activity, 5.0F));
        background.setColor(backgroundColor);
        SkinFactory.getInstance().setBackgroundDrawable(view, background);
    }

    /**
     * Applies skin customization for a rounded background
     */
    public static void applyRoundedBackground(BaseActivity activity, View view) {
        int backgroundColor;
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            backgroundColor = activity.getResources().getColor(R.color.color_4Dffffff);
        } else {
            backgroundColor = activity.getResources().getColor(R.color.color_4D000000);
        }
        
        // Uses the same color pair as applyTransparentOverlay, but drawn as a 3 dp rounded shape
        // built by DrawableUtil.
        GradientDrawable background = DrawableUtil.createRoundedDrawable(DensityUtil.dpToPx(activity, 3.0F), backgroundColor, false);
        SkinFactory.getInstance().setBackgroundDrawable(view, background);
    }

    /**
     * Applies skin customization for verification code edit text background
     */
    public static void applyEditTextBackground(BaseActivity activity, View view, boolean hasText) {
        int backgroundColor_01;
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            backgroundColor_01 = activity.getResources().getColor(R.color.color_4Dffffff);
        } else {
            backgroundColor_01 = activity.getResources().getColor(R.color.color_4D000000);
        }
        
        // Mutated for the same reason as the login button background; its corner radius is then
        // fixed at 2 dp whatever the resource declares.
        GradientDrawable background = (GradientDrawable) activity.getResources().getDrawable(R.drawable.verification_code_edit_bg).mutate();
        background.setCornerRadius(DensityUtil.dpToPx(activity, 2.0F));
        
        // With text, the box is filled with the accent at a 0.3 alpha fraction and outlined in the
        // full accent. When empty, it is transparent (color 0) with a skin-dependent outline. The
        // stroke width of 1 is in pixels, not dp.
        if (hasText) {
            background.setColor(ColorGradient.withAlphaFraction(0.3f, SkinAttribute.imgColor2));
            background.setStroke(1, SkinAttribute.imgColor2);
        } else {
            background.setColor(0);
            background.setStroke(1, backgroundColor_01);
        }
        SkinFactory.getInstance().setBackgroundDrawable(view, background);
    }

    /**
     * Applies skin customization for hint color text
     */
    public static void applyHintColor(BaseActivity activity, EditText editText) {
        int color;
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            color = activity.getResources().getColor(R.color.color_99FFFFFF);
        } else {
            color = activity.getResources().getColor(R.color.color_80111111);
        }
        // Set straight on the EditText rather than through SkinFactory.
        editText.setHintTextColor(color);
    }

    /**
     * Applies skin customization for icon tint
     */
    public static void applyIconTint(BaseActivity activity, ImageView imageView) {
        int color;
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            color = activity.getResources().getColor(R.color.color_E6FFFFFF);
        } else {
            color = activity.getResources().getColor(R.color.color_333333);
        }
        // Uses the same color pair as applyPrimaryTextColor, applied as an image tint.
        SkinFactory.getInstance().setImageTint(imageView, color);
    }

    /**
     * Applies skin customization for primary text (white/dark)
     */
    public static void applyPrimaryTextColor(BaseActivity activity, TextView textView) {
        int color;
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            color = activity.getResources().getColor(R.color.color_E6FFFFFF);
        } else {
            color = activity.getResources().getColor(R.color.color_333333);
        }
        SkinFactory.getInstance().setTextColor2(textView, color);
    }

    /**
     * Applies skin customization for overlay color
     */
    public static void applyOverlayColor(BaseActivity activity, View view) {
        int color;
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            color = activity.getResources().getColor(R.color.color_1affffff);
        } else {
            color = activity.getResources().getColor(R.color.color_1A000000);
        }
        // Only the background color changes, through SkinFactory, so any existing background
        // drawable shape is not kept by this call's own code.
        SkinFactory.getInstance().setBackgroundColor(view, color);
    }

    /**
     * Applies skin customization for transparent overlay
     */
    public static void applyTransparentOverlay(BaseActivity activity, View view) {
        int color;
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            color = activity.getResources().getColor(R.color.color_4Dffffff);
        } else {
            color = activity.getResources().getColor(R.color.color_4D000000);
        }
        SkinFactory.getInstance().setBackgroundColor(view, color);
    }

    /**
     * Applies checkbox selector with color
     */
    public static void applyCheckboxState(BaseActivity activity, ImageView imageView, boolean isChecked) {
        // When checked, a 12 dp disc in the accent color is drawn behind the check icon; the 45 dp
        // radius exceeds half the size, so the shape is fully round. When unchecked, the icon is
        // swapped and the background removed.
        if (isChecked) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(activity, 45.0F));
            gradientDrawable.setSize(DensityUtil.dpToPx(activity, 12.0F), DensityUtil.dpToPx(activity, 12.0F));
            gradientDrawable.setColor(SkinAttribute.imgColor2);
            imageView.setBackground(gradientDrawable);
            imageView.setImageResource(R.drawable.set_password_selected);
        } else {
            imageView.setImageResource(R.drawable.icon_login_unselect_privacy);
            imageView.setBackground(null);
        }
        // The Boolean tag records the state, so callers can read it back from the view with
        // getTag.
        imageView.setTag(isChecked);
    }

    /**
     * Applies skin colors to a button icon and its text
     */
    public static void applyButtonAndTextColor(BaseActivity activity, ImageButton imageButton, TextView textView) {
        // The dark skin uses one color for both icon and text; the light skin tints the icon
        // color_666666 and the text color_333333.
        if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
            int color = activity.getResources().getColor(R.color.color_E6FFFFFF);
            SkinFactory.getInstance().setImageTint(imageButton, color);
            SkinFactory.getInstance().setTextColor2(textView, color);
        } else {
            int iconColor = activity.getResources().getColor(R.color.color_666666);
            int textColor = activity.getResources().getColor(R.color.color_333333);
            SkinFactory.getInstance().setImageTint(imageButton, iconColor);
            SkinFactory.getInstance().setTextColor2(textView, textColor);
        }
    }

}
