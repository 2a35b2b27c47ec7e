package imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.obrerel.vendor.buzzpicker.bean.ImageFolder;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's pictures from the media store off the main thread, newest first, grouped by
 * folder; the first folder ("all pictures") holds every picture. The listener gets the folders on
 * the main thread.
 */
public class ImageDataSource {

    /** Receives the picture folders. */
    public interface OnImagesLoadedListener {
        void onFolderListLoaded(List imageFolderList);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    /**
     * @param path a folder to load only, or null for all pictures
     */
    public ImageDataSource(Activity activity, String path, OnImagesLoadedListener listener) {
        final android.content.Context context = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<ImageFolder> folders = load(context, path);
            main.post(() -> {
                if (!activity.isFinishing() && listener != null) {
                    listener.onFolderListLoaded(folders);
                }
            });
        }, "image-data-source").start();
    }

    private static List<ImageFolder> load(android.content.Context context, String path) {
        List<ImageFolder> folders = new ArrayList<>();
        ArrayList<ImageItem> all = new ArrayList<>();
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = path == null ? null : new String[]{path + "%"};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                if (item.path == null || item.size <= 0) {
                    continue;
                }
                all.add(item);
                File parent = new File(item.path).getParentFile();
                if (parent == null) {
                    continue;
                }
                ImageFolder folder = new ImageFolder();
                folder.name = parent.getName();
                folder.path = parent.getAbsolutePath();
                int index = folders.indexOf(folder);
                if (index < 0) {
                    folder.cover = item;
                    folder.images = new ArrayList<>();
                    folders.add(folder);
                } else {
                    folder = folders.get(index);
                }
                folder.images.add(item);
            }
        } catch (RuntimeException ignored) {
            // no permission to read the pictures: nothing is listed
        }
        if (!all.isEmpty()) {
            ImageFolder allFolder = new ImageFolder();
            allFolder.name = "All";
            allFolder.path = "/";
            allFolder.cover = all.get(0);
            allFolder.images = all;
            folders.add(0, allFolder);
        }
        return folders;
    }
}
