/*
 * Builds a speech-bubble guide view in code. It has a rounded gradient box that holds an optional
 * 24dp icon slot, a description text and a confirm button, plus an optional triangle pointer on
 * one side. The constructor reads the styled attributes once. triangleDirection then decides this
 * layout's orientation, the gradient direction, the triangle's shape and position, and whether the
 * triangle is added before or after the content box. onMeasure caps the width, and a confirm click
 * is handed to an OnSureClickListener. Later setters change the text, the icon source, the
 * typeface and a trailing drawable on the views built here.
 */
package com.obrerel.ui.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.font.TypefaceManager;

import app.image.ImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belnelin.drarelia.R;

/**
 * Child order is either triangle then content, content then triangle, or content alone.
 * contentLayout stacks a row (icon and text) above the confirm button.
 */
public class GuideBubbleLayout extends LinearLayout {
    private LinearLayout contentLayout;
    private LinearLayout rowLayout;
    private FrameLayout iconContainer;
    private ImageView descImage;
    private LottieAnimationView descAnimationView;
    private TextView descTextView;
    private TextView confirmButton;
    private View triangleView;

    /**
     * Depth of the triangle along the way it points; its base is twice this. The initializers for
     * this and the other numeric fields are replaced by attribute values in the constructor.
     */
    private int triangleSize = 50;
    // -1: no triangle; 0, 7: left; 1, 2: top; 3, 4: right; 5, 6: bottom
    private int triangleDirection = 1;
    /**
     * Margin between the triangle and the edge it is aligned to. It is only read by
     * getTriangleLayoutParams, which the constructor calls.
     */
    private int triangleDistance = 130;
    private float cornerRadius = 20.0F;
    /**
     * Fills the triangle and is the first gradient color, so the pointer matches the edge of the
     * box it touches.
     */
    private int startColor;
    private int endColor;
    /**
     * Last string given to setText, or the attribute text; getTextWidth measures this rather than
     * the view's displayed text.
     */
    private String text;
    private int minWidth = 200;
    /**
     * A value of -1 or any non-positive value means no width cap in onMeasure.
     */
    private int maxWidth = -1;
    /**
     * When null, a confirm click does nothing.
     */
    OnSureClickListener sureClickListener;


    public GuideBubbleLayout(@NonNull Context context) {
        this(context, null);
    }

    public GuideBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Returns a listener that sets the clicked bubble to GONE; the constructor installs it when
     * the hide-on-confirm attribute is true.
     */
    public static OnSureClickListener createHideListener() {
        return new OnSureClickListener() {
            @Override
            public void onSureClick(GuideBubbleLayout view) {
                view.setVisibility(GONE);
            }
        };
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by their position in the styleable array, resolved through the theme
        // with defStyleAttr and no default style resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GuideBubbleLayout, defStyleAttr, 0);

        // Defaults to -1, so the bubble has no triangle unless the attribute is set.
        triangleDirection = a.getInteger(14, -1);
        triangleSize = a.getDimensionPixelOffset(13, CommonUtils.dpToPx(5.0F));
        triangleDistance = a.getDimensionPixelOffset(12, 0);
        startColor = a.getColor(4, 0xffffffff);
        endColor = a.getColor(3, 0xffffffff);
        minWidth = a.getDimensionPixelOffset(6, 200);
        maxWidth = a.getDimensionPixelOffset(5, -1);
        int triangleMargin = a.getDimensionPixelOffset(8, 0);
        int descSize = a.getDimensionPixelSize(0, CommonUtils.dpToPx(14.0F));
        int descColor = a.getColor(1, 0xff000000);
        cornerRadius = a.getDimensionPixelOffset(2, 0);
        boolean hideOnSure = a.getBoolean(9, false);
        boolean hideConfirm = a.getBoolean(10, false);
        boolean showIcon = a.getBoolean(11, false);

        if (hideOnSure) {
            this.sureClickListener = createHideListener();
        }

        // Raises the cap to at least minWidth, e.g. min 200 and max 150 give 200; a non-positive
        // cap is left as it is, so it stays disabled.
        if (maxWidth > 0) {
            maxWidth = Math.max(maxWidth, minWidth);
        }
        String descText = a.getString(7);
        // recycle() comes after the last read, because the TypedArray must not be used once
        // recycled.
        a.recycle();

        // The triangle view exists only when a direction is set; its layout params come later from
        // getTriangleLayoutParams.
        if (triangleDirection != -1) {
            triangleView = new View(getContext());
            ShapeDrawable drawable = new TriangleDrawable(triangleSize, triangleDirection, startColor);
            triangleView.setBackground(drawable);
        }

        // Left and right directions (0, 3, 4, 7) lay out horizontally so the triangle sits beside
        // the box; top, bottom and no triangle stack vertically.
        if (triangleDirection != 1 && triangleDirection != 2
                && triangleDirection != 5 && triangleDirection != 6
                && triangleDirection != -1) {
            setOrientation(HORIZONTAL);
        } else {
            setOrientation(VERTICAL);
        }

        contentLayout = new LinearLayout(getContext());
        contentLayout.setMinimumWidth(minWidth);
        contentLayout.setOrientation(VERTICAL);
        LayoutParams contentLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLp);

        rowLayout = new LinearLayout(getContext());
        rowLayout.setMinimumWidth(minWidth);
        rowLayout.setOrientation(HORIZONTAL);

        // The ImageView and the Lottie view fill the same 24dp container; setDescTextImg shows one
        // and hides the other. Both exist only when the icon attribute is true.
        if (showIcon) {
            iconContainer = new FrameLayout(getContext());
            descImage = new ImageView(getContext());
            iconContainer.addView(descImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            descAnimationView = new LottieAnimationView(getContext());
            iconContainer.addView(descAnimationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(24.0F), CommonUtils.dpToPx(24.0F));
            rowLayout.addView(iconContainer, iconParams);
        }

        descTextView = new TextView(getContext());
        descTextView.setTextColor(descColor);
        descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
        if (!TextUtils.isEmpty(descText)) {
            descTextView.setText(descText);
            this.text = descText;
        }
        descTextView.setTypeface(TypefaceManager.getInstance().getRegularTypeface(getContext()));
        rowLayout.addView(descTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentLayout.addView(rowLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The margins are set after addView, because getLayoutParams then returns the LinearLayout
        // params that addView attached.
        if (showIcon) {
            LayoutParams iconContainerContentLp = (LayoutParams) iconContainer.getLayoutParams();
            iconContainerContentLp.gravity = Gravity.CENTER_VERTICAL;
            iconContainerContentLp.setMarginStart(CommonUtils.dpToPx(8.0F));
            iconContainerContentLp.setMarginEnd(CommonUtils.dpToPx(4.0F));
        }

        // Text margins are 10dp on each side, 5dp above and 3dp below; hideConfirmButton raises
        // the bottom to 5dp.
        LayoutParams descTextViewContentLp = (LayoutParams) descTextView.getLayoutParams();
        descTextViewContentLp.setMarginStart(CommonUtils.dpToPx(10.0F));
        descTextViewContentLp.setMarginEnd(CommonUtils.dpToPx(10.0F));
        descTextViewContentLp.topMargin = CommonUtils.dpToPx(5.0F);
        descTextViewContentLp.bottomMargin = CommonUtils.dpToPx(3.0F);
        // The background is built here, once the colors, corner radius and direction are all
        // known.
        contentLayout.setBackground(getTextDrawable());

        confirmButton = new TextView(getContext());
        confirmButton.setTextColor(getResources().getColor(R.color.bgColor5_b));
        confirmButton.setBackground(new BubbleBackgroundDrawable());
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, descSize);
        confirmButton.setText(R.string.get_it);
        confirmButton.setTypeface(TypefaceManager.getInstance().getBoldTypeface(getContext()));
        int spaceXLength = CommonUtils.dpToPx(12.0F);
        int spaceYLength = CommonUtils.dpToPx(6.0F);
        confirmButton.setPaddingRelative(spaceXLength, spaceYLength, spaceXLength, spaceYLength);
        confirmButton.setOnClickListener(this::onConfirmClick);
        contentLayout.addView(confirmButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams confirmContentLp = (LayoutParams) confirmButton.getLayoutParams();

        // Runs after addView so the button's layout params exist.
        if (hideConfirm) {
            hideConfirmButton();
        }
        confirmContentLp.setMarginStart(CommonUtils.dpToPx(10.0F));
        confirmContentLp.bottomMargin = CommonUtils.dpToPx(8.0F);

        // Top (1, 2) and left (0, 7) triangles go first, so they render above or before the box;
        // right and bottom ones go after it.
        if (triangleDirection == 1
                || triangleDirection == 2
                || triangleDirection == 0
                || triangleDirection == 7) {
            addView(triangleView, getTriangleLayoutParams());
            addView(contentLayout);
        } else if (triangleDirection == 3
                || triangleDirection == 4
                || triangleDirection == 5
                || triangleDirection == 6) {
            // For right triangles in the horizontal layout, the box gets zero width and weight 1,
            // so it takes the width left after the triangle. This also holds when onMeasure forces
            // an exact width.
            if (triangleDirection == 3
                    || triangleDirection == 4) {
                LayoutParams contentLp2 = (LayoutParams) contentLayout.getLayoutParams();
                contentLp2.width = 0;
                contentLp2.weight = 1;
            }
            addView(contentLayout);
            addView(triangleView, getTriangleLayoutParams());
        } else {
            addView(contentLayout);
        }

    }

    /**
     * The listener receives the whole bubble, not the clicked button.
     */
    private void onConfirmClick(View view) {
        if (sureClickListener != null) {
            sureClickListener.onSureClick(this);
        }
    }

    private static void handleLoadError(Throwable t) {
    }


    /**
     * The gradient runs from startColor to endColor, oriented so startColor lies on the triangle's
     * side. Example: direction 3 gives RIGHT_LEFT, so startColor is at the right edge next to the
     * triangle. Directions 0, 7 and -1 fall to LEFT_RIGHT.
     */
    private Drawable getTextDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int[] colors = new int[2];
        colors[0] = startColor;
        colors[1] = endColor;
        gradientDrawable.setColors(colors);

        GradientDrawable.Orientation orientation;
        switch (triangleDirection) {
            case 1:
            case 2:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 3:
            case 4:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 5:
            case 6:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            default:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
        }
        gradientDrawable.setOrientation(orientation);
        return gradientDrawable;
    }

    /**
     * Top and bottom triangles get a box 2×size wide and size tall; side triangles get size wide
     * and 2×size tall. Example: size 15 gives 30×15 for direction 1. In a LinearLayout only the
     * gravity across the orientation axis applies, so vertical bubbles use START/END and
     * horizontal ones use TOP/BOTTOM. The distance is the margin from that aligned edge.
     */
    private LayoutParams getTriangleLayoutParams() {
        LayoutParams triangleLp;
        switch (triangleDirection) {
            case 1:
                triangleLp = new LayoutParams(triangleSize * 2, triangleSize);
                triangleLp.gravity = Gravity.TOP | Gravity.START;
                triangleLp.setMarginStart(triangleDistance);
                break;
            case 2:
                triangleLp = new LayoutParams(triangleSize * 2, triangleSize);
                triangleLp.gravity = Gravity.TOP | Gravity.END;
                triangleLp.setMarginEnd(triangleDistance);
                break;
            case 3:
                triangleLp = new LayoutParams(triangleSize, triangleSize * 2);
                triangleLp.gravity = Gravity.TOP | Gravity.END;
                triangleLp.topMargin = triangleDistance;
                break;
            case 4:
                triangleLp = new LayoutParams(triangleSize, triangleSize * 2);
                triangleLp.gravity = Gravity.BOTTOM | Gravity.END;
                triangleLp.bottomMargin = triangleDistance;
                break;
            case 5:
                triangleLp = new LayoutParams(triangleSize * 2, triangleSize);
                triangleLp.gravity = Gravity.BOTTOM | Gravity.END;
                triangleLp.setMarginEnd(triangleDistance);
                break;
            case 6:
                triangleLp = new LayoutParams(triangleSize * 2, triangleSize);
                triangleLp.gravity = Gravity.BOTTOM | Gravity.START;
                triangleLp.setMarginStart(triangleDistance);
                break;
            case 7:
                triangleLp = new LayoutParams(triangleSize, triangleSize * 2);
                triangleLp.gravity = Gravity.BOTTOM | Gravity.START;
                triangleLp.bottomMargin = triangleDistance;
                break;
            // Covers direction 0 and any value not listed: left side, aligned to the top and
            // offset by topMargin.
            default:
                triangleLp = new LayoutParams(triangleSize, triangleSize * 2);
                triangleLp.gravity = Gravity.TOP | Gravity.START;
                triangleLp.topMargin = triangleDistance;
                break;
        }
        return triangleLp;
    }


    private void measureBeforeLayout() {

    }

    private void prepareMeasure() {

    }

    private void finishMeasure() {

    }


    /**
     * The bottom text margin changes from 3dp to 5dp, so the text has equal top and bottom space
     * once no button sits below it.
     */
    public void hideConfirmButton() {
        if (confirmButton != null) {
            confirmButton.setVisibility(GONE);
            if (descTextView != null) {
                LayoutParams descTextViewContentLp = (LayoutParams) descTextView.getLayoutParams();
                descTextViewContentLp.setMarginStart(CommonUtils.dpToPx(10.0F));
                descTextViewContentLp.setMarginEnd(CommonUtils.dpToPx(10.0F));
                descTextViewContentLp.topMargin = CommonUtils.dpToPx(5.0F);
                descTextViewContentLp.bottomMargin = CommonUtils.dpToPx(5.0F);
            }
        }
    }

    public TextView getDescTextView() {
        return descTextView;
    }

    /**
     * Measures the string last passed to setText, or the layout attribute text before any such
     * call, with the text view's current paint, which includes its size and typeface. It does not
     * use the displayed text.
     */
    public float getTextWidth() {
        if (descTextView != null && descTextView.getPaint() != null) {
            return descTextView.getPaint().measureText(text);
        } else {
            return 0;
        }

    }

    /**
     * A normal pass runs first. If the result is wider than the cap, the view is measured again at
     * exactly the cap with the same height spec, so the text wraps and the bubble grows taller.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureBeforeLayout();
        prepareMeasure();
        finishMeasure();
        if (maxWidth > 0) {
            int measuredWidth = getMeasuredWidth();
            // A local copy is used so the triangle allowance is not added to the field again on
            // every measure pass.
            int maxWidth = this.maxWidth;
            // a triangle on the left or right side adds to the allowed width
            if (triangleDirection == 0
                    || triangleDirection == 7
                    || triangleDirection == 3
                    || triangleDirection == 4) {
                // Example: cap 300 with direction 3 and triangleSize 15 allows 315; a measured 340
                // is remeasured at exactly 315, while 280 is kept.
                maxWidth += triangleSize;
            }
            if (measuredWidth > maxWidth) {
                int widthMeasureSpecs = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpecs, heightMeasureSpec);
            }
        }
    }

    /**
     * Chooses a loader from the source's case-sensitive suffix: "gif" uses the ImageView, "json"
     * uses Lottie, and anything else is a static image. The source must be non-null, and the
     * bubble must have been built with the icon attribute, since the icon views are only created
     * then.
     */
    public void setDescTextImg(String descImg) {
        if (descImg.endsWith("gif")) {
            descAnimationView.setVisibility(GONE);
            descImage.setVisibility(View.VISIBLE);
            // Only mid-screen devices load an animated GIF; others get the same source through
            // setImage.
            if(CommonUtils.isMidScreenDevice()){
                ImageLoader.loadGifInto(descImage, descImg, null, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false from a Glide RequestListener lets Glide run its normal
                        // failure handling for the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onGifResource((GifDrawable) resource, model, target, dataSource, isFirstResource);
                    }

                    // Returning false here lets Glide go on to set the resource into the
                    // ImageView.
                    public boolean onGifResource(GifDrawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
            }else {
                ImageLoader.setImage(descImage, descImg, 0);
            }
        } else if (descImg.endsWith("json")) {
            // On other devices a json source changes nothing, so the views keep their previous
            // visibility and content.
            if(CommonUtils.isMidScreenDevice()){
                descAnimationView.setVisibility(View.VISIBLE);
                descImage.setVisibility(GONE);
                // Setting a failure listener replaces Lottie's default failure handling; errors go
                // to handleLoadError.
                descAnimationView.setFailureListener(t -> handleLoadError(t));
                descAnimationView.setAnimationFromUrl(descImg);
                descAnimationView.loop(true);
                descAnimationView.playAnimation();
            }
        } else {
            descAnimationView.setVisibility(GONE);
            descImage.setVisibility(View.VISIBLE);
            ImageLoader.setImage(descImage, descImg, 0);
        }
    }

    /**
     * Replaces the regular typeface set in the constructor; it also changes what getTextWidth
     * measures, since that uses the same paint.
     */
    public void setDescTextTypeface(Typeface typeface) {
        if (descTextView != null) {
            descTextView.setTypeface(typeface);
        }
    }

    public interface OnSureClickListener {
        void onSureClick(GuideBubbleLayout view);
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.sureClickListener = listener;
    }

    /**
     * Puts the drawable at the text's end side (the right in left-to-right layouts) at its
     * intrinsic size; passing null removes it.
     */
    public void setRightDrawable(Drawable drawable) {
        if (descTextView != null) {
            descTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Draws its path in fixed coordinates from the drawable's origin, without scaling to its
     * bounds. It relies on the layout box from getTriangleLayoutParams matching the path's extent.
     */
    private static class TriangleDrawable extends ShapeDrawable {

        private Path path = new Path();
        private Paint paint = null;

        public TriangleDrawable(int size, int direction, int startColor) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(startColor);
            switch (direction) {
                // Points left: from (0, size) to (size, 2·size), up to (size, 0), then back to the
                // tip.
                case 0:
                case 7:
                    path.moveTo(0, size);
                    path.rLineTo(size, size);
                    path.rLineTo(0, -2 * size);
                    path.rLineTo(-size, size);
                    break;
                // Points right: the tip is at (size, size), with the base along x = 0 from y 0 to
                // 2·size.
                case 3:
                case 4:
                    path.rLineTo(size, size);
                    path.rLineTo(-size, size);
                    path.rLineTo(0, -size * 2);
                    break;
                // Points up. Example with size 10: (10,0) to (20,10) to (0,10) and back, which
                // fills a 20×10 box.
                case 1:
                case 2:
                    path.moveTo(size, 0);
                    path.rLineTo(size, size);
                    path.rLineTo(-size * 2, 0);
                    path.rLineTo(size, -size);
                    break;
                // Points down: the base runs along y = 0 from 0 to 2·size, and the tip is at
                // (size, size).
                case 5:
                case 6:
                    path.rLineTo(2 * size, 0);
                    path.rLineTo(-size, size);
                    path.rLineTo(-size, -size);
                    break;
                // An unknown direction leaves the path empty, so nothing is drawn.
                default:
                    break;
            }
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Draws the confirm button's rounded background: an outline in imgColor2, then a fill in
     * imgColor2_02 over the same inset rectangle. The colors are read from SkinAttribute on every
     * draw, so each draw uses the values current at that moment.
     */
    private static class BubbleBackgroundDrawable extends ShapeDrawable {
        private RectF rect = null;
        private Paint paint = null;
        int strokeRadius = CommonUtils.dpToPx(14.0F);
        int fillRadius = CommonUtils.dpToPx(15.0F);

        public BubbleBackgroundDrawable() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            rect = new RectF(0, 0, 0, 0);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(SkinAttribute.imgColor2);
            canvas.drawRoundRect(rect, strokeRadius, strokeRadius, paint);
            paint.setColor(SkinAttribute.imgColor2_02);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, fillRadius, fillRadius, paint);
        }

        /**
         * Insets the drawing rectangle by 1dp on every side, keeping the outline inside the
         * bounds. Example: bounds (0,0,100,40) at 3px per dp give (3,3,97,37).
         */
        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            int strokeWidth = CommonUtils.dpToPx(1.0F);
            this.rect.left = left + strokeWidth;
            this.rect.top = top + strokeWidth;
            this.rect.right = right - strokeWidth;
            this.rect.bottom = bottom - strokeWidth;
        }
    }

    /**
     * Also updates the string getTextWidth measures.
     */
    public void setText(String text) {
        this.text = text;
        descTextView.setText(text);
    }

    /**
     * When isMarquee is false, only the text changes; marquee settings from an earlier true call
     * stay on the view.
     */
    public void setText(String text,boolean isMarquee) {
        this.text = text;
        descTextView.setText(text);

        if (!isMarquee) {
            return;
        }
        // TextView only scrolls a marquee when it is single line, ellipsized with MARQUEE, and
        // selected or focused, so each of these settings is needed.
        descTextView.setSingleLine(true);
        descTextView.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE); // Set ellipsize to marquee mode
        descTextView.setMarqueeRepeatLimit(-1); // Loop indefinitely
        descTextView.setSelected(true); // Start the marquee animation
        descTextView.setFocusable(true);
        descTextView.setFocusableInTouchMode(true);
        descTextView.setHorizontallyScrolling(true);
    }

    /**
     * Stores the new margin only; the triangle's existing layout params are not rebuilt here.
     */
    public void setTriangleDistance(int triangleDistance) {
        this.triangleDistance = triangleDistance;
    }

}
