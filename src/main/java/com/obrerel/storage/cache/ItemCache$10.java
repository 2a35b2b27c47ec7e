/*
 * Gson type token for Cache<List<Col>>, keeping its generic type at runtime.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.Col;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ItemCache$10 extends TypeToken<Cache<List<Col>>> {
}
