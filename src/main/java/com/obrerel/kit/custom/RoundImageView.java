/*
 * Clips the image to a shape chosen by roundType: a rectangle with all, two or one corners
 * rounded, or a circle. onSizeChanged builds the shape: the centre, cornerRadii, clipPath, and an
 * outline provider for the all-corner and circle types. onDraw applies it. On API 28 and above the
 * outline or canvas.clipPath clips the image, and below that the image is drawn into a layer and
 * masked with clipPath. setRoundType re-runs onSizeChanged so the shape follows the new type. In
 * avatar mode, when the signed-in user has no avatar, onDraw also fills a stored background colour
 * and centres the user name's first letter.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.TypefaceCompat;

import app.prefs.AppSettings;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.storage.cache.UserSessionManager;
import keyboard.ImageSizeUtils;
import com.belnelin.drarelia.R;

import java.util.Random;

public class RoundImageView extends androidx.appcompat.widget.AppCompatImageView {

    private static final int TYPE_ROUND = 0;
    private static final int TYPE_CIRCLE = 1;
    private static final int TYPE_ROUND_LEFT = 2;
    private static final int TYPE_ROUND_RIGHT = 3;
    private static final int TYPE_ROUND_TOP = 4;
    private static final int TYPE_ROUND_BOTTOM = 5;
    private static final int TYPE_ROUND_TOP_LEFT = 6;
    private static final int TYPE_ROUND_BOTTOM_LEFT = 7;
    private static final int TYPE_ROUND_TOP_RIGHT = 8;
    private static final int TYPE_ROUND_BOTTOM_RIGHT = 9;

    /**
     * Corner radius in px. It starts from the attribute in dp. On API 28+ it becomes 3 dp for the
     * partial-corner types while defaultRadius is true, and it becomes min(centerX, centerY) for
     * the circle.
     */
    private int radius;

    private Context context;
    //矩形区域
    private RectF bounds;
    //矩形圆角的四个半径
    private float[] cornerRadii = new float[]{5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f};
    //圆形的半径
    private int circleRadius;
    private int roundType = TYPE_ROUND; //圆角的类型 默认四个边都是圆角

    private Paint clipPaint = new Paint();
    private Path clipPath = new Path();
    /**
     * Size from the last onSizeChanged. The outline provider reads it, and it is compared against
     * the new size to decide whether clipPath must be rebuilt.
     */
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;
    private boolean avatar;
    /**
     * When true, the partial-corner types on API 28+ ignore radius and use 3 dp.
     * setDefRadius(false) keeps the configured radius.
     */
    private boolean defaultRadius = true;
    private Paint textPaint;
    private String avatarInitial;

    /**
     * Created on the first avatar draw and reused. avatarColors is likewise built once and holds
     * the 16 background choices indexed by avatarBgIndex.
     */
    Paint initialPaint;
    int[] avatarColors;
    Rect textBounds = new Rect();
    /**
     * Built once and reused. It reads the type, size and radius through the static accessors each
     * time the outline is computed.
     */
    ViewOutlineProvider outlineProvider;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.belnelin.drarelia.R.styleable.RoundImageView);
            // Styleable values are read by index: 2 is the round type (default TYPE_ROUND), 0 is
            // the avatar flag, and 1 is the radius in dp (default 5), which is converted to px.
            roundType = ta.getInt(2, 0);
            avatar = ta.getBoolean(0, false);
            radius = DensityUtil.dpToPx(context, ta.getInt(1, 5));
            ta.recycle();
        } else {
            roundType = TYPE_ROUND;
            radius = DensityUtil.dpToPx(context, 5F);
        }
        //画笔
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        clipPaint.setStyle(Paint.Style.FILL);
        //取二者交集部分显示下层图形
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }


    public int getRadius() {
        return radius;
    }

    static int getRadiusValue(RoundImageView riv){
        return riv.radius;
    }

    public int getRoundType() {
        return roundType;
    }

    static int getRoundTypeValue(RoundImageView riv){
        return riv.roundType;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        String initial = null;
        //api>=28 直接使用clipPath
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //TYPE_ROUND, TYPE_CIRCLE 由outline裁剪，不需要clipPath
            if (roundType != TYPE_ROUND && roundType != TYPE_CIRCLE)
                canvas.clipPath(clipPath);
            // On API 28+ the outline set in onSizeChanged clips TYPE_ROUND and TYPE_CIRCLE, so
            // only the other types need canvas.clipPath first.
            super.onDraw(canvas);
        } else {
            //1、保存图层
            int saveCount = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            //2、执行super的OnDraw方法，执行后，图像会显示在画布上
            super.onDraw(canvas);
            //3、给画布添加遮罩
            canvas.drawPath(clipPath, clipPaint);
            // Restoring the layer composites it. DST_IN kept the image only where clipPath's white
            // fill is opaque, so pixels outside the shape become transparent. bounds stays null
            // for TYPE_CIRCLE, and saveLayer then spans the whole canvas.
            canvas.restoreToCount(saveCount);
        }

        // textPaint is created lazily and sized from avatarInitial: 10 dp when the string contains
        // "150", "120" or "80", and 18 dp otherwise.
        if (!TextUtils.isEmpty(avatarInitial)) {
            if (textPaint == null) {
                textPaint = new Paint();
                textPaint.setColor(Color.GREEN);//画笔颜色 -- 默认为Color.BLACK;
            }


            int textSize = 18;
            if (avatarInitial.contains("150") || avatarInitial.contains("120") || avatarInitial.contains("80")) {
                textSize = 10;
            }
            textPaint.setTextSize(ImageSizeUtils.dpToPx(context, textSize));//字体大小 -- 单位px
        }

        // The avatar fallback runs only for an avatar view with an authenticated user whose avatar
        // lookup for "_120_120." is empty. It paints over the image already drawn.
        if (avatar && UserSessionManager.getInstance().isAuthenticated() && TextUtils.isEmpty(UserSessionManager.getInstance().getUserCopy().getAvatar("_120_120."))) {
            if (initialPaint == null) {
                initialPaint = new Paint();
                initialPaint.setColor(Color.BLACK);//画笔颜色 -- 默认为Color.BLACK;
                // getFont needs API 26. Older versions load the same font through TypefaceCompat,
                // and if that throws, the paint keeps its default typeface.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    initialPaint.setTypeface(MusicApplication.getInstance().getResources().getFont(R.font.nunito_sans_800));
                } else {
                    try {
                        initialPaint.setTypeface(TypefaceCompat.createFromResourcesFontFile(MusicApplication.getInstance(), MusicApplication.getInstance().getResources(), R.font.nunito_sans_800, "", 0));
                    } catch (Exception e) {

                    }
                }
            }

            if (avatarColors == null) {
                avatarColors = new int[]{
                        Color.parseColor("#FFC6C6"),
                        Color.parseColor("#FF4446"),
                        Color.parseColor("#FFF384"),
                        Color.parseColor("#DCFFAB"),
                        Color.parseColor("#84FFCB"),
                        Color.parseColor("#AFEBFF"),
                        Color.parseColor("#C3E2FF"),
                        Color.parseColor("#BCA6FF"),
                        Color.parseColor("#FFAEDC"),
                        Color.parseColor("#ABFF1A"),
                        Color.parseColor("#4CF5AE"),
                        Color.parseColor("#66CDEE"),
                        Color.parseColor("#7B9BFF"),
                        Color.parseColor("#855EFF"),
                        Color.parseColor("#FF7FE3"),
                        Color.parseColor("#FFCB66")
                };
            }

            // -1 marks an unset index. nextInt() % 16 lies in -15..15, and Math.abs maps it to
            // 0..15, a valid index into the 16 colours. For example, -37 % 16 = -5, which gives 5.
            // The value is stored, so every avatar view reuses that colour afterwards.
            if (AppSettings.getInt("avatarBgIndex", -1) == -1) {
                AppSettings.putInt("avatarBgIndex", Math.abs(new Random().nextInt() % 16));
            }

            canvas.drawColor(avatarColors[AppSettings.getInt("avatarBgIndex", 0)]);

            // initial stays null when there is no user or user name, and then only the background
            // colour is drawn.
            if (UserSessionManager.getInstance().getUser() != null && !TextUtils.isEmpty(UserSessionManager.getInstance().getUser().getUserName()))
                initial = UserSessionManager.getInstance().getUser().getUserName().substring(0, 1);

            if (!TextUtils.isEmpty(initial)) {
                // Glyph size scales with the width at 62.5% of it, so an 80 px wide view gets 50
                // px text.
                initialPaint.setTextSize(((getWidth() / 1f) * 0.625f));//字体大小 -- 单位px
                initialPaint.getTextBounds(initial, 0, initial.length(), textBounds);//获取字体范围
                // x subtracts half the advance width from centerX. Adding half the text-bounds
                // height to centerY places the baseline so the glyph sits roughly centred
                // vertically.
                canvas.drawText(initial, centerX - initialPaint.measureText(initial) / 2,
                        centerY + (textBounds.height() / 2f), initialPaint);//x和y是坐标左下角，可根据字体到中心点之间距离，填充边距
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (clipPath == null) clipPath = new Path();

        if (roundType == TYPE_CIRCLE) {
            // circleRadius is half the width, while radius becomes the smaller half-side. For a
            // 100x80 view, the path circle has radius 50 at (50,40) and radius is 40.
            centerX = circleRadius = w / 2;
            centerY = h / 2;
            clipPath.reset();
            clipPath.addCircle(centerX, centerY, circleRadius, Path.Direction.CW);
            radius = Math.min(centerX, centerY);
        } else {
            centerX = w / 2;
            centerY = h / 2;
            // cornerRadii holds x/y radius pairs in the order top-left, top-right, bottom-right,
            // bottom-left, as Path.addRoundRect reads them. TYPE_ROUND_LEFT, for example, fills
            // only the top-left and bottom-left pairs. TYPE_ROUND keeps radius without the 3 dp
            // override.
            switch (roundType) {
                case TYPE_ROUND_LEFT:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && defaultRadius) {//设置矩形左侧圆角
                        radius = DensityUtil.dpToPx(context, 3F);
                    }
                    cornerRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                    break;
                case TYPE_ROUND_RIGHT:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && defaultRadius) {//设置矩形右侧圆角
                        radius = DensityUtil.dpToPx(context, 3F);
                    }
                    cornerRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                    break;
                case TYPE_ROUND_TOP:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && defaultRadius) {//设置矩形上方圆角
                        radius = DensityUtil.dpToPx(context, 3F);
                    }
                    cornerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                    break;
                case TYPE_ROUND_BOTTOM:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && defaultRadius) {//设置矩形下方圆角
                        radius = DensityUtil.dpToPx(context, 3F);
                    }
                    cornerRadii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                    break;
                case TYPE_ROUND_TOP_LEFT:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && defaultRadius) {//设置左上圆角
                        radius = DensityUtil.dpToPx(context, 3F);
                    }
                    cornerRadii = new float[]{radius, radius, 0, 0, 0, 0, 0, 0};
                    break;
                case TYPE_ROUND_BOTTOM_LEFT:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && defaultRadius) {//设置左下圆角
                        radius = DensityUtil.dpToPx(context, 3F);
                    }
                    cornerRadii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
                    break;
                case TYPE_ROUND_TOP_RIGHT:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && defaultRadius) {//设置右上圆角
                        radius = DensityUtil.dpToPx(context, 3F);
                    }
                    cornerRadii = new float[]{0, 0, radius, radius, 0, 0, 0, 0};
                    break;
                case TYPE_ROUND_BOTTOM_RIGHT:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && defaultRadius) {//设置右下圆角
                        radius = DensityUtil.dpToPx(context, 3F);
                    }
                    cornerRadii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
                    break;
                case TYPE_ROUND://四个边
                    cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                    break;
            }

            // The path is rebuilt only when the size changed or bounds was cleared, which
            // setRoundType does. Only then does the cornerRadii computed above reach clipPath.
            // bounds is inset by the padding.
            if (bounds == null || w != viewWidth || h != viewHeight) {
                bounds = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                clipPath.reset();
                //添加一个圆角矩形
                clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            }
        }
        viewWidth = w;
        viewHeight = h;

        // 通过outline裁剪圆角和圆形
        setClipToOutline(true);
        // Only TYPE_ROUND and TYPE_CIRCLE get the custom outline. The other types keep the current
        // provider and are clipped by clipPath in onDraw.
        if (roundType == TYPE_ROUND || roundType == TYPE_CIRCLE) {
            if (outlineProvider == null)
                outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The TYPE_ROUND outline spans the full view rather than the padded
                        // bounds, and uses radius as its corner radius.
                        if (getRoundTypeValue(RoundImageView.this) == TYPE_ROUND) {
                            outline.setRoundRect(0, 0, getViewWidth(RoundImageView.this), getViewHeight(RoundImageView.this), getRadiusValue(RoundImageView.this));
                        } else if (getRoundTypeValue(RoundImageView.this) == TYPE_CIRCLE) {
                            outline.setOval(0, 0, getViewWidth(RoundImageView.this), getViewHeight(RoundImageView.this));
                        }
                    }
                };
            setOutlineProvider(outlineProvider);
        }
    }

    static int getViewWidth(RoundImageView riv){
        return riv.viewWidth;
    }

    static int getViewHeight(RoundImageView riv){
        return riv.viewHeight;
    }

    /**
     * Stores the value and requests a redraw. cornerRadii and clipPath are built in onSizeChanged,
     * so they pick up the new radius only when that runs again.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setAvatar(boolean aviaor) {
        this.avatar = aviaor;
    }

    public void setDefRadius(boolean defRadius) {
        this.defaultRadius = defRadius;
    }

    public void setRoundType(int roundType) {
        this.roundType = roundType;
        // The shape is built in onSizeChanged, so it is rebuilt here for the current size.
        bounds = null;
        // Resetting the provider drops the custom outline when switching to a partial-corner type.
        // onSizeChanged installs it again for TYPE_ROUND or TYPE_CIRCLE.
        setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        // The current size is passed as both the new and old size. Before layout this is 0x0, and
        // the real shape is built on the next size change.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
