/*
 * Saves a queue by replacing the playlist stored under the given name in the playlist database.
 */
package com.obrerel.biz.media;

import com.obrerel.storage.cache.PlaylistDatabase;

public abstract class PlaylistCacheHelper {
  public static void saveQueue(final Playlist queue, final String queueName) {
    PlaylistDatabase.getInstance().replacePlaylist(queue, queueName);
  }
}
