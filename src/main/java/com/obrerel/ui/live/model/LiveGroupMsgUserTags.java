/*
 * Holds a user's tags as a list of tag/value pairs and keeps a lazily built map from tag to value
 * for lookups. setUserTags replaces the list and rebuilds the map immediately. toTagMap returns
 * the cached map, and builds it on first use if the list was filled without the setter. All
 * callers share the same map instance, and a later setUserTags empties the map that earlier
 * callers received.
 */
package com.obrerel.ui.live.model;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveGroupMsgUserTags {

    private List<UserTagItem> userTags;

    private Map<String, JsonElement> tagLoacalMap;

    public List<UserTagItem> getUserTags() {
        return userTags;
    }

    public static class UserTagItem {
        private String tag;

        /**
         * JsonElement keeps the value in raw JSON form, so it may be a primitive, an object or an
         * array; callers convert it themselves.
         */
        private JsonElement value;

        public String getTag() {
            return tag;
        }

        public JsonElement getValue() {
            return value;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setValue(JsonElement value) {
            this.value = value;
        }
    }

    public void setUserTags(List<UserTagItem> tags) {
        this.userTags = tags;
        // Clearing the old map before dropping the reference also empties any copy of it that
        // earlier toTagMap callers still hold.
        if (tagLoacalMap != null) {
            tagLoacalMap.clear();
            tagLoacalMap = null;
        }
        tagLoacalMap = toTagMap();
    }

    public Map<String, JsonElement> toTagMap() {
        // A null list gives an immutable empty map, and putting into it throws
        // UnsupportedOperationException.
        if (userTags == null) {
            return Collections.emptyMap();
        }
        if (tagLoacalMap != null) {
            return tagLoacalMap;
        }
        tagLoacalMap = new HashMap<>();
        for (UserTagItem item : userTags) {
            // Null items are skipped. With duplicate tags the later item wins, e.g. a=1 then a=2
            // gives {a=2}.
            if (item != null) {
                tagLoacalMap.put(item.getTag(), item.getValue());
            }
        }
        return tagLoacalMap;
    }

}
