/*
 * Gson type token for List<WebBilling>, keeping its element type at runtime.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.WebBilling;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ItemCache$16 extends TypeToken<List<WebBilling>> {
}
