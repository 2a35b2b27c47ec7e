/*
 * Shows the device's images as a grid grouped into folders, lets the user select, preview or
 * photograph images, and passes the choice back to the host activity. The choice goes back as a
 * result intent, as a LiveEventBus post, or by launching a cropper. State is shared with the
 * ImagePicker singleton: the fragment registers as its pick listener, sets multi-mode from whether
 * a cover type was given, and mirrors its selection into selectedImages. That list is saved across
 * recreation together with the camera file and the pending-photo flag. Folder data arrives through
 * onFolderListLoaded after PermissionRequester reports a grant and an ImageDataSource is created.
 * Camera results go to handleCameraResult or handleCropCameraResult, chosen by cover type, both
 * from onActivityResult and, after recreation, from onActivityCreated.
 */
package com.obrerel.vendor.buzzpicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.permission.PermissionRequester;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.permission.PhonePermissionTipView;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.BaseEventFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.kit.widget.ImageCropper.CropperActivity;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.FileProviderAuthority;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.PermissionUtils2;
import com.obrerel.util.ToastUtils2;
import com.obrerel.vendor.buzzpicker.adapter.ImageRecyclerAdapter;
import com.obrerel.vendor.buzzpicker.adapter.FolderAdapter;
import com.obrerel.util.DeviceUtil;
import com.obrerel.vendor.buzzpicker.bean.ImageFolder;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BpBottomSheetBehavior;
import com.google.firebase.perf.util.FirstDrawDoneListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import picker.DataCache;
import imagepicker.ImageDataSource;
import picker.ImagePicker;

import app.prefs.AppSettings;
import app.image.ImageLoader;

import folder.FolderPopupWindow;
import folder.SpacingItemDecoration;

import keyboard.ImageSizeUtils;

import skin.SkinHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridFragment extends BaseEventFragment implements ImageDataSource.OnImagesLoadedListener, ImagePicker.ImagePickListener, View.OnClickListener {
    /**
     * Column count read by the spacing decoration in onViewCreated, after updateGridLayout has set
     * it.
     */
    public static int spanCount = 3;
    @BindView(R.id.bottomSheet)
    ConstraintLayout bottomSheet;
    @BindView(R.id.tv_next)
    TextView btnNext;
    @BindView(R.id.tv_preview)
    TextView mBtnPre;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    /**
     * Assigned in onViewCreated, so onSelectionChanged and the folder click handler rely on the
     * view having been created first.
     */
    BpBottomSheetBehavior bottomSheetBehavior;
    private View rootView;
    private ImagePicker picker;
    /**
     * Mirror of the picker's selection, rebuilt in onSelectionChanged and saved in
     * onSaveInstanceState; onActivityCreated replaces a null restored value with an empty list.
     */
    private ArrayList selectedImages = new ArrayList<>();
    /**
     * Null until onFolderListLoaded runs; toggleFolderPopup does nothing while it is null.
     */
    private List folders;
    /**
     * Built once by showFolderPopup and then reused for every toggle.
     */
    private FolderPopupWindow folderPopup;
    private FolderAdapter folderAdapter;
    private ImageRecyclerAdapter imageAdapter;
    /**
     * Set in onAttach by a cast, so the host must be a TransBaseActivity or attaching throws
     * ClassCastException.
     */
    private TransBaseActivity activity;
    private boolean isOrigin;
    /**
     * A non-empty value switches the picker to single selection and sends results through the
     * cropper or the event bus instead of a result intent.
     */
    private String coverType;
    /**
     * Holds what picker.takePicture returned; it is saved so that a recreated fragment can process
     * the pending photo in onActivityCreated.
     */
    private boolean gotoPhotoTake;
    /**
     * When set, the camera opens at start, and a cancelled camera result finishes the activity.
     */
    private boolean directPhoto;
    @BindView(R.id.vs_phone_permission)
    ViewStub vsPhonePermission;
    /**
     * Inflated from vsPhonePermission the first time the tip must be shown, then only toggled
     * between visible and gone.
     */
    private PhonePermissionTipView phonePermissionTip;
    /**
     * Shared by the three requestPermission calls: stage is 1 from the first-draw request, 2 from
     * onRequestPermissionsResult and 3 from onActivityResult.
     */
    private final PermissionRequester.PermissionCallback permissionCallback = new PermissionRequester.PermissionCallback() {
        @Override
        public void onRationaleShown(@NonNull String permission, int requestCode) {
            ImageGridFragment.this.updatePermissionTip(true);
        }

        @Override
        public void onPermissionStateChanged(@NonNull String permission, int requestCode, int stage, boolean granted) {
            if (granted) {
                ImageGridFragment.this.updatePermissionTip(false);
                // Passes this fragment as the loader's OnImagesLoadedListener, which is how
                // onFolderListLoaded gets called.
                new ImageDataSource(activity, null, ImageGridFragment.this);
                // The cache manager is left alone at stage 1. On TIRAMISU or later at stage 2 only
                // ensureNotBusy runs; stage 3, or any stage above 1 on an older release, runs
                // ensureIdle first.
                if (stage != 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && stage != 3) {
                        LocalMediaCacheManager.getInstance().ensureNotBusy();
                    } else {
                        LocalMediaCacheManager.getInstance().ensureIdle();
                        LocalMediaCacheManager.getInstance().ensureNotBusy();
                    }
                }
            } else {
                // At stage 1 a denial shows the tip only if the setting flag was saved earlier and
                // the system will not show a rationale. At later stages the flag is saved first,
                // so a later stage-1 denial can show the tip.
                if (stage == 1 && PermissionUtils2.isSettingEnabled(permission) && !shouldShowRequestPermissionRationale(permission)) {
                    ImageGridFragment.this.updatePermissionTip(true);
                } else if (stage != 1) {
                    PermissionUtils2.saveSettingFlag(permission, true);
                    ImageGridFragment.this.updatePermissionTip(true);
                }
            }
        }
    };

    /**
     * Returns early once the popup exists, so the listeners are attached only once and keep the
     * title and arrow views from the first call. It only builds the popup; toggleFolderPopup shows
     * and hides it.
     */
    private void showFolderPopup(TextView title, ImageView arrow) {
        if (folderPopup != null)
            return;
        folderPopup = new FolderPopupWindow(activity, folderAdapter);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter and the picker on the same folder position, drops the current
                // selection and collapses the sheet before the grid is refilled.
                folderAdapter.setSelectedPosition(position);
                picker.setCurrentFolderPosition(position);
                if (picker.getSelectedImages() != null) picker.getSelectedImages().clear();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                folderPopup.dismiss();

                ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                if (null != imageFolder) {
                    imageAdapter.refreshData(imageFolder.images);
                    title.setText(imageFolder.name);
                }
            }
        });
        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the arrow's vertical scale whenever the popup closes, however it was
                // dismissed.
                arrow.setScaleY(1f);
            }
        });
    }

    /**
     * Stores the image list and cover type only when they are non-empty, so onActivityCreated
     * reads null for them otherwise; directPhoto is always stored.
     */
    public static ImageGridFragment newInstance(ArrayList choosedImgs, String coverType, boolean directPhoto) {
        Bundle args = new Bundle();
        if (null != choosedImgs && choosedImgs.size() > 0) {
            args.putParcelableArrayList("choose_images", choosedImgs);
        }

        if (!TextUtils.isEmpty(coverType)) {
            args.putString("changeCoverType", coverType);
        }
        args.putBoolean("directPhoto", directPhoto);

        ImageGridFragment fragment = new ImageGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles the camera result when a cover type is set. Above M it saves the path to
     * AppSettings, then either posts it on the event bus and finishes (pay-fail and feedback
     * types) or opens the cropper with a FileProvider URI. On M or lower the cropper gets the
     * picker's own file path instead of takeFileSaved.
     */
    private boolean handleCropCameraResult(int requestCode, int resultCode, File takeFileSaved) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // A null file above M launches nothing, yet the method still returns directPhoto.
                if (null != takeFileSaved) {
                    String imgPath = takeFileSaved.toString();
                    AppSettings.putString("change camera photo path", imgPath);
                    Uri photoUri = FileProvider.getUriForFile(MusicApplication.getInstance(), FileProviderAuthority.getAuthority(MusicApplication.getInstance()), takeFileSaved);
                    if (TextUtils.equals(coverType, "changeCoverPhotoType_live_pay_fail")) {
                        LiveEventBus.get("notification_pay_fail_select_picture").post(imgPath);
                        if (activity != null) {
                            activity.finish();
                        }
                    } else if (TextUtils.equals(coverType, "changeCoverPhotoType_live_feedback")) {
                        LiveEventBus.get("notification_live_feedback_select_picture").post(imgPath);
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        CropperActivity.launch(activity, coverType, photoUri.toString());
                    }
                }
            } else {
                CropperActivity.launch(activity, coverType, picker.getTakeImageFile().toString());
            }
            // Only direct photo would open the camera again; otherwise the grid is still set up.
            return directPhoto;
        }
        return false;
    }

    /**
     * Handles the camera result when there is no cover type. It returns true when it has finished
     * the activity; the crop branch starts the crop screen and falls through to return false.
     */
    private boolean handleCameraResult(int requestCode, int resultCode, File takeFileSaved) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // A null file still produces an item, with an empty path.
            String imgPath = "";
            if (null != takeFileSaved) {
                imgPath = takeFileSaved.getAbsolutePath();
            }
            ImageItem imageItem = new ImageItem();
            imageItem.path = imgPath;
            int currentIndex = 0;
            // The photo replaces any earlier selection as the single item at index 0.
            picker.clearSelectedImages();
            picker.addSelectedImageItem(currentIndex, imageItem, true);
            if (picker.isCrop()) {
                Intent intent = new Intent(activity, ImageCropActivity.class);
                startActivityForResult(intent, 1002);
            } else {
                // For the Vibes, Profile and Other from-types the activity finishes without a
                // result; any other host gets result code 1004 with the items and the
                // is_take_phone_key flag.
                if (activity instanceof ImageGridActivity && (TextUtils.equals(((ImageGridActivity) activity).fromType, "Vibes") || TextUtils.equals(((ImageGridActivity) activity).fromType, "Profile") || TextUtils.equals(((ImageGridActivity) activity).fromType, "Other"))) {
                    activity.finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", picker.getSelectedImages());
                    intent.putExtra("is_take_phone_key", true);
                    activity.setResult(1004, intent);
                    activity.finish();
                }
                return true;
            }
        } else if (directPhoto) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The camera tile takes adapter position 0 when shown, so position 5 maps to folder index 4.
     * Multi-mode opens the preview; single mode routes by cover type or selects the one image and
     * returns it.
     */
    private void handleImageClick(View view, ImageItem imageItem, int currentIndex) {
        if (picker.isShowCamera()) currentIndex = currentIndex - 1;
        if (picker.isMultiMode()) {
            Intent intent = new Intent(activity, ImagePreviewActivity.class);
            intent.putExtra("selected_image_position", currentIndex);
            // The folder's image list reaches the preview through DataCache under this key rather
            // than as an intent extra.
            DataCache.getInstance().put("dh_current_image_folder_items", picker.getCurrentFolderImages());
            intent.putExtra("isOrigin", isOrigin);
            if (activity instanceof ImageGridActivity) {
                intent.putExtra("FROM_TYPE", ((ImageGridActivity) activity).fromType);
            }
            startActivityForResult(intent, 1003);
        } else {
            if (!TextUtils.isEmpty(coverType)) {
                if (TextUtils.equals(coverType, "changeCoverPhotoType_live_pay_fail")) {
                    LiveEventBus.get("notification_pay_fail_select_picture").post(imageItem.getPath());
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (TextUtils.equals(coverType, "changeCoverPhotoType_live_feedback")) {
                    picker.clearSelectedImages();
                    // Both the selection and the posted path use the clicked image; the index has
                    // already been shifted past the camera tile.
                    picker.addSelectedImageItem(currentIndex, picker.getCurrentFolderImages().get(currentIndex), true);
                    LiveEventBus.get("notification_live_feedback_select_picture").post(imageItem.getPath());
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    CropperActivity.launch(activity, coverType, imageItem.getPath());
                }
            } else {
                picker.clearSelectedImages();
                picker.addSelectedImageItem(currentIndex, picker.getCurrentFolderImages().get(currentIndex), true);
                if (picker.isCrop()) {
                    Intent intent = new Intent(activity, ImageCropActivity.class);
                    startActivityForResult(intent, 1002);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", picker.getSelectedImages());
                    activity.setResult(1004, intent);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Shows the tip only while the closed flag in AppSettings is false; hiding it does nothing
     * before it has been inflated.
     */
    private void updatePermissionTip(boolean visible) {
        if (visible && !AppSettings.getBoolean("phone_permission_tip_closed_711", false)) {
            if (phonePermissionTip == null) {
                phonePermissionTip = (PhonePermissionTipView) vsPhonePermission.inflate();
                phonePermissionTip.setTvTip1(R.string.phone_permission_use_tip_title);
                phonePermissionTip.setPermissionInfo(711, R.string.phone_permission_use_tip_image);
                phonePermissionTip.setOnAllowClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The settings screen returns with request code 711, which
                        // onActivityResult passes to PermissionRequester at stage 3.
                        PermissionUtils2.openAppPermissionSettingsFromFragment(ImageGridFragment.this, 711);
                    }
                });
            }
            phonePermissionTip.setVisibility(View.VISIBLE);
        } else {
            if (phonePermissionTip != null) {
                phonePermissionTip.setVisibility(View.GONE);
            }
        }
    }

    private void setFooterVisible(int visible) {
    }

    /**
     * Does nothing before folders load or when the context is invalid; otherwise it builds the
     * popup if needed and flips its visibility. Exceptions thrown while building or showing it are
     * dropped.
     */
    public void toggleFolderPopup(TextView title, ImageView arrow) {
        if (null == folders) {
            return;
        }
        try {
            if (ImageLoader.isContextInvalid(activity)) return;
            showFolderPopup(title, arrow);
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                // Folders are set on every show, so the popup lists the latest loaded set.
                folderAdapter.setFolders(folders);
                folderPopup.showAtLocation(bottomSheet, Gravity.NO_GRAVITY, 0, 0);
                // The popup's index is one less than the adapter's, except at 0: adapter position
                // 3 becomes 2, and 0 stays 0.
                int index = folderAdapter.getSelectedPosition();
                if (index != 0) {
                    index--;
                }
                folderPopup.setSelectedPosition(index);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Lets the adapter update other items when the picker cancels a selection.
     */
    @Override
    public void onItemCancelled(ImageItem cancelledImageItem) {
        if (imageAdapter != null) {
            imageAdapter.onImageCancelOtherItemSelected(cancelledImageItem);
        }
    }

    /**
     * Restores state from savedInstanceState if present, otherwise from the arguments, then sets
     * up the singleton picker. A pending photo is replayed as RESULT_OK only if the file exists
     * and is non-empty; a true return skips the rest, including the permission request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        File mTempImageFile = null;
        if (null != args) {
            coverType = args.getString("changeCoverType");
            selectedImages = args.getParcelableArrayList("choose_images");
            directPhoto = args.getBoolean("directPhoto", false);
            gotoPhotoTake = args.getBoolean("isGotoPhotoTake");
            mTempImageFile = (File) args.getSerializable("takeFileSaved");
        }
        if (null == selectedImages) {
            selectedImages = new ArrayList<>();
        }
        picker = ImagePicker.getInstance();
        picker.addImagePickListener(this);
        picker.setMultiMode(TextUtils.isEmpty(coverType));
        picker.setSelectedImages(this.selectedImages);
        if (gotoPhotoTake && mTempImageFile != null) {
            boolean isImageFile = mTempImageFile != null && mTempImageFile.exists() && mTempImageFile.length() > 0;
            if (TextUtils.isEmpty(coverType)) {
                if (handleCameraResult(1001, isImageFile ? Activity.RESULT_OK : Activity.RESULT_CANCELED, mTempImageFile)) {
                    return;
                }
            } else {
                if (handleCropCameraResult(1001, isImageFile ? Activity.RESULT_OK : Activity.RESULT_CANCELED, mTempImageFile)) {
                    return;
                }
            }
        }
        // Preview is shown only in multi-mode, that is, when no cover type was given.
        if (picker.isMultiMode()) {
            setFooterVisible(View.VISIBLE);
            mBtnPre.setVisibility(View.VISIBLE);
        } else {
            setFooterVisible(View.GONE);
            mBtnPre.setVisibility(View.GONE);
        }
        // Direct-photo mode either opens the camera now or asks for the camera permission with
        // request code 2, which onRequestPermissionsResult handles.
        if (directPhoto) {
            boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);
            if (!hasCameraPermission) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
            } else {
                gotoPhotoTake = picker.takePicture(this, 1001);
            }
        }
        // isCheckedItem is false, so the method returns before the loop that would read the null
        // item; this only syncs the selection mirror, the preview button and the sheet.
        onSelectionChanged(0, null, false, false);
        // The permission request waits until rootView has drawn once, so the grid appears before
        // any permission prompt.
        FirstDrawDoneListener.registerForNextDraw(rootView, new Runnable() {
            @Override
            public void run() {
                PermissionRequester.requestPermission(ImageGridFragment.this,
                    711, 1, permissionCallback);
            }
        });
    }

    /**
     * Every result, including one from the settings screen, is passed to PermissionRequester at
     * stage 3 before the camera result is handled. A null picker means onActivityCreated has not
     * run yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionRequester.requestPermission(this, requestCode,
            3, permissionCallback);
        if (null == picker) return;
        if (!TextUtils.isEmpty(coverType)) {
            if (handleCropCameraResult(requestCode, resultCode, picker.getTakeImageFile())) {
                return;
            }
        } else {
            if (handleCameraResult(requestCode, resultCode, picker.getTakeImageFile())) {
                return;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (TransBaseActivity) context;
    }

    @OnClick({R.id.tv_preview, R.id.tv_next})
    @Override
    public void onClick(View v) {
        // Clicks arrive through the bound DebouncingOnClickListener in the view-binding class.
        switch (v.getId()) {
            case R.id.tv_preview: {
                // Preview shows only the selected images, starting at the first, rather than the
                // whole folder.
                Intent intent = new Intent(activity, ImagePreviewActivity.class);
                intent.putExtra("selected_image_position", 0);
                intent.putExtra("extra_image_items", picker.getSelectedImages());
                intent.putExtra("isOrigin", true);
                intent.putExtra("extra_from_items", true);
                if (activity instanceof ImageGridActivity) {
                    intent.putExtra("FROM_TYPE", ((ImageGridActivity) activity).fromType);
                }
                startActivityForResult(intent, 1003);
            }
            break;

            case R.id.tv_next: {
                try {
                    // The three from-types finish without a result; other hosts get result code
                    // 1004 with the picker's selection. Exceptions here are dropped.
                    if (activity instanceof ImageGridActivity && (TextUtils.equals(((ImageGridActivity) activity).fromType, "Vibes") || TextUtils.equals(((ImageGridActivity) activity).fromType, "Profile") || TextUtils.equals(((ImageGridActivity) activity).fromType, "Other"))) {
                        activity.finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_items", ImagePicker.getInstance().getSelectedImages());
                        getHostActivity().setResult(1004, intent);
                        getHostActivity().finish();
                    }
                } catch (Exception e) {
                }
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, skinned and bound only once; on reuse it is detached from its old
        // parent, since a view can have only one parent.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_image_grid, container, false);
            SkinHelper.getInstance().applySkin(rootView);
            ButterKnife.bind(this, rootView);
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (null != p) p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The picker is a singleton, so it is reset to multi-mode and emptied here, giving the
        // next picker session a fresh state.
        if (picker != null) {
            picker.setMultiMode(true);
            picker.removeImagePickListener(this);
            picker.clearImageFolders();
            picker.clear();
        }
        if (imageAdapter != null) {
            // Removing the listener drops the adapter's reference to this fragment.
            imageAdapter.setOnItemChildClickListener(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed on at stage 2; only request code 2, the camera
        // request, is handled here, and an empty grantResults counts as a denial.
        PermissionRequester.requestPermission(this, requestCode,
            2, permissionCallback);
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoPhotoTake = picker.takePicture(this, 1001);
            } else {
                ToastUtils2.showToastByResId(R.string.permission_denied);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onActivityCreated; the camera file is taken from the
        // singleton, since the fragment does not hold it.
        outState.putString("changeCoverType", coverType);
        outState.putSerializable("takeFileSaved", ImagePicker.getInstance().getTakeImageFile());
        outState.putBoolean("isGotoPhotoTake", gotoPhotoTake);
        outState.putParcelableArrayList("choose_images", selectedImages);
        outState.putBoolean("directPhoto", directPhoto);
    }

    /**
     * updateGridLayout runs before imageAdapter exists, so it only sets the layout manager and
     * spanCount, and the decoration is then built with that count.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateGridLayout();
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(spanCount,
            ImageSizeUtils.dpToPx(MusicApplication.getInstance(), 2.0F), false));
        folderAdapter = new FolderAdapter(null);
        imageAdapter = new ImageRecyclerAdapter((BaseActivity) getHostActivity(), null);
        // Dispatches by the id of the child view clicked: the check box toggles selection, the
        // camera tile opens the camera or asks for permission, and the thumbnail goes to
        // handleImageClick.
        imageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ImageItem item = imageAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.checkView) {
                    imageAdapter.updateViewsByCheck(item, position);
                } else if (id == R.id.fl_camera) {
                    boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);
                    if (!hasCameraPermission) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                    } else {
                        gotoPhotoTake = picker.takePicture(ImageGridFragment.this, 1001);
                    }
                } else if (id == R.id.iv_thumb) {
                    //选择图片
                    handleImageClick(view, item, position);
                }
            }
        });
        // The adapter learns its RecyclerView when it is attached here.
        mRecyclerView.setAdapter(imageAdapter);
        // The cast requires the layout to declare a BpBottomSheetBehavior on bottomSheet.
        bottomSheetBehavior = (BpBottomSheetBehavior) BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setGestureInsetBottomIgnored(true);

        // The next button's fill and text colours and the preview button's stroke follow the dark
        // or light skin.
        boolean night = SkinFactory.getInstance().isDarkSkin();
        GradientDrawable bgNext = (GradientDrawable) btnNext.getBackground();
        bgNext.setColor(night ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
        btnNext.setTextColor(night ? SkinAttribute.bgColor5 : Color.WHITE);
        GradientDrawable bgPre = (GradientDrawable) mBtnPre.getBackground();
        bgPre.setStroke(DensityUtil.dpToPx(getHostActivity(), 1.0F), SkinAttribute.textColor6);

    }

    /**
     * Checks against the application context, so it works even while the fragment is detached.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(MusicApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onFolderListLoaded(List imageFolderList) {
        folders = imageFolderList;
        picker.setImageFolders(imageFolderList);
        // An empty folder list clears the grid; otherwise the selected folder is shown.
        if (imageFolderList.size() == 0) {
            imageAdapter.refreshData(null);
        } else {
            // A saved position outside the new list is reset to 0 in both adapter and picker; for
            // example, position 5 with 3 folders becomes 0.
            int position = folderAdapter.getSelectedPosition();
            if (position < 0 || position >= imageFolderList.size()) {
                position = 0;
                folderAdapter.setSelectedPosition(0);
                picker.setCurrentFolderPosition(0);
            }
            imageAdapter.refreshData(((ImageFolder) imageFolderList.get(position)).images);
        }
        // Folders are set after the position check, so the adapter already holds a valid selection
        // when they arrive.
        folderAdapter.setFolders(imageFolderList);
    }

    public void updateGridLayout() {
        // spanCount is static, so the value set here is shared by every instance. Tablets get
        // four columns.
        if (DeviceUtil.isTabletDevice()) {
            spanCount = 4;
        } else {
            spanCount = 3;
        }
        // A new layout manager is set on each call; once the adapter exists it recomputes item
        // width for the new column count and redraws.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));
        if (imageAdapter != null) {
            imageAdapter.setItemWidth();
            imageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds the selection mirror from the picker and expands the sheet when anything is
     * selected, or collapses it otherwise; the state is set only when it differs.
     */
    @Override
    public void onSelectionChanged(int currentImgCount, ImageItem changedImageItem, boolean isSelected, boolean isCheckedItem) {
        selectedImages.clear();
        selectedImages.addAll(picker.getSelectedImages());
        if (picker.getSelectedImageCount() > 0) {
            mBtnPre.setEnabled(true);
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } else {
            mBtnPre.setEnabled(false);
            mBtnPre.setText(getResources().getString(R.string.ip_preview));
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

        }
        // Only check-box events need the grid items updated; other callers stop here.
        if (!isCheckedItem) {
            return;
        }
        // The loop skips the camera tile at position 0 when it is shown and stops at the first
        // item whose path matches. It copies that item's serial number and redraws only that cell.
        int startCheckIndex = picker.isShowCamera() ? 1 : 0;
        for (int i = startCheckIndex; i < imageAdapter.getItemCount(); i++) {
            ImageItem imageItem = imageAdapter.getItem(i);
            if (imageItem != null && imageItem.path != null && imageItem.path.equals(changedImageItem.path)) {
                try {
                    imageItem.checkedSerNum = changedImageItem.checkedSerNum;
                    imageAdapter.notifyItemChanged(i);
                } catch (Exception ex) {
                }
                break;
            }
        }
    }
}
