/*
 * Shows one song title on a single line that ellipsizes at its end. An optional start icon, an
 * optional trailing VIP icon and an optional tinted explicit label drawn inline before the text
 * can be added. Each setContent overload funnels into the four-argument one. That method sets the
 * compound drawables first and then builds the text, because where the label span sits depends on
 * whether a start drawable is present. showExclIcon and showSoundWave live in fields and must be
 * set before setContent; showExclIcon keeps its value for later calls until the three-argument
 * boolean overload changes it. The inner span scales the label to a fixed height and centers it in
 * the line.
 */
package com.obrerel.kit.widget.expandableTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

public class BpSuffixSingleLineMusicNameView extends AppCompatTextView {
    private CharSequence content;
    private int maxLines = 1;
    private boolean showExclIcon;
    private boolean showExplicitLabel;
    /**
     * Default label tint for the overloads that take no color; setExplicitColor replaces it and
     * only affects text set afterwards.
     */
    private int textColor = SkinAttribute.textColor4;
    boolean showSoundWave;

    public void setExplicitColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Read only by the next setContent call, and only when showExclIcon is false, since the excl
     * icon claims the start slot first.
     */
    public void setShowSoundWave(boolean show) {
        this.showSoundWave = show;
    }

    public BpSuffixSingleLineMusicNameView(@NonNull Context context) {
        super(context);
    }

    public BpSuffixSingleLineMusicNameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BpSuffixSingleLineMusicNameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the stored textColor and leaves showExclIcon as earlier calls left it.
     */
    public void setContent(CharSequence content, boolean showExplicitLabel) {
        setContent(content, showExplicitLabel, textColor);
    }

    /**
     * Java picks this overload over the int-color one by the type of the third argument; the flag
     * is stored before delegating so the four-argument method sees it.
     */
    public void setContent(CharSequence content, boolean showExplicitLabel, boolean showExclIcon) {
        this.showExclIcon = showExclIcon;
        setContent(content, showExplicitLabel, textColor);
    }

    public void setContent(CharSequence content, boolean showExplicitLabel, int explicitColor) {
       setContent(content,showExplicitLabel,explicitColor,false);
    }

    public void setContent(CharSequence content, boolean showExplicitLabel, int explicitColor, boolean showVipIcon) {
        // Empty or null content only replaces the text, so the drawables, stored content and flags
        // from the previous call stay as they were.
        if (content==null|| TextUtils.isEmpty(content)){
            super.setText(content);
            return;
        }
        setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        setEllipsize(TextUtils.TruncateAt.END);
        this.content = content;
        this.showExplicitLabel = showExplicitLabel;
        Drawable vipIcon = null;
            if (showVipIcon) {
                vipIcon = getResources().getDrawable(R.drawable.vip_icon);
            }

        setCompoundDrawablePadding(DensityUtil.dp(getContext(), 5.0F));
        if (showExclIcon) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.excl_title_icon), null, vipIcon, null);
        } else if (showSoundWave) {
            Drawable soundIcon = getResources().getDrawable(R.drawable.sound_wave);
            // The sound wave icon is tinted with the skin image color, while the excl icon is used
            // untinted.
            soundIcon.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
            setCompoundDrawablesRelativeWithIntrinsicBounds(soundIcon, null, vipIcon, null);
        } else {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, vipIcon, null);
        }
        if (showExplicitLabel) {
            // the leading blanks reserve room for the explicit label span
            SpannableString ss = new SpannableString("   " + this.content);
            // The label is 12 dp high and its width follows the drawable's aspect ratio; the
            // current text size lets the span center it in the line.
            TextSizeDrawableSpan iconSpan = new TextSizeDrawableSpan(getContext(), R.drawable.icon_white_dirty_label, explicitColor, DensityUtil.dp(getContext(), 12.0F), (int) getTextSize());
            // Reads back the start drawable set above. With one, the span covers only the second
            // blank, so blanks remain on both sides of the label. Without one, it covers the first
            // two blanks and the third stays as the gap before the title.
            if(getCompoundDrawablesRelative()[0]!=null){
                ss.setSpan(iconSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                ss.setSpan(iconSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setCompoundDrawablePadding(DensityUtil.dp(getContext(), 5.0F));
            }
            super.setText(ss);
        } else {
            super.setText(content);
        }

    }

    /**
     * Inner class of the view; draw() tints the label with the color passed to the constructor.
     */
    public class TextSizeDrawableSpan extends DynamicDrawableSpan {
        /**
         * Target label height in pixels; drawHeight is reset to it on every getDrawable call.
         */
        private final int height;
        /**
         * Line text size in pixels, used only to compute offsetY.
         */
        private final int textSize;
        private WeakReference weakContext;
        private final int iconResId;
        Drawable layerDrawable;
        private int drawWidth;
        private int drawHeight;
        private int offsetY;
        int color;

        public TextSizeDrawableSpan(Context context, int iconResId, int color, int height, int textSize) {
            super(DynamicDrawableSpan.ALIGN_BASELINE);
            weakContext = new WeakReference(context);
            this.iconResId = iconResId;
            this.color = color;
            this.height = height;
            this.drawHeight = height;
            this.drawWidth = height;
            this.textSize = textSize;
            // getDrawable reads weakContext, iconResId, height and textSize, so all of them must
            // be assigned before this call.
            layerDrawable = getDrawable();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            if (layerDrawable != null) {
                // The tint comes from the color passed to the constructor.
                layerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                canvas.save();
                // Bottom-aligned position, kept only for non-baseline alignment; the constructor
                // always passes ALIGN_BASELINE, so the branch below applies.
                int transY = bottom - layerDrawable.getBounds().bottom;
                if (mVerticalAlignment == ALIGN_BASELINE) {
                    // Puts the drawable's top at the line center minus half its height, and
                    // subtracting offsetY cancels the top offset stored in its bounds. Example:
                    // top 0, bottom 60 and bounds 6 to 36 give 0 + 30 - 15 - 6 = 9, so the icon
                    // spans 15 to 45, centered on 30.
                    transY = top + (bottom - top) / 2 -(layerDrawable.getBounds().bottom-layerDrawable.getBounds().top)/2 - offsetY;
                }

                canvas.translate(x, transY);
                layerDrawable.draw(canvas);
                canvas.restore();
            }
        }

        @Override
        public Drawable getDrawable() {
            if (weakContext != null) {
                Drawable d = ((Context) weakContext.get()).getResources().getDrawable(iconResId);
                drawHeight = height;
                // Scales the width by the intrinsic aspect ratio in integer math: a 40x20 drawable
                // at height 30 gets width 60. offsetY centers the icon within the text size, so
                // text size 42 gives (42 - 30) / 2 = 6 and bounds 0,6 to 60,36.
                drawWidth = d.getIntrinsicWidth() * drawHeight / d.getIntrinsicHeight();
                offsetY = (textSize - drawHeight)/2;
                d.setBounds(0, offsetY,  drawWidth, offsetY + drawHeight);
                return d;

            } else {
                return null;
            }
        }
    }

}
