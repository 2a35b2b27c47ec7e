package picker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.obrerel.lib.util.FileProviderAuthority;
import com.obrerel.vendor.buzzpicker.bean.ImageFolder;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.obrerel.vendor.buzzpicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The image picker's state for one pick: its settings (single or multiple choice, limit, camera
 * tile, crop), the device's picture folders, the chosen pictures and the pages listening to the
 * choice.
 */
public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    /** Told when a picture is chosen or dropped. */
    public interface ImagePickListener {
        default void onSelectionChanged(int currentImgCount, ImageItem changedImageItem, boolean isSelected, boolean isCheckedItem) {
        }

        default void onItemCancelled(ImageItem cancelledImageItem) {
        }
    }

    private boolean multiMode = true;
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera = true;
    private int outPutX = 800;
    private int outPutY = 800;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int maxWidth;
    private int maxHeight;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private File takeImageFile;
    private List<ImageFolder> imageFolders;
    private int currentFolderPosition;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private HashMap<String, ImageItem> selectedMap = new HashMap<>();
    private final List<ImagePickListener> listeners = new ArrayList<>();

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    // ---- settings

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setMultiSelect(boolean multiSelect) {
        setMultiMode(multiSelect);
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getMaxCount() {
        return selectLimit;
    }

    public void setMaxCount(int maxCount) {
        setSelectLimit(maxCount);
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public void setOutputWidth(int width) {
        setOutPutX(width);
    }

    public void setOutputHeight(int height) {
        setOutPutY(height);
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    /** Largest size of a chosen picture after compression; 0: not compressed. */
    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setCropStyle(CropImageView.Style style) {
        setStyle(style);
    }

    // ---- camera

    public File getTakeImageFile() {
        return takeImageFile;
    }

    /**
     * Opens the camera to take a picture into a new file of the app's pictures folder. False when
     * no camera app is there.
     */
    public boolean takePicture(Fragment fragment, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(fragment.requireContext().getPackageManager()) == null) {
            return false;
        }
        File dir = fragment.requireContext().getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = fragment.requireContext().getFilesDir();
        }
        dir.mkdirs();
        takeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(fragment.requireContext(),
                FileProviderAuthority.getAuthority(fragment.requireContext()), takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, requestCode);
        return true;
    }

    // ---- folders

    public List<ImageFolder> getImageFolders() {
        return imageFolders;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    public void setCurrentFolderPosition(int position) {
        this.currentFolderPosition = position;
    }

    public int getCurrentFolderPosition() {
        return currentFolderPosition;
    }

    /** The pictures of the current folder; empty when no folders were loaded. */
    public ArrayList<ImageItem> getCurrentFolderImages() {
        if (imageFolders == null || currentFolderPosition < 0 || currentFolderPosition >= imageFolders.size()
                || imageFolders.get(currentFolderPosition).images == null) {
            return new ArrayList<>();
        }
        return imageFolders.get(currentFolderPosition).images;
    }

    public void clearImageFolders() {
        if (imageFolders != null) {
            imageFolders.clear();
        }
        currentFolderPosition = 0;
    }

    // ---- the choice

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public List<ImageItem> getSelectedList() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<ImageItem> selectedImages) {
        this.selectedImages = selectedImages == null ? new ArrayList<>() : selectedImages;
    }

    public int getSelectedImageCount() {
        return selectedImages.size();
    }

    public int getSelectedCount() {
        return selectedImages.size();
    }

    /** The chosen pictures by path, with their numbers. */
    public HashMap<String, ImageItem> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(HashMap<String, ImageItem> selectedMap) {
        this.selectedMap = selectedMap == null ? new HashMap<>() : selectedMap;
    }

    public boolean isItemSelected(ImageItem item) {
        return selectedImages.contains(item);
    }

    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        addSelectedImageItem(position, item, isAdd, true);
    }

    /** Adds or drops the picture and tells the listeners; isCheckedItem: the change came from its check box. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd, boolean isCheckedItem) {
        if (item == null) {
            return;
        }
        if (isAdd) {
            if (!selectedImages.contains(item)) {
                selectedImages.add(item);
            }
        } else {
            selectedImages.remove(item);
            for (ImagePickListener listener : new ArrayList<>(listeners)) {
                listener.onItemCancelled(item);
            }
        }
        for (ImagePickListener listener : new ArrayList<>(listeners)) {
            listener.onSelectionChanged(selectedImages.size(), item, isAdd, isCheckedItem);
        }
    }

    public void onItemSelected(int position, ImageItem item, boolean isAdd) {
        addSelectedImageItem(position, item, isAdd);
    }

    /** Puts the changed copy (e.g. the cropped picture) in the place of the chosen one with its path. */
    public void updateItem(ImageItem item) {
        int index = selectedImages.indexOf(item);
        if (index >= 0) {
            selectedImages.set(index, item);
        }
        if (item != null && item.path != null && selectedMap.containsKey(item.path)) {
            selectedMap.put(item.path, item);
        }
    }

    public void clearSelectedImages() {
        selectedImages.clear();
        selectedMap.clear();
    }

    /** Ends the pick: the choice, the folders and the listeners are dropped. */
    public void clear() {
        clearSelectedImages();
        clearImageFolders();
        listeners.clear();
        takeImageFile = null;
    }

    // ---- listeners

    public void addImagePickListener(ImagePickListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeImagePickListener(ImagePickListener listener) {
        listeners.remove(listener);
    }

    public void addListener(ImagePickListener listener) {
        addImagePickListener(listener);
    }

    public void removeListener(ImagePickListener listener) {
        removeImagePickListener(listener);
    }

    // ---- state

    public void saveInstanceState(Bundle outState) {
        outState.putSerializable("image_picker_take_file", takeImageFile);
        outState.putSerializable("image_picker_selected", selectedImages);
        outState.putBoolean("image_picker_multi", multiMode);
        outState.putInt("image_picker_limit", selectLimit);
        outState.putBoolean("image_picker_crop", crop);
        outState.putBoolean("image_picker_camera", showCamera);
    }

    @SuppressWarnings("unchecked")
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        takeImageFile = (File) savedInstanceState.getSerializable("image_picker_take_file");
        ArrayList<ImageItem> selected = (ArrayList<ImageItem>) savedInstanceState.getSerializable("image_picker_selected");
        setSelectedImages(selected);
        multiMode = savedInstanceState.getBoolean("image_picker_multi", multiMode);
        selectLimit = savedInstanceState.getInt("image_picker_limit", selectLimit);
        crop = savedInstanceState.getBoolean("image_picker_crop", crop);
        showCamera = savedInstanceState.getBoolean("image_picker_camera", showCamera);
    }
}
