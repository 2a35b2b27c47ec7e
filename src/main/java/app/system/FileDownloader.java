/*
 * Downloads a file over HTTP into a temporary file in the app's files directory, reports the
 * outcome to the callback as a text message, then deletes the file. A static AtomicBoolean lets
 * only one download run at a time. Only the call that set the flag deletes the file and clears the
 * flag. The request is executed synchronously, so the call blocks its thread until the transfer
 * ends.
 */
package app.system;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

import app.callback.DownloadCallback;
import app.network.NetworkUtils2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载器
 */
public abstract class FileDownloader {
    public static void download(String aUrl, DownloadCallback cbk) {
        // A null or empty URL falls back to the default path on the resource host.
        String toDownloadUrl = TextUtils.isEmpty(aUrl) ? ApiHosts.resourceBaseUrl + DEFAULT_TEST_DOWNLOAD_PATH : aUrl;
        File tmpFile = new File(MusicApplication.getInstance().getFilesDir(), "download_tmp.mp3");
        // Stays false for a busy caller, so it neither deletes another call's file nor clears that
        // call's flag.
        boolean ownsTmpFile = false;
        try {
            // While another download is running, no request is made and the callback gets the busy
            // message.
            if (DOWNLOADING.compareAndSet(false, true)) {
                ownsTmpFile = true;
                // 从服务器下载文件
                Response resp = FirebasePerfOkHttpClient.execute(NetworkUtils2.getHttpClient().newCall(
                        new Request.Builder().get().url(toDownloadUrl).build()
                ));
                try {
                    if (!resp.isSuccessful()) {
                        // A non-2xx status becomes an exception, so the callback receives, for
                        // example, "error: HTTP 404".
                        throw new IOException("HTTP " + resp.code());
                    }
                    ResponseBody anyBody = resp.body();
                    // Mode rwd writes every content update synchronously to the device.
                    RandomAccessFile writer = new RandomAccessFile(tmpFile, "rwd");
                    try {
                        byte[] buffer = new byte[8192];
                        int readTot = 0;
                        while ((readTot = anyBody.byteStream().read(buffer)) != -1) {
                            writer.write(buffer, 0, readTot);
                        }
                        cbk.onResult("download succeed");

                        anyBody.byteStream().close();
                    } finally {
                        writer.close();
                    }
                } finally {
                    // Releases the response's connection even when writing fails.
                    resp.close();
                }
            } else {
                cbk.onResult("another file is downloading");
            }
        } catch (Exception malException) {
            // Every failure, including HTTP errors, reaches the callback here; a null message
            // gives "error: null".
            cbk.onResult("error: " + malException.getMessage());
        } finally {
            // 下载完毕删除临时文件
            try {
                if (ownsTmpFile) {
                    tmpFile.delete();
                    DOWNLOADING.set(false);
                }
            } catch (Exception e) {}
        }
    }

    private static final AtomicBoolean DOWNLOADING = new AtomicBoolean();

    private static final String DEFAULT_TEST_DOWNLOAD_PATH =
            "group10/M00/07/31/89fbc7861f054da6ae6ab724926820f0.mp3";
}
