/*
 * Gson type token for Cache<BaseBean<TrendingSuggestArtistBean>>, so Gson can rebuild the nested
 * generic type.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.TrendingSuggestArtistBean;
import com.google.gson.reflect.TypeToken;

class ItemCache$21 extends TypeToken<Cache<BaseBean<TrendingSuggestArtistBean>>> {
}
