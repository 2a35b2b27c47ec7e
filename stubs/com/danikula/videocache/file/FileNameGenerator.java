// Stand-in for AndroidVideoCache (com.danikula:videocache), which is no longer served by any registry. It runs no
// local proxy: a track already saved whole in the cache directory plays from there, any other plays straight
// from its source URL.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
