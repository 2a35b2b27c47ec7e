package app.liveness;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.megvii.lv5.DetectResult;
import com.megvii.lv5.DetectResultData;
import com.megvii.lv5.ExitReason;
import com.megvii.lv5.FileResult;
import com.megvii.lv5.ModelType;

import liveness.FileItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers of the liveness SDK: the stored detect config and white-balance/exposure settings, the
 * device's camera and network, files, and the mapping of exit reasons.
 */
public final class DetectUtils {
    /** Set from the edition when a licence request starts. */
    public static boolean privateEdition;
    public static DetectUtils instance;

    public final Context context;

    public DetectUtils(Context context) {
        this.context = context;
    }

    public static synchronized DetectUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DetectUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The display in landscape order (long side first).
     */
    public int[] getDisplaySize() {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return new int[]{Math.max(size.x, size.y), Math.min(size.x, size.y)};
    }

    /**
     * The preview size asked of the camera: the configured one.
     */
    public int[] getCameraSize() {
        int[] size = loadConfig(context).previewSize;
        return size != null && size.length == 2 ? size : new int[]{640, 480};
    }

    public boolean isImageSmoothingDisabled() {
        return (Boolean) SharedPrefsUtils.get(context, "image_smoothing_disabled", Boolean.FALSE);
    }

    public static DetectConfig loadConfig(Context context) {
        return DetectConfig.fromJson((String) SharedPrefsUtils.get(context, "face_liveness_config", ""));
    }

    public static DetectConfig getConfig(Context context) {
        return loadConfig(context);
    }

    public static DetectConfig getDetectConfig(Context context) {
        return loadConfig(context);
    }

    public static String getBizToken(Context context) {
        return (String) SharedPrefsUtils.get(context, "face_liveness_bizToken", "");
    }

    public static String getSdkToken(Context context) {
        return getBizToken(context);
    }

    public static String getDeviceUuid(Context context) {
        return (String) SharedPrefsUtils.get(context, "face_liveness_device_uuid", "");
    }

    public static void saveDeviceUuid(Context context, String uuid) {
        SharedPrefsUtils.put(context, "face_liveness_device_uuid", uuid);
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + context.getPackageName();
    }

    public static boolean isWhiteBalanceEnabled(Context context) {
        return (Boolean) SharedPrefsUtils.get(context, "white_balance_status", Boolean.FALSE);
    }

    public static boolean isExposureEnabled(Context context) {
        return (Boolean) SharedPrefsUtils.get(context, "exposure_status", Boolean.FALSE);
    }

    public static JSONObject info(Context context, String key) {
        try {
            return new JSONObject((String) SharedPrefsUtils.get(context, key, ""));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The first frame of the white-balance sequence, 10 when none is stored.
     */
    public static int getWhiteBalanceFrameStart(Context context) {
        JSONArray frames = info(context, "white_balance_info").optJSONArray("frame_sequence");
        return frames != null && frames.length() > 0 ? frames.optInt(0, 10) : 10;
    }

    public static int getWhiteBalanceFrameLimit(Context context) {
        return info(context, "white_balance_info").optInt("frame_count", 30);
    }

    public static int getExposureFrameLimit(Context context) {
        return info(context, "exposure_info").optInt("frame_count", 30);
    }

    public static int getWhiteBalanceCheckWidth(Context context) {
        return info(context, "white_balance_info").optInt("check_width", 100);
    }

    public static int getWhiteBalanceCheckHeight(Context context) {
        return info(context, "white_balance_info").optInt("check_height", 100);
    }

    public static int getExposureCheckWidth(Context context) {
        return info(context, "exposure_info").optInt("check_width", 100);
    }

    public static int getExposureCheckHeight(Context context) {
        return info(context, "exposure_info").optInt("check_height", 100);
    }

    /**
     * Frame index to colour temperature (Kelvin) from the stored white-balance info.
     */
    public static Map getWhiteBalanceMap(Context context) {
        Map map = new HashMap();
        JSONObject info = info(context, "white_balance_info");
        JSONArray frames = info.optJSONArray("frame_sequence");
        JSONArray temperatures = info.optJSONArray("temperature_sequence");
        if (frames != null && temperatures != null && frames.length() == temperatures.length()) {
            for (int i = 0; i < frames.length(); i++) {
                map.put(frames.optInt(i), temperatures.optInt(i));
            }
        }
        return map;
    }

    public static boolean isFlashSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                && CameraConfig.useFrontCamera;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The model part of the given type, saved by DeviceUtils.loadModel; null when none is saved.
     */
    public static byte[] loadModel(Context context, ModelType type) {
        File dir = new File(context.getFilesDir(), "facelive_model");
        File part = new File(dir, type.fileName);
        return readFile(part.exists() ? part : new File(dir, "model"));
    }

    public static byte[] readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(byte[] data, String path) {
        if (data == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void delete(File file) {
        deleteRecursive(file);
    }

    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Zips the collected stills and videos with a manifest naming each entry's type and action;
     * null when nothing could be written.
     */
    public static File packFiles(String livenessName, List<FileItem> items, String outputDir, String fileName, String key) {
        File out = new File(outputDir, fileName);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            JSONArray manifest = new JSONArray();
            for (FileItem item : items) {
                byte[] data = readFile(new File(item.path));
                if (data == null) {
                    continue;
                }
                String entry = new File(item.path).getName();
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(data);
                zip.closeEntry();
                manifest.put(new JSONObject().put("file", entry).put("type", item.type).put("action", item.name));
            }
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(new JSONObject().put("liveness", livenessName).put("files", manifest).toString().getBytes());
            zip.closeEntry();
            return out;
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }

    /**
     * Re-encodes a JPEG still at the given quality (1 to 100); the input is kept when it can't be
     * decoded.
     */
    public static byte[] processHdImage(Context context, byte[] jpeg, int quality) {
        if (jpeg == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return jpeg;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(1, Math.min(100, quality)), out);
        bitmap.recycle();
        return out.toByteArray();
    }

    public static String describeThrowable(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        return throwable.toString();
    }

    public static String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        return throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getName();
    }

    /**
     * The page's stop reason for an exit reason; USER_CANCEL and unlisted reasons give null.
     */
    public static DetectResult toDetectResult(ExitReason reason) {
        if (reason == null) {
            return null;
        }
        switch (reason) {
            case GO_TO_BACKGROUND:
                return DetectResult.TYPE_GO_TO_BACKGROUND;
            case NO_AUDIO_RECORD_PERMISSION:
                return DetectResult.TYPE_NO_AUDIO_RECORD_PERMISSION;
            case SCRN_AUTHORIZATION_FAIL:
                return DetectResult.TYPE_SCREEN_RECORD_AUTHORIZATION_FAIL;
            case MOBILE_PHONE_NOT_SUPPORT_SCRN:
                return DetectResult.TYPE_NOT_SUPPORT_SCREEN_RECORD;
            case CAMERA_NOT_SUPPORT:
            case DEVICE_NOT_SUPPORT:
                return DetectResult.DEVICE_NOT_SUPPORT;
            default:
                return null;
        }
    }

    public static FileResult toResultData(DetectResultData data) {
        if (data == null) {
            return null;
        }
        FileResult result = new FileResult();
        result.filePath = data.filePath;
        result.screenFilePath = data.screenFilePath;
        return result;
    }
}
