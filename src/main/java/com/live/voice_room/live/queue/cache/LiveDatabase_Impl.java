/*
 * Concrete LiveDatabase whose c method builds a b_2 from this instance, two empty maps and the
 * name "LivePlayMusic".
 */
package com.live.voice_room.live.queue.cache;

import java.util.HashMap;
import java.util.Set;

import x0.b_2;

public final class LiveDatabase_Impl extends LiveDatabase {

    @Override
    public b_2 c() {
        // Both maps start with capacity 0 and nothing is put into them before they are passed on.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new b_2(this, _shadowTablesMap, _viewTables, "LivePlayMusic");
    }
}
