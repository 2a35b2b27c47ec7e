/*
 * Two static helpers return a new LinkedList that keeps, in input order, the first element seen
 * for each id, reading the id through a cast to Item or MusicFile. A null input gives an empty
 * LinkedList, not null.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public abstract class ListDeduplicator {

    public static final LinkedList distinctByItemId(LinkedList list) {
        Iterable source;
        List distinct;
        if (list != null && (source = list) != null) {
            HashSet ids = new HashSet<>();
            distinct = new ArrayList<>();
            for (Object o : source) {
                // HashSet.add returns false for an id already present, so later duplicates are
                // dropped: ids a, b, a give a, b. An element of the wrong type throws
                // ClassCastException.
                if (ids.add(((Item) o).getItemID())) {
                    distinct.add(o);
                }
            }
        } else {
            distinct = null;
        }
        List result = distinct == null ? java.util.Collections.emptyList() : distinct;
        return new LinkedList<>(result);
    }

    public static final LinkedList distinctByMusicId(LinkedList list) {
        Iterable source;
        List distinct;
        if (list != null && (source = list) != null) {
            HashSet ids = new HashSet<>();
            distinct = new ArrayList<>();
            for (Object o : source) {
                if (ids.add(((MusicFile) o).getMusicID())) {
                    distinct.add(o);
                }
            }
        } else {
            distinct = null;
        }
        List result = distinct == null ? java.util.Collections.emptyList() : distinct;
        return new LinkedList<>(result);
    }
}
