/*
 * Gson type token for Cache<BuzzCategory>, keeping its generic type at runtime.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.buzz.BuzzCategory;
import com.google.gson.reflect.TypeToken;

class ItemCache$22 extends TypeToken<Cache<BuzzCategory>> {
}
