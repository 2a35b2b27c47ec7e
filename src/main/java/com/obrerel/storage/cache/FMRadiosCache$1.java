/*
 * Gson type token that keeps the ArrayList<RadioInfo> element type at runtime.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.RadioInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FMRadiosCache$1 extends TypeToken<ArrayList<RadioInfo>> {}
