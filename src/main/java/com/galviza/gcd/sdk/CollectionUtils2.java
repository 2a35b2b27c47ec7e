package com.galviza.gcd.sdk;

import java.util.Collection;

public final class CollectionUtils2 {

    private CollectionUtils2() {
    }

    /** A null or empty collection counts as empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
