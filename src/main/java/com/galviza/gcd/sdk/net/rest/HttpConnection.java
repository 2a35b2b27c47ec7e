package com.galviza.gcd.sdk.net.rest;

import com.galviza.gcd.sdk.net.Headers;
import com.galviza.gcd.sdk.net.Http;
import com.galviza.gcd.sdk.net.InitializationConfig;
import com.galviza.gcd.sdk.net.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a request over HttpURLConnection and reads the response into a Response.
 */
final class HttpConnection {

    private HttpConnection() {
    }

    static <T> Response<T> execute(Request<T> request) {
        long start = System.currentTimeMillis();
        int code = -1;
        HttpURLConnection connection = null;
        try {
            if (request.isCanceled()) {
                throw new IOException("Request canceled: " + request.url());
            }
            InitializationConfig config = Http.getInitializeConfig();
            String query = encode(request.getParams());
            boolean hasBody = request.getRequestMethod().allowRequestBody();
            String url = request.url();
            if (!hasBody && query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(request.getRequestMethod().getValue());
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            Headers headers = new Headers();
            headers.setAll(config.getHeaders());
            headers.setAll(request.getHeaders());
            for (Map.Entry<String, String> entry : headers.toMap().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (hasBody) {
                String body = request.getDefineRequestBody();
                String contentType = request.getContentType();
                if (body == null) {
                    body = query;
                    contentType = "application/x-www-form-urlencoded; charset=utf-8";
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            Logger.i("Request: " + request.getRequestMethod() + " " + url);
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : read(in);
            Logger.i("Response " + code + ": " + text);
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            if (request.isCanceled()) {
                throw new IOException("Request canceled: " + request.url());
            }
            T result = request.parseResponse(text);
            return new Response<>(request, code, result, null, System.currentTimeMillis() - start);
        } catch (Exception e) {
            Logger.e(e);
            return new Response<>(request, code, null, e, System.currentTimeMillis() - start);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
