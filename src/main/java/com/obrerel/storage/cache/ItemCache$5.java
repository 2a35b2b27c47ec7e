/*
 * Gson type token for Cache<Episode>, keeping its generic type at runtime.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.podcast.Episode;
import com.google.gson.reflect.TypeToken;

class ItemCache$5 extends TypeToken<Cache<Episode>> {
}
