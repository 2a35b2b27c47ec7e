// Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which runs only in its native libraries for Android
// devices. Small in-process replacement: each group keeps its attribute map here; set and delete change it and
// tell the group listeners (V2TIMManager) with onGroupAttributeChanged, on the main thread as the SDK does.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    private final Map<String, Map<String, String>> attributes = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private synchronized Map<String, String> group(String groupID) {
        Map<String, String> map = attributes.get(groupID);
        if (map == null) {
            map = new HashMap<>();
            attributes.put(groupID, map);
        }
        return map;
    }

    /** The group's attributes named in keyList, or all of them when keyList is null or empty. */
    public void getGroupAttributes(String groupID, List<String> keyList, V2TIMValueCallback<Map<String, String>> callback) {
        Map<String, String> result = new HashMap<>();
        synchronized (this) {
            Map<String, String> map = group(groupID);
            if (keyList == null || keyList.isEmpty()) {
                result.putAll(map);
            } else {
                for (String key : keyList) {
                    if (map.containsKey(key)) result.put(key, map.get(key));
                }
            }
        }
        if (callback != null) {
            main.post(() -> callback.onSuccess(result));
        }
    }

    /** The group's attributes now, as the IM server's REST query answers the app's server. */
    public synchronized Map<String, String> getGroupAttributes(String groupID) {
        return new HashMap<>(group(groupID));
    }

    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        Map<String, String> now;
        synchronized (this) {
            group(groupID).putAll(attributes);
            now = new HashMap<>(group(groupID));
        }
        changed(groupID, now, callback);
    }

    public void deleteGroupAttributes(String groupID, List<String> keys, V2TIMCallback callback) {
        Map<String, String> now;
        synchronized (this) {
            if (keys == null || keys.isEmpty()) {
                group(groupID).clear();
            } else {
                for (String key : keys) group(groupID).remove(key);
            }
            now = new HashMap<>(group(groupID));
        }
        changed(groupID, now, callback);
    }

    private void changed(String groupID, Map<String, String> now, V2TIMCallback callback) {
        main.post(() -> {
            if (callback != null) callback.onSuccess();
            for (V2TIMGroupListener listener : V2TIMManager.getInstance().groupListeners) {
                listener.onGroupAttributeChanged(groupID, new HashMap<>(now));
            }
        });
    }
}
