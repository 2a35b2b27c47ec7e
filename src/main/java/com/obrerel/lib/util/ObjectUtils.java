package com.obrerel.lib.util;

import android.view.View;

import com.obrerel.net.ResultException;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks. "Empty" means null, a zero-length CharSequence, an empty Collection or
 * Map, or a zero-length array; any other non-null object is not empty.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static boolean nonNull(Object obj) {
        return obj != null;
    }

    public static boolean isValid(Object obj) {
        return obj != null;
    }

    /** Same as {@link #isNotNull(Object)}. */
    public static boolean f(Object obj) {
        return obj != null;
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /** Same as {@link #isNotEmpty(Object)}. */
    public static boolean b(Object obj) {
        return !isEmpty(obj);
    }

    /** Same as {@link #isNotEmpty(Object)}, for strings. */
    public static boolean e(CharSequence text) {
        return !isEmpty(text);
    }

    /** Same as {@link #isNotEmpty(Object)}, for collections. */
    public static boolean g(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean hasItems(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmptyList(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isListNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmptyCollection(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isValidString(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isStringNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmptyString(CharSequence text) {
        return isEmpty(text);
    }

    /** True when the text holds more than white space. */
    public static boolean isNotBlank(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isResultException(ResultException e) {
        return e != null;
    }

    public static boolean isResultError(ResultException e) {
        return e != null;
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
