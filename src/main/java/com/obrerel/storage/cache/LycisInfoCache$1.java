/*
 * Captures LycisInfo as a TypeToken so Gson knows the target type.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.LycisInfo;
import com.google.gson.reflect.TypeToken;

class LycisInfoCache$1 extends TypeToken<LycisInfo> {
}
