package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnelin.drarelia.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.ui.share.control.ShareContent;
import com.obrerel.util.BitmapUtils3;

import app.image.ImageLoader;

/**
 * Pictures of the Instagram and Facebook story shares: the cover card (cover, title and artist),
 * laid over a story-sized background with the app's logo. A story is 1080 x 1920 pixels.
 */
public final class ShareImageUtils {

    static final int STORY_WIDTH = 1080;
    static final int STORY_HEIGHT = 1920;
    /** The largest cover edge drawn on a card. */
    static final int MAX_COVER_SIZE = 720;
    private static final int COVER_LOAD_SIZE = 600;

    private ShareImageUtils() {
    }

    /** Receives a picture on the main thread; null when it could not be loaded. */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /** Receives the edge length the cover is drawn at. */
    public interface SizeCallback {
        void onSize(int maxSize);
    }

    /** Receives the darkening alpha (0-255) chosen for a cover. */
    public interface ImageCallback {
        void onComposed(int alpha);
    }

    /** Loads the cover of the share; an empty URL gives the default cover. */
    public static void loadShareImage(ShareContent content, String url, BitmapCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onBitmap(drawableToBitmap(MusicApplication.getInstance(), R.drawable.default_col_icon,
                    COVER_LOAD_SIZE, COVER_LOAD_SIZE));
            return;
        }
        ImageLoader.loadBitmapSquare(MusicApplication.getInstance(), url, 0, new CustomTarget<Bitmap>(COVER_LOAD_SIZE, COVER_LOAD_SIZE) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onBitmap(null);
            }
        });
    }

    /** Loads the picture of a Facebook story the same way. */
    public static void loadImage(ShareContent content, String url, BitmapCallback callback) {
        loadShareImage(content, url, callback);
    }

    /** The edge length for the cover: its longer side, at most MAX_COVER_SIZE. */
    public static void compressBitmap(Bitmap bitmap, SizeCallback callback) {
        callback.onSize(Math.min(MAX_COVER_SIZE, Math.max(bitmap.getWidth(), bitmap.getHeight())));
    }

    /**
     * The card: the cover as a square of maxSize, with the title and the artist under it on a
     * white ground. Null when there is no activity or cover.
     */
    public static Bitmap drawCard(Activity activity, Bitmap cover, int maxSize, String title,
                                  String artist, boolean defaultImage) {
        if (activity == null || cover == null || maxSize <= 0) {
            return null;
        }
        int textHeight = maxSize * 3 / 10;
        Bitmap card = Bitmap.createBitmap(maxSize, maxSize + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(defaultImage ? 0xFF222222 : Color.WHITE);
        canvas.drawBitmap(cover, null, new Rect(0, 0, maxSize, maxSize), new Paint(Paint.FILTER_BITMAP_FLAG));
        int textColor = defaultImage ? Color.WHITE : Color.BLACK;
        drawTextLine(canvas, title, maxSize / 16f, maxSize + textHeight * 0.42f, maxSize * 0.065f, textColor, true, maxSize);
        drawTextLine(canvas, artist, maxSize / 16f, maxSize + textHeight * 0.78f, maxSize * 0.05f,
                (textColor & 0x00FFFFFF) | 0x99000000, false, maxSize);
        return card;
    }

    /** The card with rounded corners. */
    public static Bitmap roundCard(Bitmap card) {
        return BitmapUtils3.roundCorners(card, card.getWidth() / 20);
    }

    /** A story-sized background: a dark vertical gradient. */
    public static Bitmap loadBackground(Activity activity) {
        Bitmap background = Bitmap.createBitmap(STORY_WIDTH, STORY_HEIGHT, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, STORY_HEIGHT, 0xFF3A1C71, 0xFF0B0B1E, Shader.TileMode.CLAMP));
        new Canvas(background).drawRect(0, 0, STORY_WIDTH, STORY_HEIGHT, paint);
        return background;
    }

    /** The front picture centred on the back one, at most 70% of its width. */
    public static Bitmap mergeBitmaps(Bitmap back, Bitmap front) {
        if (back == null) {
            return front;
        }
        if (front == null) {
            return back;
        }
        Bitmap out = back.copy(Bitmap.Config.ARGB_8888, true);
        drawCentered(new Canvas(out), front, out.getWidth(), out.getHeight(), 0.7f);
        return out;
    }

    /** The mark laid over a share picture: the app's logo. */
    public static Bitmap loadOverlay(Activity activity) {
        return loadLogo(activity);
    }

    /** The picture with the overlay drawn at its bottom centre, a sixth of its width. */
    public static Bitmap applyOverlay(Bitmap image, Bitmap overlay) {
        if (image == null || overlay == null) {
            return image;
        }
        Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
        int size = out.getWidth() / 6;
        int left = (out.getWidth() - size) / 2;
        int bottom = out.getHeight() - size / 3;
        new Canvas(out).drawBitmap(overlay, null, new Rect(left, bottom - size, left + size, bottom),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** The story: the background stretched over 1080 x 1920 with the picture centred on it. */
    public static Bitmap blendBitmaps(Activity activity, Bitmap background, Bitmap image) {
        Bitmap story = Bitmap.createBitmap(STORY_WIDTH, STORY_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(story);
        canvas.drawColor(Color.BLACK);
        if (background != null) {
            drawCover(canvas, background, STORY_WIDTH, STORY_HEIGHT);
        }
        if (image != null) {
            drawCentered(canvas, image, STORY_WIDTH, STORY_HEIGHT, 0.85f);
        }
        return story;
    }

    /**
     * The darkening alpha for text laid over the cover: the brighter the cover, the darker the
     * layer (from 40 for a black cover to 160 for a white one).
     */
    public static void composeWithCallback(Bitmap bitmap, ImageCallback callback) {
        Bitmap sample = Bitmap.createScaledBitmap(bitmap, 16, 16, true);
        long sum = 0;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                int c = sample.getPixel(x, y);
                sum += (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            }
        }
        int luminance = (int) (sum / 256);
        callback.onComposed(40 + luminance * 120 / 255);
    }

    /**
     * The Facebook card: the cover darkened by alpha, with the title and subtitle drawn on its
     * lower part. Null when there is no activity or cover.
     */
    public static Bitmap composeImage(Activity activity, Bitmap cover, int alpha, String title,
                                      String subTitle, boolean blurBackground) {
        if (activity == null || cover == null) {
            return null;
        }
        int size = MAX_COVER_SIZE;
        Bitmap card = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawBitmap(cover, null, new Rect(0, 0, size, size), new Paint(Paint.FILTER_BITMAP_FLAG));
        Paint shade = new Paint();
        shade.setShader(new LinearGradient(0, size / 2f, 0, size, 0, Color.argb(alpha, 0, 0, 0), Shader.TileMode.CLAMP));
        canvas.drawRect(0, size / 2f, size, size, shade);
        drawTextLine(canvas, title, size / 16f, size * 0.86f, size * 0.06f, Color.WHITE, true, size);
        drawTextLine(canvas, subTitle, size / 16f, size * 0.94f, size * 0.045f, 0xCCFFFFFF, false, size);
        return BitmapUtils3.roundCorners(card, blurBackground ? size / 20 : size / 30);
    }

    /** The picture scaled to the story's width; a picture taller than a story is cut to its height. */
    public static Bitmap cropToStory(Bitmap bitmap) {
        int height = Math.round(bitmap.getHeight() * (STORY_WIDTH / (float) bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, STORY_WIDTH, Math.max(1, height), true);
        if (height <= STORY_HEIGHT) {
            return scaled;
        }
        return Bitmap.createBitmap(scaled, 0, (height - STORY_HEIGHT) / 2, STORY_WIDTH, STORY_HEIGHT);
    }

    /** The backdrop behind a story without a cover. */
    public static Bitmap loadBackdrop(Activity activity) {
        return loadBackground(activity);
    }

    /** The front picture centred on the backdrop. */
    public static Bitmap addBackdrop(Bitmap backdrop, Bitmap front) {
        return mergeBitmaps(backdrop, front);
    }

    /** The app's launcher icon as a bitmap. */
    public static Bitmap loadLogo(Activity activity) {
        Context context = activity != null ? activity : MusicApplication.getInstance();
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        return drawableToBitmap(icon, 192, 192);
    }

    /** The picture with the logo in its top left corner, an eighth of its width. */
    public static Bitmap addLogo(Bitmap bitmap, Bitmap logo) {
        if (bitmap == null || logo == null) {
            return bitmap;
        }
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int size = out.getWidth() / 8;
        int margin = size / 3;
        new Canvas(out).drawBitmap(logo, null, new Rect(margin, margin, margin + size, margin + size),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** The story: the back picture stretched over 1080 x 1920 with the front centred on it. */
    public static Bitmap combineStory(Activity activity, Bitmap back, Bitmap front) {
        return blendBitmaps(activity, back, front);
    }

    private static void drawCover(Canvas canvas, Bitmap bitmap, int width, int height) {
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        RectF dst = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        canvas.drawBitmap(bitmap, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    private static void drawCentered(Canvas canvas, Bitmap bitmap, int width, int height, float maxWidthPart) {
        float scale = Math.min(width * maxWidthPart / bitmap.getWidth(), height * maxWidthPart / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        RectF dst = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        canvas.drawBitmap(bitmap, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    private static void drawTextLine(Canvas canvas, String text, float x, float baseline, float textSize,
                                     int color, boolean bold, int width) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        float available = width - 2 * x;
        String line = text;
        if (paint.measureText(line) > available) {
            int count = paint.breakText(line, true, available - paint.measureText("…"), null);
            line = line.substring(0, Math.max(0, count)) + "…";
        }
        canvas.drawText(line, x, baseline, paint);
    }

    private static Bitmap drawableToBitmap(Context context, int drawableRes, int width, int height) {
        return drawableToBitmap(context.getResources().getDrawable(drawableRes), width, height);
    }

    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
