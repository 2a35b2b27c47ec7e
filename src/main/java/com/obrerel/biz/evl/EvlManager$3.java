/*
 * Gson TypeToken subclass capturing HashMap<String, String> for typed JSON parsing.
 */
package com.obrerel.biz.evl;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class EvlManager$3 extends TypeToken<HashMap<String, String>> {
}
