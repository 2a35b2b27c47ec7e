/*
 * Supplies a directory, as a File, for callers to keep cached data in.
 */
package http;

import java.io.File;

public interface CacheProvider {
    File getCacheDir();

}
