/*
 * Gson type token that keeps the ArrayList<String> element type at runtime.
 */
package com.obrerel.storage.cache;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FMRadiosCache$2 extends TypeToken<ArrayList<String>> {}
