/*
 * Crops the first selected image. onCreate reads the output size, aspect flag and focus area from
 * the ImagePickerManager singleton. It then decodes the file downsampled to about screen size,
 * rotates it by the file's reported degree and shows it in the CropImageView. Pressing done asks
 * the view to save the crop, and the view calls back onBitmapSaveComplete. That callback swaps the
 * cropped file into the selected list and returns the list with result code 1004.
 */
package com.drarelia.common.image.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarelia.common.R;
import com.drarelia.common.image.bean.ImageItem;
import com.drarelia.common.image.view.CropImageView;

import java.io.File;
import java.util.ArrayList;

import com.drarelia.base.utils.BitmapUtils;

import picker.ImagePickerManager;

/**
 * 图片裁剪
 */
public class ImageCropActivity extends ImageBaseActivity implements View.OnClickListener, CropImageView.OnBitmapSaveCompleteListener {

    public CropImageView cropView;

    public ImagePickerManager config;
    public int outputWidth;
    public int outputHeight;
    public boolean keepAspect;
    public ArrayList<ImageItem> selectedImages;
    public Bitmap sourceBitmap;

    /**
     * Picks a downsampling factor from the longer side only, using integer division: a 4000x3000
     * image on a 1080x1920 screen exceeds the height, width is larger, so 4000/1080 gives 3.
     * Square images take the height branch; images within both limits keep 1.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = width / reqWidth;
            } else {
                inSampleSize = height / reqHeight;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        config = ImagePickerManager.getInstance();
        findViewById(R.id.btn_back).setOnClickListener(this);
        Button btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setText(getString(R.string.ip_complete));
        btn_done.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_des)).setText(getString(R.string.ip_photo_crop));
        cropView = (CropImageView) findViewById(R.id.cv_crop_image);
        cropView.setOnBitmapSaveCompleteListener(this);

        outputWidth = config.getOutputWidth();
        outputHeight = config.getOutputHeight();
        keepAspect = config.isKeepAspect();

        selectedImages = config.getSelectedImages();
        // Only the first selected image is cropped; an empty selection fails here.
        String imagePath = selectedImages.get(0).path;

        //图片的最大剪切区域
        cropView.setFocusStyle(config.getFocusStyle());
        cropView.setFocusWidth(config.getFocusWidth());
        cropView.setFocusHeight(config.getFocusHeight());

        //缩放图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size can be chosen before any
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        options.inSampleSize = calculateSampleSize(options, displayMetrics.widthPixels, displayMetrics.heightPixels);
        options.inJustDecodeBounds = false;
        sourceBitmap = BitmapFactory.decodeFile(imagePath, options);

        cropView.setImageBitmap(cropView.rotateBitmapByDegree(sourceBitmap, BitmapUtils.getBitmapDegree(imagePath)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener keeps the view from calling back into a destroyed activity.
        cropView.setOnBitmapSaveCompleteListener(null);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) { // 防止内存泄漏
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btn_done) {
            // The result is delivered through onBitmapSaveComplete rather than here.
            cropView.saveBitmapToFile(config.getCropCacheFolder(this), outputWidth, outputHeight, keepAspect);
        }
    }

    @Override
    public void onBitmapSaveComplete(File file) {
        // Drops the original first item and appends the cropped file as a new item carrying only
        // its path; with several selected images the cropped one ends up last.
        selectedImages.remove(0);

        ImageItem imageItem = new ImageItem();
        imageItem.path = file.getAbsolutePath();
        selectedImages.add(imageItem);

        Intent intent = new Intent();
        intent.putExtra("extra_result_items", selectedImages);
        setResult(1004, intent);
        finish();
    }

    @Override
    public void onBitmapSaveError(File file) {

    }

}
