/*
 * Builds an image skin: a picture becomes the background of a preview layout, two seek bars set
 * its transparency and blur, and a row of swatches picks the icon colour tinted onto the preview.
 * onCreate finds the views and posts message 1 to a main-looper handler, whose init restores the
 * last cached image skin, loads the bitmap and builds the swatch row. Blur changes travel as
 * message 0 to applyBlurRadius, which redraws colorLayout's background. Done posts message 2 to
 * saveSkin, which reads alpha and bitmap back from that background, folds in blurRadius, iconColor
 * and imgColors, and applies the new skin model.
 */
package com.obrerel.ui.skin;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.search.activity.OnlineChangeCoverActivityNew;
import com.obrerel.ui.skin.modle.ColorModle;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.modle.SkinImageModle;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.BitmapUtils2;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.utils.ThreadUtils;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.palette.graphics.Palette;
import skin.SkinHelper;

/**
 * The unblurred picture lives in skinBitmap, while the blurred, alpha-adjusted copy on screen
 * lives only as colorLayout's background, which saveSkin reads back.
 */
public class SkinImageActivity extends TransBaseActivity implements View.OnClickListener {

    private View colorLayout;
    private SeekBar transparencySeekBar;
    private SeekBar ambiguitySeekBar;
    private LinearLayout colorListLayout;
    private ImageView btnBack;
    private TextView doneText, backText;
    /**
     * Unscaled, unblurred source picture; every blur is rebuilt from it, and it is what
     * saveBitmapToFile writes to disk.
     */
    private Bitmap skinBitmap;
    private HorizontalScrollView scrollView;

    /**
     * On-screen background alpha; overwritten by applyTransparency during init before any blurred
     * background picks it up.
     */
    private int alpha = 1;
    /**
     * Blur progress last applied, stored into the model by saveSkin; 0 when the blur bar is at or
     * below zero.
     */
    private int blurRadius = 1;
    /**
     * Palette colours that fill the first swatch slots; they come from the cached model or from
     * extractPaletteColors and are replaced wholesale on each extraction.
     */
    private int[] imgColors = new int[0];
    /**
     * Set when the picture came from an intent path or a change event rather than the stored file,
     * so saveSkin must write it to disk first.
     */
    private boolean fromCustomImage = false;


    private SkinImageModle skinModel;

    private ImageView imgBarPlay, imgBottomList, ivMusic, ivLive, ivBuzz, ivLib, ivAccount;
    private TextView tvMusic, tvLive, tvBuzz, tvLib, tvSearch;

    private ImageView ivTip, ivMsg;
    private ImageView ivRecentlyMore,ivHotlistMore,ivNewSongMore;

    // 进度条对话框
    private Dialog loadingDialog = null;

    /**
     * Runs each message on the main looper: 0 blurs with arg1 as progress, 1 runs init, 2 saves.
     * Messages are dropped once the activity has been collected.
     */
    private static class ActivityHandler extends Handler {

        //持有弱引用activity，GC回收时会被回收掉
        private WeakReference activityRef;

        ActivityHandler(SkinImageActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference(activity);
        }

        /**
         * A message that outlives the activity finds a cleared reference and is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SkinImageActivity skinImageActivity = (SkinImageActivity) activityRef.get();
            if (skinImageActivity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    skinImageActivity.applyBlurRadius(msg.arg1);
                    break;
                case 1:
                    skinImageActivity.init();
                    break;
                case 2:
                    skinImageActivity.saveSkin();
                    break;
                default:
                    break;
            }
        }
    }

    private ActivityHandler activityHandler;
    /**
     * The selected swatch colour; every updateColorDrawable call with isSelected true overwrites
     * it as a side effect, and 0 means none restored from the model.
     */
    int iconColor = 0;

    /**
     * Builds one ImageView per slot, with palette colours overlaid on the first slots, and selects
     * the first non-transparent one. It then reselects the model's saved colour if present and,
     * when no palette colours exist yet, starts an async extraction that later retints the row.
     */
    private void initColorList() {
        final int DEFULT_COLORS = getResources().getColor(R.color.transparent);
        // Four transparent placeholders followed by 17 fixed colours, 21 slots in all. Palette
        // colours overwrite slots from index 0, so with three palette colours slot 3 stays
        // transparent and is hidden.
        int colors[] =
                {
                        DEFULT_COLORS, DEFULT_COLORS, DEFULT_COLORS, DEFULT_COLORS,
                        getResources().getColor(R.color.skin_photo_main_color1),
                        getResources().getColor(R.color.skin_photo_main_color2),
                        getResources().getColor(R.color.skin_photo_main_color3),
                        getResources().getColor(R.color.skin_photo_main_color4),
                        getResources().getColor(R.color.skin_photo_main_color5),
                        getResources().getColor(R.color.skin_photo_main_color6),
                        getResources().getColor(R.color.skin_photo_main_color7),
                        getResources().getColor(R.color.skin_photo_main_color8),
                        getResources().getColor(R.color.skin_photo_main_color9),
                        getResources().getColor(R.color.skin_photo_main_color10),
                        getResources().getColor(R.color.skin_photo_main_color11),
                        getResources().getColor(R.color.skin_photo_main_color12),
                        getResources().getColor(R.color.skin_photo_main_color13),
                        getResources().getColor(R.color.skin_photo_main_color14),
                        getResources().getColor(R.color.skin_photo_main_color15),
                        getResources().getColor(R.color.skin_photo_main_color16),
                        getResources().getColor(R.color.skin_photo_main_color17)
                };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(8, 8, 8, 8);

        // Makes only the first non-transparent slot start selected; both branches below reduce to
        // that rule.
        boolean has_iconcolor = false;
        int[] color = new int[colors.length];

        // For example, imgColors of length 2 gives color[0..1] from the palette and color[2..20]
        // from the fixed list.
        for (int i = 0; i < colors.length; i++) {
            if (i < imgColors.length) {
                color[i] = imgColors[i];
            } else {
                color[i] = colors[i];
            }
        }

        for (int i = 0; i < color.length; i++) {
            boolean selected = false;
            ImageView image = new ImageView(this);
            // Selecting a slot also sets iconColor and tints the preview, through
            // updateColorDrawable.
            if (i == 0 && color[i] != DEFULT_COLORS) {
                selected = true;
                has_iconcolor = true;
            } else if (color[i] != DEFULT_COLORS && !has_iconcolor) {
                selected = true;
                has_iconcolor = true;
            }

            image.setBackground(
                    updateColorDrawable(
                            getResources().getDrawable(R.drawable.skin_selfdef_icon_image_bg),
                            color[i], selected));
            // Ids start at 1 so none of them is 0; the tag holds the colour that the click
            // handlers parse back.
            image.setId(i + 1);
            image.setTag(color[i]);
            image.setLayoutParams(layoutParams);

            /**
             * 移除透明色显示
             */
            if (color[i] == DEFULT_COLORS) {
                // Transparent slots stay in the layout but hidden, so indexes still match color[]
                // and extractPaletteColors can later reveal the first four.
                image.setVisibility(View.GONE);
            }
            colorListLayout.addView(image);
            image.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View arg0) {
                            // Redraws every swatch unselected and then selects the clicked one.
                            // Selecting last leaves iconColor equal to the clicked colour.
                            int count = colorListLayout.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View childView = colorListLayout.getChildAt(i);
                                // The tag is a boxed int, so its decimal string, negative for
                                // colours with a high alpha byte, parses back to the same value.
                                int color = Integer.parseInt(childView.getTag().toString());

                                Drawable drawable =
                                        updateColorDrawable(
                                                getResources()
                                                        .getDrawable(
                                                                R.drawable
                                                                        .skin_selfdef_icon_image_bg),
                                                color, false);
                                childView.setBackground(drawable);
                            }

                            int color = Integer.parseInt(arg0.getTag().toString());

                            Drawable drawable =
                                    updateColorDrawable(
                                            getResources()
                                                    .getDrawable(
                                                            R.drawable.skin_selfdef_icon_image_bg),
                                            color, true);
                            arg0.setBackground(drawable);
                        }
                    });
        }
        // A saved icon colour overrides the default first-slot selection; a swatch whose tag
        // equals it is drawn selected and all others are cleared.
        if (skinModel != null) {
            iconColor = skinModel.getIconColor();
        }
        if (iconColor != 0) {
            int count = colorListLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = colorListLayout.getChildAt(i);
                int childColor = Integer.parseInt(childView.getTag().toString());
                Drawable drawable =
                        updateColorDrawable(
                                getResources()
                                        .getDrawable(R.drawable.skin_selfdef_icon_image_bg),
                                childColor,
                                (iconColor == childColor));
                childView.setBackground(drawable);
            }
        }
        // With no palette colours yet, extraction runs asynchronously and later retints and
        // reselects slot 0 through its listener.
        if (imgColors.length == 0 && skinBitmap != null) {
            extractPaletteColors(skinBitmap);
        }
    }

    /**
     * Blurs a copy of the input with the RenderScript intrinsic and destroys the RenderScript
     * objects afterwards. Any exception, including a radius the intrinsic rejects, falls back to
     * BitmapUtils2.blur with the radius truncated to an int.
     */
    private Bitmap blurBitmap(Bitmap sentBitmap, float radius) {
        try {
            // The intrinsic writes into a second allocation, so the output needs its own bitmap
            // separate from the input allocation.
            Bitmap bitmap = Bitmap.createBitmap(sentBitmap);
            RenderScript rs = RenderScript.create(this);
            Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
            Allocation output = Allocation.createFromBitmap(rs, bitmap);
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25; a larger progress throws
            // here and lands in the fallback.
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
            rs.destroy();
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (script != null) {
                script.destroy();
            }
            return bitmap;
        } catch (Exception e) {
            return BitmapUtils2.blur(this, sentBitmap, (int) radius);
        }
    }

    /**
     * Restyles a swatch background, whose LayerDrawable holds an inner fill at layer 0 and an
     * outer ring at layer 1. Selected swatches also set iconColor and retint the preview.
     * skin_photo_main_color1 gets a grey outline instead of a fill tint; the outline is 1 px inner
     * and 5 px outer when selected, and 1 px inner only otherwise.
     */
    private Drawable updateColorDrawable(
            final Drawable drawable, final int color, final boolean isSelected) {
        // The cast assumes the drawable resource is a LayerDrawable with at least two
        // GradientDrawable layers.
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        GradientDrawable gIner = (GradientDrawable) layerDrawable.getDrawable(0);
        GradientDrawable gOut = (GradientDrawable) layerDrawable.getDrawable(1);
        if (isSelected) {
            // Side effect relied on by every caller: selecting a swatch is how iconColor changes.
            iconColor = color;
            applyIconColor(iconColor);
            if (iconColor == getResources().getColor(R.color.skin_photo_main_color1)) {
                gIner.setStroke(1, getResources().getColor(R.color.grey));
                gOut.setStroke(5, getResources().getColor(R.color.grey));
            } else {
                gIner.setStroke(0, getResources().getColor(R.color.transparent));
                gIner.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                gOut.setStroke(5, color);
            }
            // A transparent filter on the ring leaves only its stroke visible, coloured with the
            // swatch colour or grey.
            gOut.setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            layerDrawable.setDrawableByLayerId(R.id.innerDrawable, gIner);
            layerDrawable.setDrawableByLayerId(R.id.outDrawable, gOut);
        } else {
            if (color == getResources().getColor(R.color.skin_photo_main_color1)) {
                gIner.setStroke(1, getResources().getColor(R.color.grey));
            } else {
                gIner.setStroke(0, getResources().getColor(R.color.transparent));
                gIner.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }

            // Unselected swatches keep a 5 px transparent ring, so selected and unselected
            // swatches take the same space.
            gOut.setStroke(5, getResources().getColor(R.color.transparent));
            gOut.setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            layerDrawable.setDrawableByLayerId(R.id.innerDrawable, gIner);
            layerDrawable.setDrawableByLayerId(R.id.outDrawable, gOut);
        }
        return drawable;
    }

    /**
     * Downscales skinBitmap by the progress value and blurs the small copy with that same value as
     * radius, so higher progress both shrinks and blurs more. It then installs the result as the
     * background with the current alpha. With no bitmap, or on any failure, the previous
     * background stays.
     */
    private void applyBlurRadius(final int progress) {
        Bitmap bitmapOut;
        if (skinBitmap == null) {
            return;
        }
        blurRadius = progress;
        // Progress 0 or below keeps full size and blurs with radius 1, so even the lowest setting
        // is blurred slightly.
        int blurFactor = progress;
        if (blurFactor <= 0) {
            blurRadius = blurFactor;
            blurFactor = 1;
        }
        try {
            // For example, a 1080x1920 picture at progress 4 becomes a 270x480 bitmap drawn at
            // quarter scale.
            Bitmap scaledBitmap =
                    Bitmap.createBitmap(
                            (int) ((float) skinBitmap.getWidth() / (float) blurFactor),
                            (int) ((float) skinBitmap.getHeight() / (float) blurFactor),
                            Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.scale((1f / (float) blurFactor), (1f / (float) blurFactor));
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(skinBitmap, 0, 0, paint);
            // The same factor serves as downscale and blur radius, so progress above 25 relies on
            // the fallback path in blurBitmap.
            bitmapOut = blurBitmap(scaledBitmap, (float) blurFactor);
            // A missing result, or one identical to the input, is treated as failure: the scaled
            // copy is freed and the screen is left unchanged.
            if (bitmapOut == null || bitmapOut == scaledBitmap) {
                if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                    scaledBitmap.recycle();
                }

                return;
            }

            // Only the blurred copy is kept; the scaled intermediate is released straight away.
            scaledBitmap.recycle();
            Drawable drawable = new BitmapDrawable(getResources(), bitmapOut);
            // A new drawable starts opaque, so the transparency chosen on the other bar is copied
            // onto it.
            if (alpha != -1) {
                drawable.setAlpha(alpha);
            }

            colorLayout.setBackground(drawable);
        } catch (OutOfMemoryError ex) {
            return;
        }
    }

    /**
     * Runs once from message 1, after onCreate has returned. The seek bars are set before their
     * listeners are attached, so setProgress triggers nothing. Transparency and blur are then
     * applied explicitly, and only after that are the listeners installed.
     */
    private void init() {
        observeSkinChange();
        int blur = 0;
        int colorAlpha = 0;
        // Restores blur, palette colours and alpha from the last cached image skin; without one,
        // both bars start at progress 0.
        skinModel = SkinFactory.getInstance().getCachedImageSkin();
        if (skinModel != null) {
            blur = skinModel.getBlur();
            imgColors = skinModel.getImgColors();
            colorAlpha = skinModel.getAlpha();
        }
        skinBitmap = loadSkinBitmap();
        if (skinBitmap != null) {
            Drawable drawable = new BitmapDrawable(getResources(), skinBitmap);
            colorLayout.setBackground(drawable);
            // Algebraically (colorAlpha - 255 + magic) / (magic / 10) in integer arithmetic. Since
            // saveSkin stores 255 minus the on-screen alpha, this equals (magic - on-screen alpha)
            // / (magic / 10), the share of the transparency range in tenths.
            int magic = SkinFactory.skinMagic;
            int progress =
                    (magic - (magic - (colorAlpha - (255 - magic)))) / (magic / 10);

            transparencySeekBar.setProgress(progress);
            ambiguitySeekBar.setProgress(blur);
            // Blurring goes through the handler, so it runs after this method returns and picks up
            // the alpha set by applyTransparency below.
            sendBlurProgress(ambiguitySeekBar, ambiguitySeekBar.getProgress());
        }
        // Sets the alpha field before the posted blur runs, so the blurred background is created
        // with the restored transparency.
        applyTransparency(transparencySeekBar, transparencySeekBar.getProgress());
        initColorList();
        transparencySeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(final SeekBar arg0) {}

                    @Override
                    public void onStartTrackingTouch(final SeekBar arg0) {}

                    @Override
                    public void onProgressChanged(
                            final SeekBar arg0, final int arg1, final boolean arg2) {
                        // Same mapping as applyTransparency: moving right lowers alpha, making the
                        // picture more transparent.
                        int progress = arg1 * SkinFactory.skinMagic / arg0.getMax();
                        alpha = SkinFactory.skinMagic - progress;
                        if (colorLayout != null
                                && colorLayout.getBackground() != null
                                && colorLayout.getBackground().mutate() != null) {
                            // mutate keeps the alpha change on this drawable instead of on state
                            // it may share with other drawables from the same source.
                            colorLayout.getBackground().mutate().setAlpha(alpha);
                        }
                    }
                });
        ambiguitySeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(final SeekBar arg0) {}

                    @Override
                    public void onStartTrackingTouch(final SeekBar arg0) {}

                    @Override
                    public void onProgressChanged(
                            final SeekBar arg0, final int arg1, final boolean arg2) {
                        // Every step of the blur bar queues its own message, and each message does
                        // a full rescale and blur on the main thread.
                        if (activityHandler != null) {
                            Message message = activityHandler.obtainMessage();
                            message.what = 0;
                            message.arg1 = arg1;
                            activityHandler.sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Prefers the path passed in the "skin_img" extra and marks it as a new custom image.
     * Otherwise it reads the picture saved by an earlier skin, and returns null when neither
     * exists or decoding fails.
     */
    private Bitmap loadSkinBitmap() {
        String imgPath = getIntent().getStringExtra("skin_img");
        if (!TextUtils.isEmpty(imgPath)) {
            fromCustomImage = true;
            return BitmapFactory.decodeFile(imgPath);
        } else {
            // skinBoomPlayer.jpg is the same file saveBitmapToFile writes, so a saved skin reopens
            // with its picture.
            File systemImgDir = new File(NetworkUtils2.getImageDir());
            if (systemImgDir.exists()) {
                File file = new File(systemImgDir, "skinBoomPlayer.jpg");
                if (file.exists() && file.canRead()) {
                    return BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }
        }
        return null;
    }

    /**
     * Replaces the picture whenever a path arrives on the "notification_skin_photo_change" bus,
     * bound to this activity's lifecycle.
     */
    private void observeSkinChange(){
        LiveEventBus.get("notification_skin_photo_change", String.class)
                .observe(
                        SkinImageActivity.this,
                        new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                // The flag is set before the empty-path check, so even an empty
                                // event marks the current picture for rewriting on save.
                                fromCustomImage = true;
                                if (TextUtils.isEmpty(s)) {
                                    return;
                                }
                                Drawable drawable = Drawable.createFromPath(s);
                                if (drawable == null) {
                                    return;
                                }
                                colorLayout.setBackground(drawable);
                                // The old source is recycled before the new one is taken, since
                                // only one unblurred picture is held at a time.
                                if (skinBitmap != null && !skinBitmap.isRecycled()) {
                                    skinBitmap.recycle();
                                    skinBitmap = null;
                                }
                                // Assumes createFromPath produced a BitmapDrawable, which holds
                                // for decoded image files.
                                skinBitmap = ((BitmapDrawable) drawable).getBitmap();
                                // New palette colours replace imgColors and restyle the swatches
                                // asynchronously; the blur just below is applied immediately from
                                // the current bar position.
                                extractPaletteColors(skinBitmap);
                                applyBlurRadius(ambiguitySeekBar.getProgress());
                            }
                        });
    }

    /**
     * Writes skinBitmap as a JPEG at quality 70 to the stored skin file, and deletes the file when
     * compression reports failure or writing throws. Callers check for the file afterwards.
     */
    private void saveBitmapToFile() {
        File systemImgDir = new File(NetworkUtils2.getImageDir());
        if (!systemImgDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked; a
            // missing parent surfaces as the IOException below.
            systemImgDir.mkdir();
        }
        File file = new File(systemImgDir, "skinBoomPlayer.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = skinBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
            if (!written) {
                file.delete();
            }
        } catch (IOException e) {
            // A partially written file is removed so a later load never decodes a truncated image.
            file.delete();
        }
    }

    /**
     * Keeps file writing off the main thread: there it subscribes an Observable on the io
     * scheduler, and on any other thread it writes directly.
     */
    private void saveBitmapInBackground() {
        if (ThreadUtils.isMainThread()) {
            Observable
                    .create(this::saveBitmapAsync)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        } else {
            saveBitmapToFile();
        }
    }

    /**
     * Completes the emitter once the write has returned, success or not, since saveBitmapToFile
     * reports nothing back.
     */
    private void saveBitmapAsync(ObservableEmitter emitter) {
        saveBitmapToFile();
        emitter.onComplete();
    }

    /**
     * Runs on the main thread from message 2. Without a bitmap it only dismisses the dialog and
     * the screen stays open. Otherwise it writes a custom picture to disk if needed, builds an
     * image skin model from the on-screen state, applies it through SkinFactory and finishes.
     */
    private void saveSkin() {

        if (skinBitmap == null && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (skinBitmap != null) {
            if (fromCustomImage) {
                saveBitmapToFile();
                // A missing file means the write failed, so the save stops here and the screen
                // stays open for another try.
                if (!new File(NetworkUtils2.getImageDir(), "skinBoomPlayer.jpg").exists()) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
            }
            int magic = SkinFactory.skinMagic;
            // Simplifies to 255 minus the background's alpha; init inverts this when restoring the
            // transparency bar.
            int alphaSave = 255 - magic + (magic - colorLayout.getBackground().getAlpha());

            SkinImageModle skinModle =
                    ColorModle.newImageColorModel(
                            MusicApplication.getInstance().getApplicationContext());
            skinModle.setAlpha(alphaSave);
            skinModle.setBlur(blurRadius);
            skinModle.setIconColor(iconColor);
            skinModle.setImgColors(imgColors);
            // The background must be a BitmapDrawable here, and every background this class sets
            // is one. The model keeps the blurred, scaled bitmap that is on screen. The saved file
            // keeps the unblurred source, which is why blur and alpha are stored
            // too.
            skinModle.setImage(((BitmapDrawable) colorLayout.getBackground()).getBitmap());

            // Text and image colour slots all follow the chosen swatch colour.
            skinModle.setTextColor1(iconColor);
            skinModle.setTextColor8(iconColor);
            skinModle.setImgColor1(iconColor);
            skinModle.setImgColor2(iconColor);
            // A darker variant mixes the colour 30% toward black, and a translucent variant keeps
            // the colour at a 0.3 alpha fraction.
            skinModle.setImgColor2_01(
                    ColorGradient.blendColors(iconColor, Color.BLACK, 0.3f));
            skinModle.setImgColor2_02(
                    ColorGradient.withAlphaFraction(0.3f, iconColor));
            skinModle.setImgColor6(iconColor);
            skinModle.setImgColor15(iconColor);

            SkinFactory.getInstance().applySkin(skinModle);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // The dialog is dismissed before finish so it is not left attached to a closing
            // window.
            finish();
        }
    }

    /**
     * Maps bar progress linearly onto alpha from skinMagic down to 0. With a maximum of 10 and
     * progress 3, value is 3 * skinMagic / 10 and alpha is the remaining 7/10 of skinMagic.
     * Progress 0 gives alpha skinMagic.
     */
    private void applyTransparency(final SeekBar seekBar, final int progress) {
        int value = progress * SkinFactory.skinMagic / seekBar.getMax();
        alpha = SkinFactory.skinMagic - value;
        if (colorLayout != null
                && colorLayout.getBackground() != null
                && colorLayout.getBackground().mutate() != null) {
            colorLayout.getBackground().mutate().setAlpha(alpha);
        }
    }

    /**
     * Previews the chosen colour on the play bar, list, ivMusic, tip, message and three "more"
     * icons, plus tvMusic. The other four icons and four labels always take the current skin's
     * textColor3 and imgColor3, whatever colour is chosen.
     */
    private void applyIconColor(final int color) {
        imgBarPlay.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imgBottomList.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivMusic.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivTip.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivMsg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivRecentlyMore.setColorFilter(color,PorterDuff.Mode.SRC_ATOP);
        ivHotlistMore.setColorFilter(color,PorterDuff.Mode.SRC_ATOP);
        ivNewSongMore.setColorFilter(color,PorterDuff.Mode.SRC_ATOP);

        // Fixed skin colours, so only the views above reflect the chosen swatch colour.
        ivLive.setColorFilter(SkinAttribute.textColor3, PorterDuff.Mode.SRC_ATOP);
        ivBuzz.setColorFilter(SkinAttribute.textColor3, PorterDuff.Mode.SRC_ATOP);
        ivLib.setColorFilter(SkinAttribute.textColor3, PorterDuff.Mode.SRC_ATOP);
        ivAccount.setColorFilter(SkinAttribute.textColor3, PorterDuff.Mode.SRC_ATOP);

        SkinFactory.getInstance().setTextColor2(tvMusic, color);
        SkinFactory.getInstance().setTextColor2(tvLive, SkinAttribute.imgColor3);
        SkinFactory.getInstance().setTextColor2(tvBuzz, SkinAttribute.imgColor3);
        SkinFactory.getInstance().setTextColor2(tvLib, SkinAttribute.imgColor3);
        SkinFactory.getInstance().setTextColor2(tvSearch, SkinAttribute.imgColor3);
    }

    /**
     * Generates a palette of up to 16 colours asynchronously and keeps the vibrant, dark vibrant,
     * light vibrant and muted swatches in that order, skipping any that are absent, so at most
     * four. They become the new imgColors and retag the leading swatches.
     */
    public void extractPaletteColors(Bitmap bitmap) {
        // Resets the enclosing scroll view to its top before the swatches are retinted.
        scrollView.setScrollY(0);
        Palette.Builder builder = new Palette.Builder(bitmap);
        builder.maximumColorCount(16);
        builder.generate(
                new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        if (palette == null) {
                            return;
                        }
                        List<Integer> palleteColor = new ArrayList<>();
                        if (palette.getVibrantSwatch() != null) {
                            palleteColor.add(palette.getVibrantSwatch().getRgb());
                        }
                        if (palette.getDarkVibrantSwatch() != null) {
                            palleteColor.add(palette.getDarkVibrantSwatch().getRgb());
                        }
                        if (palette.getLightVibrantSwatch() != null) {
                            palleteColor.add(palette.getLightVibrantSwatch().getRgb());
                        }
                        if (palette.getMutedSwatch() != null) {
                            palleteColor.add(palette.getMutedSwatch().getRgb());
                        }
                        // Replaces rather than merges, so a picture yielding two swatches leaves
                        // imgColors with length 2.
                        imgColors = new int[palleteColor.size()];
                        for (int i = 0; i < palleteColor.size(); i++) {
                            imgColors[i] = palleteColor.get(i);
                        }
                        if (colorListLayout != null) {
                            int count = colorListLayout.getChildCount();
                            // Requires the swatch row to exist; after initColorList it has 21
                            // children, always at least the four palette colours.
                            if (count >= imgColors.length) {

                                for (int i = 0; i < count; i++) {
                                    View childView = colorListLayout.getChildAt(i);
                                    // The first four slots are hidden and then only those with a
                                    // palette colour are shown again. With three colours, slot 3
                                    // ends hidden while slots 0-2 show the new colours.
                                    if (i < 4) {
                                        childView.setVisibility(View.GONE);
                                    }
                                    if (i < imgColors.length) {
                                        childView.setVisibility(View.VISIBLE);
                                        childView.setTag(imgColors[i]);
                                    }
                                    // Slots past the palette keep their fixed-colour tags, and
                                    // slot 0 is drawn selected, which resets iconColor to the
                                    // first palette colour.
                                    int color = Integer.parseInt(childView.getTag().toString());
                                    Drawable drawable =
                                            updateColorDrawable(
                                                    getResources()
                                                            .getDrawable(R.drawable.skin_selfdef_icon_image_bg),
                                                    color, i == 0);
                                    childView.setBackground(drawable);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.txtDone:
                // Saving blocks the main thread, so it is posted 50 ms later, leaving the looper
                // free to draw the loading dialog first.
                loadingDialog.show();
                if (activityHandler != null) {
                    activityHandler.sendEmptyMessageDelayed(2, 50);
                }
                break;
            // Opens the online cover picker with this screen's type string.
            case R.id.btnUpdateBg:
                OnlineChangeCoverActivityNew.start(
                        this, "changeCoverPhotoType_skin_detail");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_image);

        // Created first so that init and the seek bar listeners always find a handler.
        activityHandler = new ActivityHandler(this);
        colorLayout = findViewById(R.id.colorlayout);
        colorListLayout = findViewById(R.id.colorlistlayout);
        transparencySeekBar = findViewById(R.id.transparencySeekBar);
        ambiguitySeekBar = findViewById(R.id.ambiguitySeekBar);
        scrollView = findViewById(R.id.scroll_view);
        imgBarPlay = findViewById(R.id.imgBarPlay);
        imgBottomList = findViewById(R.id.imgBottomList);
        ivMusic = findViewById(R.id.ivMusic);
        ivLive = findViewById(R.id.ivLive);
        ivLib = findViewById(R.id.ivLib);
        ivBuzz = findViewById(R.id.ivBuzz);
        ivAccount = findViewById(R.id.ivAccount);
        tvMusic = findViewById(R.id.tvMusic);
        tvLive = findViewById(R.id.tvLive);
        tvBuzz = findViewById(R.id.tvBuzz);
        tvLib = findViewById(R.id.tvLib);
        tvSearch = findViewById(R.id.tvSearch);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        backText = findViewById(R.id.txtBack);
        backText.setText(getResources().getString(R.string.select_image));

        doneText = findViewById(R.id.txtDone);
        doneText.setText(getResources().getString(R.string.done));
        doneText.setOnClickListener(this);
        findViewById(R.id.btnUpdateBg).setOnClickListener(this);

        // Non-cancellable by outside touches, so the save started from Done cannot be interrupted
        // by tapping around the dialog.
        loadingDialog = new Dialog(SkinImageActivity.this, R.style.dialog);
        loadingDialog.setContentView(R.layout.dialog_common_waiting);
        SkinHelper.getInstance().applySkin(loadingDialog.findViewById(R.id.ll_show_loading));
        TextView content = loadingDialog.findViewById(R.id.popup_content);
        content.setText(getResources().getString(R.string.save));
        loadingDialog.setCanceledOnTouchOutside(false);

        // Handled only after onCreate returns, so the views found below, which applyIconColor
        // uses, are assigned before init runs.
        if (activityHandler != null) {
            activityHandler.sendEmptyMessage(1);
        }

        ivTip = findViewById(R.id.ivTip);
        ivMsg = findViewById(R.id.ivMsg);

        ivRecentlyMore = findViewById(R.id.ivRecentlyMore);
        ivHotlistMore = findViewById(R.id.ivHotlistMore);
        ivNewSongMore = findViewById(R.id.ivNewSongMore);
    }

    /**
     * Deletes skinBoomPlayer_temp.jpg, frees the source picture and drops queued blur or save
     * messages. The handler's weak reference alone does not stop a message that arrives while the
     * activity is still reachable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        String tempPath = NetworkUtils2.getImageDir() + File.separator + "skinBoomPlayer_temp.jpg";
        File tempFile = new File(tempPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        if (skinBitmap != null && !skinBitmap.isRecycled()) {
            skinBitmap.recycle();
            skinBitmap = null;
        }
        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering multi-window mode shows a toast and closes the screen without saving.
        if (isInMultiWindowMode) {
            ToastUtils2.showToastByResId(R.string.not_support_multiscreen);
            finish();
        }
    }

    /**
     * Retints the first two layers of both seek bars' progress drawables with the current skin
     * colours: imgColor3 on layer 0 and imgColor2 on layer 1.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        LayerDrawable layerDrawable = (LayerDrawable) transparencySeekBar.getProgressDrawable();
        layerDrawable
                .getDrawable(0)
                .setColorFilter(SkinAttribute.imgColor3, PorterDuff.Mode.SRC_ATOP);
        layerDrawable
                .getDrawable(1)
                .setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);

        LayerDrawable layerDrawableBlur =
                (LayerDrawable) ambiguitySeekBar.getProgressDrawable();
        layerDrawableBlur
                .getDrawable(0)
                .setColorFilter(SkinAttribute.imgColor3, PorterDuff.Mode.SRC_ATOP);
        layerDrawableBlur
                .getDrawable(1)
                .setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Posts the same message 0 as the blur bar's listener, so an explicit blur request runs later
     * on the main looper like any bar change; the seekBar argument plays no part in it.
     */
    public void sendBlurProgress(SeekBar seekBar, int progress) {
        if (activityHandler != null) {
            Message msg = activityHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = progress;
            activityHandler.sendMessage(msg);
        }
    }
}
