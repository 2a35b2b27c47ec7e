/*
 * Shows a picked photo in a crop layout, writes the clipped bitmap as a JPEG when the user
 * confirms, and tells the waiting screen where the file is. onCreate stores the incoming photo
 * path and cover type in AppSettings, then sets button visibility, padding and circle clipping
 * from that type. The static save code reads the type back from AppSettings instead of from the
 * activity, so the two share state through those settings. A confirm tap either closes the screen
 * at once or, for three profile types, shows a loading view until "notification_edit_profile_end"
 * reports a status.
 */
package com.obrerel.kit.widget.ImageCropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.prefs.AppSettings;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.lib.util.ActivityLauncher;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.ToastUtil;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.utils.ThreadUtils;
import com.belnelin.drarelia.R;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class CropperActivity extends TransBaseActivity implements View.OnClickListener {

    /**
     * Found in onCreate; loadingView stays null until the first setLoadingVisible call inflates
     * this stub.
     */
    public ViewStub loadingStub;
    public View loadingView;
    /**
     * Set from the launch intent; it decides the layout in onCreate and whether onClick closes at
     * once or waits.
     */
    String changeCoverType;
    private ClipImageLayout clipImageLayout;
    /**
     * Set only for non-skin types, by onMultiWindowModeChanged; while it is true, onClick saves
     * nothing.
     */
    private boolean multiWindowMode = false;

    /**
     * The two bundle keys match the extras that onCreate reads back.
     */
    public static void launch(Context context, String changeCoverType, String photoPath) {
        Bundle bundle = new Bundle();
        bundle.putString("changeCoverType", changeCoverType);
        bundle.putString("photoPath", photoPath);
        ActivityLauncher.start(context, CropperActivity.class, bundle);
    }

    /**
     * Runs the blocking save and then completes the emitter, which ends the Observable built in
     * saveCroppedPhotoAsync.
     */
    private static void saveAndComplete(Context context, Bitmap bitmap, ObservableEmitter emitter) {
        saveCroppedPhoto(context, bitmap);
        emitter.onComplete();
    }

    // Writes the cropped bitmap to a file chosen by the stored cover type and notifies the matching listener.
    public static void saveCroppedPhoto(Context context, Bitmap bitmap) {
        String photoPath = NetworkUtils2.getImageDir();
        File dir = new File(photoPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Reads the type that onCreate last stored. The empty default matches no case, so it saves
        // to myProfileCropperBoomPlayer.jpg and posts to notification_head_photo_change.
        String changeCoverType = AppSettings.getString("camera photo type", "");

        // Each type maps to a fixed file name, so each save overwrites the last file of that type;
        // both skin types share one file.
        String photoName;
        if ("changeCoverPhotoType_skin".equals(changeCoverType) || "changeCoverPhotoType_skin_detail".equals(changeCoverType)) {
            photoName = "skinBoomPlayer_temp.jpg";
        } else if ("changeCoverPhotoType_playlistEdit".equals(changeCoverType)) {
            photoName = "playlistCropperBoomPlayer.jpg";
        } else if ("changeCoverPhotoType_artist_ProfileInfo".equals(changeCoverType)) {
            photoName = "artistProfileCropperBoomPlayer.jpg";
        } else if ("changeCoverPhotoType_live_cover".equals(changeCoverType)) {
            photoName = "liveCoverCropperBoomPlayer.jpg";
        } else if ("changeCoverPhotoType_myProfileInfo_bg".equals(changeCoverType)) {
            photoName = "myProfileCropperBoomPlayerBg.jpg";
        } else if ("changeCoverPhotoType_myProfileInfo_bg_2".equals(changeCoverType)) {
            photoName = "myProfileCropperBoomPlayerBg2.jpg";
        } else {
            photoName = "myProfileCropperBoomPlayer.jpg";
        }
        File file = new File(dir, photoName);
        // The stream is closed on every exit from this block; an IOException from opening or
        // flushing the file goes to the catch.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Skin images are written at JPEG quality 70 and every other type at 50, on the 0–100
            // scale.
            if ("changeCoverPhotoType_skin".equals(changeCoverType) || "changeCoverPhotoType_skin_detail".equals(changeCoverType)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            }
            out.flush();
            // Recycled only after a successful write, so the caller must not draw this bitmap
            // again.
            bitmap.recycle();
        } catch (IOException e) {
            // A failed write posts no path; a waiting profile screen gets a non-ok status instead.
            LiveEventBus.get("notification_edit_profile_end").post("");
            return;
        }

        // Only the plain skin type uses a system broadcast. Playlist, artist and default profile
        // types have no case of their own and post to notification_head_photo_change.
        if ("changeCoverPhotoType_skin".equals(changeCoverType)) {
            Intent intent = new Intent("notification_skin_customize_change");
            intent.putExtra("skin_img", file.getAbsolutePath());
            context.sendBroadcast(intent);
        } else if ("changeCoverPhotoType_skin_detail".equals(changeCoverType)) {
            LiveEventBus.get("notification_skin_photo_change").post(file.getAbsolutePath());
        } else if ("changeCoverPhotoType_live_cover".equals(changeCoverType)) {
            LiveEventBus.get("notification_live_cover_change").post(file.getAbsolutePath());
        } else if ("changeCoverPhotoType_myProfileInfo_bg".equals(changeCoverType)) {
            LiveEventBus.get("notification_head_photo_change_bg").post(file.getAbsolutePath());
        } else if ("changeCoverPhotoType_myProfileInfo_bg_2".equals(changeCoverType)) {
            LiveEventBus.get("notification_head_photo_change_bg_2").post(file.getAbsolutePath());
        } else {
            LiveEventBus.get("notification_head_photo_change").post(file.getAbsolutePath());
        }

    }

    // Moves the save off the main thread when called from it.
    public static void saveCroppedPhotoAsync(Context context, Bitmap bitmap) {
        // Off the main thread, the save runs inline and blocks the caller until the file is
        // written and listeners are notified.
        if (ThreadUtils.isMainThread()) {
            // Subscribed with no observer, so completion is not reported back to this activity.
            Observable.create(emitter -> saveAndComplete(context, bitmap, emitter))
                    .subscribeOn(Schedulers.io()).subscribe();
        } else {
            saveCroppedPhoto(context, bitmap);
        }
    }

    public void setLoadingVisible(boolean visistatus) {
        // Does nothing if called before onCreate has found the stub.
        if (loadingStub == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        // INVISIBLE hides the view but keeps its layout space.
        loadingView.setVisibility(visistatus ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // All three ids confirm the crop: bottom_layout is the crop text, btnSubmit sits in
        // rl_bottom, and btn_done is shown for skin types.
        if (i == R.id.bottom_layout || i == R.id.btnSubmit || i == R.id.btn_done) {
            Bitmap bitmap = clipImageLayout.getClippedBitmap();
            // In multi-window mode nothing is saved, but the close step below still runs.
            if (bitmap != null && !multiWindowMode) {
                saveCroppedPhotoAsync(this, bitmap);
            } else {
                ToastUtil.show(R.string.not_support_multiscreen);
            }
            // For the three profile types the screen stays open and the onCreate observer closes
            // it. Every other type posts the close event and finishes now, while the save goes on
            // in the background.
            if (!"ChangeCoverPhotoType_MYPROFILEINFO_new".equals(changeCoverType) && !"changeCoverPhotoType_myProfileInfo_bg".equals(changeCoverType) && !"changeCoverPhotoType_myProfileInfo_bg_2".equals(changeCoverType)) {
                LiveEventBus.get("close_change_cover_activity").post("close_change_cover_activity");
                finish();
            } else if (bitmap != null && !multiWindowMode) {
                // The loading view appears only when a save was started, so its end status can
                // hide it again.
                setLoadingVisible(true);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String photoPath = getIntent().getStringExtra("photoPath");
        changeCoverType = getIntent().getStringExtra("changeCoverType");
        // Stored before any save, so the static save and onMultiWindowModeChanged can read the
        // type without this activity.
        AppSettings.putString("camera photo path", photoPath);
        AppSettings.putString("camera photo type", changeCoverType);
        setContentView(R.layout.activity_cropper);
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_done = (Button) findViewById(R.id.btn_done);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        TextView btn_crop = (TextView) findViewById(R.id.bottom_layout);
        View rl_bottom = findViewById(R.id.rl_bottom);
        // Defaults: crop text shown, done hidden. The type checks below override them, so a skin
        // type ends with done visible and crop gone.
        btn_done.setVisibility(View.GONE);
        btn_crop.setVisibility(View.VISIBLE);
        btn_done.setOnClickListener(this);
        btn_crop.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tv_title.setText(getResources().getString(R.string.change_cover));
        // Bound to this activity's lifecycle. "ok" closes the screen; any other status, including
        // the empty one from a failed write, hides the loading view so the user can try again.
        LiveEventBus.get("notification_edit_profile_end", String.class).observe(this, (Observer<String>) (status) -> {
            if ("ok".equals(status)) {
                LiveEventBus.get("close_change_cover_activity").post("close_change_cover_activity");
                finish();
            } else {
                setLoadingVisible(false);
            }
        });

        // Back and cancel both just finish, and nothing is saved.
        View.OnClickListener backlistener = v -> finish();
        btnBack.setOnClickListener(backlistener);
        btnCancel.setOnClickListener(backlistener);

        // The profile types confirm with btnSubmit in rl_bottom instead of the crop text.
        if ("ChangeCoverPhotoType_MYPROFILEINFO_new".equals(changeCoverType) || "changeCoverPhotoType_myProfileInfo_bg".equals(changeCoverType) || "changeCoverPhotoType_myProfileInfo_bg_2".equals(changeCoverType)) {
            btn_crop.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);
        }

        clipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image_layout);
        // Skin types use btn_done and pass fixed padding values to the crop layout.
        if ("changeCoverPhotoType_skin".equals(changeCoverType) || "changeCoverPhotoType_skin_detail".equals(changeCoverType)) {
            btn_done.setVisibility(View.VISIBLE);
            btn_crop.setVisibility(View.GONE);
            clipImageLayout.setHorizontalPadding(40);
            clipImageLayout.setVerticalPadding(10);
        }

        // Circle clipping applies only to these two exact strings; the two background types stay
        // rectangular.
        clipImageLayout.setCircle("ChangeCoverPhotoType_MYPROFILEINFO_new".equals(changeCoverType) || "changeCoverPhotoType_myProfileInfo".equals(changeCoverType));

        // Loads the image last, after padding and circle shape are set.
        clipImageLayout.setImage(this, photoPath);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Reads the type from settings, not from the field. Skin types close the screen; others
        // record the mode and rebuild the crop views.
        String type = AppSettings.getString("camera photo type", "");
        if ("changeCoverPhotoType_skin".equals(type) || "changeCoverPhotoType_skin_detail".equals(type)) {
            ToastUtil.show(R.string.not_support_multiscreen);
            finish();
        } else {
            multiWindowMode = isInMultiWindowMode;
            clipImageLayout.rebuildViews();
        }
    }
}
