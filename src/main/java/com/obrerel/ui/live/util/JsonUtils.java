package com.obrerel.ui.live.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson in one place for the live room. Parsing never throws: empty or malformed JSON gives null.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T fromJsonType(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return fromJsonType(json, type);
    }

    public static <T> T fromJsonToken(String json, TypeToken<T> token) {
        return token == null ? null : fromJsonType(json, token.getType());
    }

    public static <T> T fromJsonByToken(String json, TypeToken<T> token) {
        return fromJsonToken(json, token);
    }

    /** A JSON array of elementClass items; null when the text is no such array. */
    public static <T> List<T> parseList(String json, Class<T> elementClass) {
        return fromJsonType(json, TypeToken.getParameterized(List.class, elementClass).getType());
    }
}
