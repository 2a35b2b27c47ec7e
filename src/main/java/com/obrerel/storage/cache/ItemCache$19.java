/*
 * Gson type token for Cache<BaseBean<ArrayList<TrendingHomeBean>>>, so Gson can rebuild the whole
 * nested generic type.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.TrendingHomeBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ItemCache$19 extends TypeToken<Cache<BaseBean<ArrayList<TrendingHomeBean>>>> {
}
