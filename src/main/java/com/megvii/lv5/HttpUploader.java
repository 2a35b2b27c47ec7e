package com.megvii.lv5;

import android.content.Context;

import liveness.UploadCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The liveness SDK's HTTP client: form and JSON posts for the licence requests and multipart
 * uploads of the result delta. Requests run on a background thread and answer there; a failure
 * answers the HTTP code and body, -1001 for a timeout and -1 for any other network error.
 */
public class HttpUploader {
    public static final int CODE_TIMEOUT = -1001;
    public static final int CODE_NETWORK = -1;
    public static HttpUploader instance;

    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized HttpUploader getInstance() {
        if (instance == null) {
            instance = new HttpUploader();
        }
        return instance;
    }

    /**
     * Posts the parameters as a URL-encoded form.
     */
    public void post(Context context, String url, int timeoutMs, Map params, Map headers, UploadCallback callback) {
        StringBuilder form = new StringBuilder();
        try {
            for (Object key : params.keySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        } catch (IOException e) {
            answerFailure(callback, CODE_NETWORK, new byte[0]);
            return;
        }
        send(url, timeoutMs, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8),
                headers, callback);
    }

    public void postJson(Context context, String url, int timeoutMs, JSONObject body, Map headers,
                         UploadCallback callback) {
        send(url, timeoutMs, "application/json", body.toString().getBytes(StandardCharsets.UTF_8), headers, callback);
    }

    /**
     * Uploads a packed result: the biz token, upload type (1 pass, 2 fail), the check flag and the
     * bytes as the "meglive_data" file. timeoutSeconds bounds connect and read.
     */
    public void upload(Context context, String url, String bizToken, int uploadType, byte[] data, int checkFlag,
                       int timeoutSeconds, UploadCallback callback) {
        String boundary = "----liveness" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            writePart(body, boundary, "biz_token", bizToken == null ? "" : bizToken);
            writePart(body, boundary, "upload_type", String.valueOf(uploadType));
            writePart(body, boundary, "check_flag", String.valueOf(checkFlag));
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"meglive_data\"; "
                    + "filename=\"meglive_data\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.write(data == null ? new byte[0] : data);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            answerFailure(callback, CODE_NETWORK, new byte[0]);
            return;
        }
        int timeoutMs = (timeoutSeconds <= 0 ? 10 : timeoutSeconds) * 1000;
        send(url, timeoutMs, "multipart/form-data; boundary=" + boundary, body.toByteArray(), null, callback);
    }

    /**
     * Sends a result delta to the host the caller's config gives.
     */
    public void uploadDelta(Context context, String host, String bizToken, int uploadType, byte[] delta,
                            UploadCallback callback) {
        upload(context, host, bizToken, uploadType, delta, -1, 10, callback);
    }

    public static void writePart(OutputStream out, String boundary, String name, String value) throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value
                + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    public final void send(String url, int timeoutMs, String contentType, byte[] body, Map headers,
                           UploadCallback callback) {
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                if (headers != null) {
                    for (Object key : headers.keySet()) {
                        connection.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
                    }
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    byte[] response = read(connection.getInputStream());
                    if (callback != null) {
                        callback.onSuccess(new String(response, StandardCharsets.UTF_8));
                    }
                } else {
                    answerFailure(callback, code, read(connection.getErrorStream()));
                }
            } catch (SocketTimeoutException e) {
                answerFailure(callback, CODE_TIMEOUT, new byte[0]);
            } catch (IOException e) {
                answerFailure(callback, CODE_NETWORK, new byte[0]);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    public static void answerFailure(UploadCallback callback, int code, byte[] body) {
        if (callback != null) {
            callback.onFailure(code, body);
        }
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return out.toByteArray();
    }
}
