package com.obrerel.ui.skin.modle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.util.NetworkUtils2;

import java.io.File;

/**
 * An image skin (type 2): a picture as page background (drawablebg1) with its alpha, blur and the
 * icon colour taken from it. The picture itself is not stored in the JSON cache: after a restart
 * it is read again from skinBoomPlayer.jpg in the image directory, where the image skin screen
 * saves it.
 */
public class SkinImageModle extends ColorModle {
    private int alpha;
    private int blur;
    private int iconColor;
    private int[] imgColors;
    private transient Bitmap image;

    @Override
    public Drawable getDrawable(String name) {
        if (!"drawablebg1".equals(name)) {
            return null;
        }
        Bitmap bitmap = image;
        if (bitmap == null || bitmap.isRecycled()) {
            File file = new File(NetworkUtils2.getImageDir(), "skinBoomPlayer.jpg");
            if (!file.exists()) {
                return null;
            }
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                return null;
            }
            image = bitmap;
        }
        BitmapDrawable drawable = new BitmapDrawable(MusicApplication.getInstance().getResources(), bitmap);
        drawable.setAlpha(255 - alpha);
        return drawable;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getBlur() {
        return blur;
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public int[] getImgColors() {
        return imgColors == null ? new int[0] : imgColors;
    }

    public void setImgColors(int[] imgColors) {
        this.imgColors = imgColors;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
