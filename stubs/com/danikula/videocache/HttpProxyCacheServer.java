// Stand-in for AndroidVideoCache (com.danikula:videocache), which is no longer served by any registry. It runs no
// local proxy: a track already saved whole in the cache directory plays from there, any other plays straight
// from its source URL.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
    }

    /** The saved file's URI when allowCachedFileUri and the whole file is in the cache, else the URL itself. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (allowCachedFileUri && url != null) {
            File cached = new File(cacheRoot, fileNameGenerator.generate(url));
            if (cached.exists()) {
                return Uri.fromFile(cached).toString();
            }
        }
        return url;
    }

    public void shutdown() {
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
