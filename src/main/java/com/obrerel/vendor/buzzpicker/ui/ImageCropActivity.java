package com.obrerel.vendor.buzzpicker.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.obrerel.vendor.buzzpicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import picker.ImagePicker;

/**
 * Crops the chosen picture (the first of the picker's choice) to the picker's output size: the
 * middle part with the output's proportions (its focus size when no output size is set, else a
 * square), scaled to the output size. The cropped copy is saved in the cache ("crop") and becomes
 * the item's tempPath; the page answers 1004 with the choice (extra_result_items), or closes
 * without a result when there is no picture or it cannot be read or saved.
 */
public class ImageCropActivity extends ImageBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        ArrayList<ImageItem> selected = picker.getSelectedImages();
        if (selected != null && !selected.isEmpty() && selected.get(0) != null && selected.get(0).path != null) {
            ImageItem item = selected.get(0);
            String cropped = crop(item.path, picker);
            if (cropped != null) {
                item.tempPath = cropped;
                picker.updateItem(item);
                Intent data = new Intent();
                data.putExtra("extra_result_items", picker.getSelectedImages());
                setResult(1004, data);
            }
        }
        finish();
    }

    private String crop(String path, ImagePicker picker) {
        int outX = picker.getOutPutX() > 0 ? picker.getOutPutX() : picker.getFocusWidth();
        int outY = picker.getOutPutY() > 0 ? picker.getOutPutY() : picker.getFocusHeight();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int srcW = bounds.outWidth;
        int srcH = bounds.outHeight;
        if (outX <= 0 || outY <= 0) {
            outX = outY = Math.min(srcW, srcH);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (srcW / (options.inSampleSize * 2) >= outX && srcH / (options.inSampleSize * 2) >= outY) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        // the widest part of the picture that has the output's proportions, in its middle
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = (int) ((long) w * outY / outX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * outX / outY);
        }
        Bitmap part = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        Bitmap result = Bitmap.createScaledBitmap(part, outX, outY, true);
        File dir = new File(getCacheDir(), "crop");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
