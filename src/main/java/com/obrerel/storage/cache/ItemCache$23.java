/*
 * Gson type token for Cache<PodcastUpdatesBean>, keeping its generic type at runtime.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.net.PodcastUpdatesBean;
import com.google.gson.reflect.TypeToken;

class ItemCache$23 extends TypeToken<Cache<PodcastUpdatesBean>> {
}
