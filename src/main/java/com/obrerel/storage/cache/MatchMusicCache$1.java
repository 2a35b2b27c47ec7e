/*
 * Captures the generic type Cache<List<MusicFile>> as a TypeToken, so Gson can rebuild MusicFile
 * elements.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.MusicFile;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MatchMusicCache$1 extends TypeToken<Cache<List<MusicFile>>> {
}
