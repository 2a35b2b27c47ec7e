/*
 * Lets the user crop a photo, writes the crop as a JPEG into the app storage directory, and posts
 * the file path on an event bus. launch puts the photo path and a cover type into the intent.
 * onCreate copies both into shared preferences, and the static save methods read the type back
 * from there to choose the file name, the JPEG quality and the event channel. Tapping done or next
 * takes the clipped bitmap and saves it, on an io thread when called from the main thread. It then
 * posts a close event and finishes. Multi-window mode stops saving, and skin crops close at once.
 */
package com.drarelia.common.image.ImageCropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarelia.common.R;
import com.drarelia.common.bp_base.TransBaseActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.utils.ThreadUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import appinfo.AppVersionUtil;
import com.drarelia.base.utils.ToastUtils;
import io.reactivex.schedulers.Schedulers;
import com.drarelia.base.utils.SpUtils;

public class CropperActivity extends TransBaseActivity implements View.OnClickListener {
    public ClipImageLayout clipImageLayout;
    /**
     * Set by onMultiWindowModeChanged. While true, both buttons show a toast instead of saving,
     * but they still post the close event and finish.
     */
    public boolean isMultiWindow = false;

    /**
     * The emitter completes once saveCroppedImage returns, and that method catches its own IO
     * errors, so completion also fires when no file was written.
     */
    public static void saveCroppedImageWithCallback(Context context, Bitmap bitmap, ObservableEmitter<Object> emitter) throws Exception {
        saveCroppedImage(context, bitmap);
        emitter.onComplete();
    }

    public static void saveCroppedImage(Context context, Bitmap bitmap) {

        File appDir = new File(AppVersionUtil.getStoragePath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        
        // The output file name depends on what the cropped photo is used for
        String finalName;
        // Reads the type stored by onCreate. A missing type matches no case and falls to the
        // default profile branch.
        String cameraPhotoType = SpUtils.getString("camera photo type", "");
        
        if ("changeCoverPhotoType_skin".equals(cameraPhotoType) || 
            "changeCoverPhotoType_skin_detail".equals(cameraPhotoType)) {
            finalName = "skinBoomPlayer_temp.jpg";
        } else if ("changeCoverPhotoType_playlistEdit".equals(cameraPhotoType)) {
            finalName = "playlistCropperBoomPlayer.jpg";
        } else if ("changeCoverPhotoType_artist_ProfileInfo".equals(cameraPhotoType)) {
            finalName = "artistProfileCropperBoomPlayer.jpg";
        } else if ("changeCoverPhotoType_live_cover".equals(cameraPhotoType)) {
            finalName = "liveCoverCropperBoomPlayer.jpg";
        } else {
            // Only this branch adds the current time to the name, so each profile crop gets a new
            // file. Every other type overwrites its one fixed file.
            String fileName = "myProfileCropperBoomPlayer" + System.currentTimeMillis();
            finalName = fileName + ".jpg";
        }

        File file = new File(appDir, finalName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            
            // Skin crops are written at quality 70 and every other type at 50.
            if ("changeCoverPhotoType_skin".equals(cameraPhotoType) || 
                "changeCoverPhotoType_skin_detail".equals(cameraPhotoType)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }
            
            fos.flush();
            // The bitmap is recycled after writing, so callers must not draw or save it again.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Live covers use their own channel. Every other type, skin included, is posted as a head
        // photo change.
        if ("changeCoverPhotoType_live_cover".equals(cameraPhotoType)) {
            LiveEventBus.get("notification_live_cover_change").post(file.getAbsolutePath());
        } else {
            LiveEventBus.get("notification_head_photo_change").post(file.getAbsolutePath());
        }
    }

    // Saves off the main thread when called from it
    public static void saveImageInBackground(Context context, Bitmap bitmap) {
        // From the main thread the write moves to the io scheduler and this call returns at once.
        // From any other thread it runs inline and blocks.
        if (ThreadUtils.isMainThread()) {
            Observable.create(
                    emitter -> saveCroppedImageWithCallback(context, bitmap, emitter))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        } else {
            saveCroppedImage(context, bitmap);
        }
    }

    /**
     * Both values go in the intent extras, and onCreate reads them back.
     */
    public static void launch(Context context, String changeCoverType, String photoPath) {
        Bundle bundle = new Bundle();
        bundle.putString("changeCoverType", changeCoverType);
        bundle.putString("photoPath", photoPath);
        Intent intent = new Intent(context, CropperActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Both ids run the same save-and-close flow. onCreate makes only one of the two buttons
        // visible, depending on the cover type.
        int id = v.getId();
        if (id == R.id.btn_done) {
            Bitmap bitmap = this.clipImageLayout.getClippedBitmap();
            if (bitmap != null && !this.isMultiWindow) {
                saveImageInBackground(this, bitmap);
            } else {
                ToastUtils.showToast(R.string.not_support_multiscreen);
            }
            // The close event and finish happen whether or not a save started. A save started from
            // the main thread may still be running after the activity has finished.
            LiveEventBus.get("close_change_cover_activity").post("close_change_cover_activity");
            finish();
        } else if (id == R.id.bottom_layout) {
            Bitmap bitmap = this.clipImageLayout.getClippedBitmap();
            if (bitmap != null && !this.isMultiWindow) {
                saveImageInBackground(this, bitmap);
            } else {
                ToastUtils.showToast(R.string.not_support_multiscreen);
            }
            LiveEventBus.get("close_change_cover_activity").post("close_change_cover_activity");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String photoPath = getIntent().getStringExtra("photoPath");
        String changeCoverType = getIntent().getStringExtra("changeCoverType");
        // Stored so the static save methods, which have no access to this intent, can read the
        // type later.
        SpUtils.putString("camera photo path", photoPath);
        SpUtils.putString("camera photo type", changeCoverType);
        setContentView(R.layout.cropper_activity);
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_done = (Button) findViewById(R.id.btn_done);
        TextView next_btn = (TextView) findViewById(R.id.bottom_layout);
        btn_done.setVisibility(View.GONE);
        next_btn.setVisibility(View.VISIBLE);
        btn_done.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        tv_title.setText(getResources().getString(R.string.change_cover));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropperActivity.this.finish();
            }
        });
        this.clipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image_layout);
        // Skin types swap the next button for done and use 40 horizontal and 10 vertical padding
        // on the clip area.
        if ("changeCoverPhotoType_skin".equals(changeCoverType) || 
            "changeCoverPhotoType_skin_detail".equals(changeCoverType)) {
            btn_done.setVisibility(View.VISIBLE);
            next_btn.setVisibility(View.GONE);
            this.clipImageLayout.setHorizontalPadding(40);
            this.clipImageLayout.setVerticalPadding(10);
        }
        // The image is loaded after any padding change has been applied.
        this.clipImageLayout.setImage(this, photoPath);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The type comes from preferences, not from the intent, the same source the save path
        // uses.
        String cameraPhotoType = SpUtils.getString("camera photo type", "");
        if ("changeCoverPhotoType_skin".equals(cameraPhotoType) || 
            "changeCoverPhotoType_skin_detail".equals(cameraPhotoType)) {
            ToastUtils.showToast(R.string.not_support_multiscreen);
            finish();
            return;
        }
        // Non-skin crops stay open. The new mode is recorded so that clicks can check it, and the
        // clip layout is rebuilt for the new window size.
        this.isMultiWindow = isInMultiWindowMode;
        this.clipImageLayout.recreate();
    }
}
