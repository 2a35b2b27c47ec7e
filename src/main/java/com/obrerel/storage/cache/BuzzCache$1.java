/*
 * Gson type token that keeps the full Cache<List<Topic>> type at runtime.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Cache;
import com.obrerel.model.buzz.Topic;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BuzzCache$1 extends TypeToken<Cache<List<Topic>>> {}
