/*
 * Gson TypeToken subclass capturing HashMap<String, String> for typed JSON parsing.
 */
package com.obrerel.biz.event.extrenal;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ShuShuEventUtils$1 extends TypeToken<HashMap<String, String>> {
}
