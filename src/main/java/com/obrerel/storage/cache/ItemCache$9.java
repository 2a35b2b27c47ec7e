/*
 * Gson type token for Cache<List<Music>>, keeping its generic type at runtime.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.Music;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ItemCache$9 extends TypeToken<Cache<List<Music>>> {
}
