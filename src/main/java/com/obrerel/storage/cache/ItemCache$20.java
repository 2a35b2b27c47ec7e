/*
 * Gson type token for Cache<BaseBean<TrendingWhatNewBean>>, so Gson can rebuild the nested generic
 * type.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.TrendingWhatNewBean;
import com.google.gson.reflect.TypeToken;

class ItemCache$20 extends TypeToken<Cache<BaseBean<TrendingWhatNewBean>>> {
}
