// Stand-in for AndroidVideoCache (com.danikula:videocache), which is no longer served by any registry. Like the
// library it runs a local HTTP proxy on 127.0.0.1: the player reads a track through the proxy address, the proxy
// fetches the source and hands the bytes on while it writes them to the cache directory. A track read whole is
// kept there under the generator's file name and later plays read that file; once the directory holds more than
// maxCacheSize, the least recently used files go.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final long maxCacheSize;
    private final ServerSocket serverSocket;
    private final ExecutorService workers = Executors.newCachedThreadPool();

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
        this.maxCacheSize = builder.maxCacheSize;
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        workers.submit(this::acceptRequests);
    }

    /** The saved file's URI when allowCachedFileUri and the whole file is in the cache, else the proxy's address for the URL. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (url == null) {
            return null;
        }
        File cached = cacheFile(url);
        if (allowCachedFileUri && cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        if (serverSocket.isClosed()) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        workers.shutdown();
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void acceptRequests() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.submit(() -> serve(socket));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** One "GET /<encoded source URL>" request, with an optional "Range: bytes=N-". */
    private void serve(Socket socket) {
        try (Socket client = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            long offset = 0;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase(Locale.US).startsWith("range: bytes=")) {
                    offset = Long.parseLong(line.substring(13).split("-")[0].trim());
                }
            }
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            File cached = cacheFile(url);
            if (cached.exists()) {
                cached.setLastModified(System.currentTimeMillis());
                long length = cached.length();
                try (InputStream file = new FileInputStream(cached)) {
                    file.skip(offset);
                    OutputStream out = client.getOutputStream();
                    out.write(header(offset, length - offset, length, "application/octet-stream").getBytes(StandardCharsets.ISO_8859_1));
                    copy(file, out, null);
                }
            } else {
                proxy(url, offset, client.getOutputStream(), cached);
            }
        } catch (IOException | RuntimeException ignored) {
            // the client left or the source failed: the next play asks again
        }
    }

    /** Reads the source and hands it on; a read from the start is also written to the cache and kept once whole. */
    private void proxy(String url, long offset, OutputStream out, File cached) throws IOException {
        HttpURLConnection source = (HttpURLConnection) new URL(url).openConnection();
        if (offset > 0) {
            source.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        long length = source.getContentLengthLong();
        long total = source.getResponseCode() == 206 || length < 0 ? length : length + offset;
        out.write(header(offset, length, total, source.getContentType()).getBytes(StandardCharsets.ISO_8859_1));
        File partial = offset == 0 ? File.createTempFile(cached.getName(), ".download", cacheRoot) : null;
        try (InputStream body = source.getInputStream();
             OutputStream save = partial == null ? null : new FileOutputStream(partial)) {
            copy(body, out, save);
        } finally {
            source.disconnect();
        }
        if (partial != null) {
            if ((length < 0 || partial.length() == length) && (cached.exists() || partial.renameTo(cached))) {
                trim();
            }
            partial.delete();
        }
    }

    /** Copies everything from in to save; to out as long as the client reads. */
    private static void copy(InputStream in, OutputStream out, OutputStream save) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            if (save != null) {
                save.write(buffer, 0, n);
            }
            if (out != null) {
                try {
                    out.write(buffer, 0, n);
                } catch (IOException clientLeft) {
                    if (save == null) {
                        throw clientLeft;
                    }
                    out = null;
                }
            }
        }
        if (out != null) {
            out.flush();
        }
    }

    private static String header(long offset, long length, long total, String type) {
        StringBuilder h = new StringBuilder(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        h.append("Accept-Ranges: bytes\r\nConnection: close\r\n");
        if (type != null) {
            h.append("Content-Type: ").append(type).append("\r\n");
        }
        if (length >= 0) {
            h.append("Content-Length: ").append(length).append("\r\n");
        }
        if (offset > 0) {
            h.append("Content-Range: bytes ").append(offset).append("-").append(total - 1).append("/").append(total).append("\r\n");
        }
        return h.append("\r\n").toString();
    }

    /** Deletes the least recently used whole files until the cache holds at most maxCacheSize bytes. */
    private synchronized void trim() {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && size > maxCacheSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = url -> Integer.toHexString(url.hashCode());
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
