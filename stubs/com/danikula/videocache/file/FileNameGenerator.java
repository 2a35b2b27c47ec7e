// Stand-in for AndroidVideoCache (com.danikula:videocache), which is no longer served by any registry: the name
// under which HttpProxyCacheServer keeps a source URL's file in its cache directory.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
