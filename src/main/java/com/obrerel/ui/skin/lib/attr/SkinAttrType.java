/*
 * Maps each tag attribute name to a skin action on a View. Every constant that uses a value reads
 * it for the entry name from SkinAttribute.getAttrValue and changes the view only if the value and
 * the view fit. A value is used either as a Drawable or as an int color parsed from its toString,
 * so an Integer such as -16777216 parses back to the same int. Most constants leave the view
 * unchanged when the value is missing or does not parse; SRC instead hides the view, and BLUR and
 * VISIBILITY ignore the value and go by the current skin. SkinViewScanner finds constants by their
 * attrType string, and SkinAttrEntry calls apply.
 */
package com.obrerel.ui.skin.lib.attr;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrerel.kit.widget.BlurCommonDialog.RealtimeBlurView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;

/**
 * 支持换肤的属性列表
 */
public enum SkinAttrType {

    BACKGROUND("background") { // 背景
        @Override
        public void apply(View view, String entryName) {
            Object object = SkinAttribute.getAttrValue(entryName);
            if (object != null) {
                // A Drawable value replaces the background as is; any other value is tried as a
                // color, and one that does not parse leaves the background untouched.
                if (object instanceof Drawable) {
                    view.setBackground((Drawable) object);
                }else {
                    try {
                        int color = Integer.parseInt(object.toString());
                        view.setBackgroundColor(color);
                    }catch (Exception ignored){}
                }
            }
        }
    },
    BG_DRAWABLECOLOR("bgDrawableColor") {
        @Override
        public void apply(View view, String entryName) {
            Object object = SkinAttribute.getAttrValue(entryName);
            if (object != null) {
                try {
                    int color = Integer.parseInt(object.toString());
                    // Only a GradientDrawable background is recolored, which keeps its shape and
                    // corners; any other background, or none, is left as it is.
                    if (view.getBackground() instanceof GradientDrawable){
                        ((GradientDrawable) view.getBackground()).setColor(color);
                    }
                }catch (Exception ignored){}
            }
        }
    },
    COLOR("textColor") { // 字体颜色
        @Override
        public void apply(View view, String entryName) {
            // Non-TextView views are skipped before the value is looked up.
            if (!(view instanceof TextView)) {
                return;
            }
            Object object = SkinAttribute.getAttrValue(entryName);
            if (object == null) {
                return;
            }
            try {
                int color = Integer.parseInt(object.toString());
                ((TextView) view).setTextColor(color);
            } catch (Exception e) {
            }
        }
    },
    HINT("hintColor") { // hint字体颜色
        @Override
        public void apply(View view, String entryName) {
            Object object = SkinAttribute.getAttrValue(entryName);
            if (object == null) {
                return;
            }
            // There is no type check here: on a view that is not a TextView the cast throws
            // ClassCastException inside the try, and the catch leaves the view unchanged.
            try {
                int color = Integer.parseInt(object.toString());
                ((TextView) view).setHintTextColor(color);
            } catch (Exception e) {
            }
        }
    },
    SRC("src") {
        @Override
        public void apply(View view, String entryName) {
            Object object = SkinAttribute.getAttrValue(entryName);
            // The image is set only when the view is an ImageView and the value is a Drawable; in
            // every other case, including a null value, the else branch hides the view.
            if (view instanceof ImageView && object instanceof Drawable) {
                Drawable img = (Drawable) object;
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(img);
                imageView.setVisibility(View.VISIBLE);
                // For the entry drawableimg2 on one device model, the right margin becomes -60
                // pixels and the left and top margins are reset to 0; requestLayout makes the new
                // margins take effect.
                if (entryName.equals("drawableimg2") && Build.MODEL.equals("itel P32")){
                    if (imageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
                        params.setMargins(0,0,-60,0);
                        imageView.requestLayout();
                    }
                }
            }else {
                // GONE also removes the view from layout, so only a later apply with a Drawable
                // value makes it visible again.
                view.setVisibility(View.GONE);
            }
        }
    },
    SRC_COLOR("srcColor") {
        @Override
        public void apply(View view, String entryName) {
            if (!(view instanceof ImageView)) {
                return;
            }
            Object object = SkinAttribute.getAttrValue(entryName);
            if (object == null) {
                return;
            }
            // With no drawable there is nothing to tint; SRC_IN paints the color only where the
            // drawable has pixels, so its outline stays.
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null){
                try {
                    int color = Integer.parseInt(object.toString());
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                } catch (NumberFormatException ignored) {}
            }
        }
    },
    VIEW_BACKGROUND_COLOR("viewBackgroundColor") { // 背景换肤
        @Override
        public void apply(View view, String entryName) {
            if (view == null) {
                return;
            }
            Object object = SkinAttribute.getAttrValue(entryName);
            if (object == null) {
                return;
            }
            Drawable backgroundDrawable = view.getBackground();
            int color;
            // The color is parsed before anything changes, so an unparseable value returns with
            // the background intact.
            try {
                color = Integer.parseInt(object.toString());
            } catch (NumberFormatException ignored) {
                return;
            }
            // Bitmap backgrounds are tinted with SRC_IN so their shape stays; a gradient gets a
            // new fill color; any other background, including none, is replaced by a plain color.
            if (backgroundDrawable instanceof BitmapDrawable) {
                backgroundDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else if (backgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) backgroundDrawable).setColor(color);
            } else {
                view.setBackgroundColor(color);
            }
        }
    },
    IMAGE_COLOR("imageColor") {
        @Override
        public void apply(View view, String entryName) {
            Object object = SkinAttribute.getAttrValue(entryName);
            // Only an Integer value counts, and a color of 0 is skipped, so 0 can never be applied
            // here.
            if (object instanceof Integer){
                int color = Integer.parseInt(object.toString());
                if (color != 0){
                    // A background takes precedence: when the view has one, an ImageView's image
                    // is not tinted. SRC_ATOP draws the color over the existing pixels within
                    // their alpha.
                    if (view.getBackground() != null){
                        if (view.getBackground() instanceof GradientDrawable) {
                            ((GradientDrawable) view.getBackground()).setColor(color);
                        }else {
                            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                    }else if (view instanceof ImageView){
                        ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }
    },
    INDETERMINATE_DRAWABLE("indeterminateDrawable") {
        @Override
        public void apply(View view, String entryName) {
            // Only a ProgressBar with a non-zero Integer value is tinted.
            if (view instanceof ProgressBar){
                ProgressBar progressBar = (ProgressBar) view;
                Object object = SkinAttribute.getAttrValue(entryName);
                if (object instanceof Integer){
                    int color = Integer.parseInt(object.toString());
                    if (color != 0){
                        Drawable drawable = progressBar.getIndeterminateDrawable();
                        if (drawable != null){
                            // 有可能是系统的Drawable的Constant State，代码进行了缓存
                            // 这里需要用个mutate()让这个Drawable能独立，避免都被改成一样的颜色
                            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }
        }
    },
    OVERLAY_COLOR("overlayColor") {
        @Override
        public void apply(View view, String entryName) {
            // Only a RealtimeBlurView with a non-zero Integer value gets a new overlay color;
            // other views are ignored.
            if (view instanceof RealtimeBlurView){
                Object object = SkinAttribute.getAttrValue(entryName);
                if (object instanceof Integer){
                    int color = Integer.parseInt(object.toString());
                    if (color != 0){
                        ((RealtimeBlurView) view).setOverlayColor(color);
                    }
                }
            }
        }
    },
    ALPHA("alpha") {
        @Override
        public void apply(View view, String entryName) {
            Object object = SkinAttribute.getAttrValue(entryName);
            // The value is used as an alpha from 0 to 255 on a black background that replaces any
            // existing one; for example 128 gives about half-opaque black. mutate keeps the alpha
            // from reaching other drawables that share state.
            if (object instanceof Integer){
                int alpha = Integer.parseInt(object.toString());
                view.setBackgroundColor(Color.BLACK);
                if (view.getBackground() != null){
                    view.getBackground().mutate().setAlpha(alpha);
                }
            }
        }
    },
    BLUR("blur") {
        @Override
        public void apply(View view, String entryName) {
            // The entry name is not read. The background becomes transparent unless the skin type
            // is 1 or the skin name is White; nothing here restores a previous background.
            if (SkinFactory.getInstance().getSkinType() != 1 && !"White".equals(SkinFactory.getInstance().getSkinName())){
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    },
    VISIBILITY("visibility") {
        @Override
        public void apply(View view, String entryName) {
            // The entry name is not read; skin type 3 hides the view with GONE and any other type
            // shows it.
            if (SkinFactory.getInstance().getSkinType() == 3){
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
    ,
    TEXT_DRAWABLECOLOR("textDrawableColor") {
        @Override
        public void apply(View view, String entryName) {
            if (view instanceof TextView){
                TextView textView = (TextView) view;
                // Both the absolute (left, top, right, bottom) and the relative (start, top, end,
                // bottom) compound drawables are tinted, so drawables set either way get the
                // color; one that appears in both arrays is filtered twice with the same color.
                // The value is looked up again for each non-null drawable, and mutate keeps the
                // tint from spreading to other users of the same drawable state.
                Drawable[] drawables = textView.getCompoundDrawables();
                for (int i = 0; i < drawables.length; i++){
                    if (drawables[i] != null){
                        Object object = SkinAttribute.getAttrValue(entryName);
                        if (object instanceof Integer){
                            int color = Integer.parseInt(object.toString());
                            drawables[i].mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
                Drawable[] drawablesRelative = textView.getCompoundDrawablesRelative();
                for (int i = 0; i < drawablesRelative.length; i++){
                    if (drawablesRelative[i] != null){
                        Object object = SkinAttribute.getAttrValue(entryName);
                        if (object instanceof Integer){
                            int color = Integer.parseInt(object.toString());
                            drawablesRelative[i].mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }
        }
    },
    DIVIDER("divider") {
        @Override
        public void apply(View view, String entryName) {
            if (view instanceof ListView){
                ListView listView = (ListView) view;
                Object object = SkinAttribute.getAttrValue(entryName);
                if (object instanceof Integer){
                    int color = Integer.parseInt(object.toString());
                    // setDivider takes the divider height from the drawable's intrinsic height,
                    // which a ColorDrawable lacks, so the 1-pixel height has to be set after it.
                    listView.setDivider(new ColorDrawable(color));
                    listView.setDividerHeight(1);
                }
            }
        }
    };

    /**
     * Matched case-sensitively against the attribute segment of a tag entry in
     * SkinViewScanner.findAttrType.
     */
    String attrType;

    public String getAttrType() {
        return attrType;
    }

    SkinAttrType(String attrType) {
        this.attrType = attrType;
    }

    /**
     * entryName is the resource name from the tag; each constant returns silently when the value
     * or view does not fit.
     */
    public abstract void apply(View view, String entryName);
}
