/*
 * Finds one day's log files under two fixed log directories, uploads them one after another, then
 * reports the returned server IDs in a single request. findLogFiles must run first: it clears both
 * shared lists, fills pendingFiles with matching files and returns that same list. uploadDayLogs
 * then takes files from the front of pendingFiles, and each upload callback, delivered on the main
 * thread, calls it again. Uploads are therefore strictly sequential, and the chain ends with
 * reportUploadRecords once the list is empty. The day last handed to uploadDayLogs is kept in
 * AppSettings for isDayUploaded.
 */
package com.obrerel.util;

import android.os.Environment;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.StorageScopeHelper;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveLogBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.prefs.AppSettings;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LogUploader {

    /**
     * Both entries are overwritten by findLogFiles before any use, so the initial empty strings
     * are never read.
     */
    String[] logDirs = new String[]{"", ""};

    /**
     * Holder idiom: the instance is created when this holder class is first loaded through
     * getInstance.
     */
    private static abstract class InstanceHolder {
         public static final LogUploader instance = new LogUploader();
    }

     public static LogUploader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Shared between findLogFiles, uploadDayLogs and the upload callbacks; all of this state lives
     * on the single instance.
     */
    List<File> pendingFiles = new ArrayList<>();
    List<LiveLogBean> uploadedRecords = new ArrayList<>();

    /**
     * Formats a file's last-modified time as the day stamp stored with each upload record.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public void uploadDayLogs(final String day) {
        // The day is marked before any upload starts, so isDayUploaded returns true for it even if
        // every upload then fails.
        if (!day.equals(AppSettings.getString("auto_upload_day_key", ""))) {
            AppSettings.putString("auto_upload_day_key", day);
        }

        // An empty list ends the chain; the report is sent only if at least one upload succeeded,
        // because failures add no record.
        if (pendingFiles.isEmpty()) {
            if (!uploadedRecords.isEmpty()) {
                reportUploadRecords();
                LogUtil.log("TAG--->", " 上传记录到我们自己后台 ");
            }
            return;
        }
        // The file is removed before the request, so a failed file is not retried; the failure
        // callback simply moves on to the next one.
        final File file2Upload = pendingFiles.remove(0);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file2Upload);
        // Sent as the multipart form field "file", carrying the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file2Upload.getName(), requestFile);

        ApiManager.getUploadApi().uploadFile(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<JsonObject>() {
            protected void onUploadSuccess(JsonObject jsonObject) {
                LogUtil.log("TAG--->", " 上传一个文件成功 ");

                String sourceID = jsonObject.get("sourceID").getAsString();
                LiveLogBean liveLogBean = new LiveLogBean();
                liveLogBean.sourceID = sourceID;
                liveLogBean.fileName = file2Upload.getName();
                // fileDate comes from the file's modification time, not from the requested day.
                liveLogBean.fileDate = dayFormat.format(new Date(file2Upload.lastModified()));
                uploadedRecords.add(liveLogBean);

                // Continuing from the success callback keeps exactly one upload in flight at a
                // time.
                uploadDayLogs(day);
            }

            @Override
            protected void onDone(JsonObject jsonObject) {
                onUploadSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            protected void onException(ResultException resultException) {
                LogUtil.log("TAG--->", " 上传一个文件失败 " + resultException.getMessage() + " " + resultException.getCode());

                // A failure is logged and skipped, and the chain still continues so that later
                // files are uploaded.
                uploadDayLogs(day);
            }
        });
    }

    /**
     * Returns null rather than an empty list when nothing matches; otherwise it returns the live
     * pendingFiles list that uploadDayLogs drains.
     */
    public List<File> findLogFiles(String day) {
        pendingFiles.clear();
        uploadedRecords.clear();

        List<File> allFiles = new ArrayList<>();

        String rootDir = "";
        // The root is the scoped-storage root when StorageScopeHelper says so; otherwise it is the
        // external storage directory.
        if (StorageScopeHelper.shouldUseScopeStorage()) {
            rootDir = StorageScopeHelper.getStorageRoot() + File.separator;
        } else {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }

        logDirs[0] = rootDir + "log/liteav/";
        logDirs[1] = rootDir + "log/tencent/imsdk/";

        for (int i = 0; i < logDirs.length; i++) {
            String logDir = logDirs[i];

            File directory = new File(logDir.trim());
            if (directory.exists()) {
                // Only regular files directly inside each directory are taken; subdirectories are
                // not searched.
                File[] files = directory.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isFile();
                    }
                });
                if (null != files && files.length > 0) {
                    allFiles.addAll(Arrays.asList(files));
                }
            }
        }

        // Hyphens are removed from the day, so "YYYY-MM-DD" becomes "YYYYMMDD". Any file whose
        // name contains that string anywhere is selected.
        String date = day.replaceAll("-", "");
        for (File file : allFiles) {
            if (file.getName().contains(date)) {
                LogUtil.log("TAG--->", " file.getName()= " + file.getName());
                pendingFiles.add(file);
            }
        }
        if (pendingFiles == null || pendingFiles.size() <= 0) {
            return null;
        }

        return pendingFiles;
    }

    /**
     * True only when day equals the value last stored by uploadDayLogs. Only one day is
     * remembered, so marking a new day makes every earlier day report false.
     */
    public boolean isDayUploaded(String day) {
        if (!day.equals(AppSettings.getString("auto_upload_day_key", ""))) {
            LogUtil.log("TAG--->", " isThisDayUploaded false");
            return false;
        }
        LogUtil.log("TAG--->", " isThisDayUploaded true");
        return true;
    }

    public void reportUploadRecords() {
        Gson gson = new Gson();
        // All successful uploads go out in one request, as a JSON array of LiveLogBean objects.
        String json = gson.toJson(uploadedRecords);

        ApiManager.getMainApi().reportTxLog(json).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            protected void onDone(BaseResponse baseResponse) {
                String message = "onDone: " + baseResponse;
            }

            @Override
            protected void onException(ResultException resultException) {
                String message = "onException: " + resultException.getDesc();
            }
        });
    }
}
