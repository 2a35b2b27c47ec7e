// Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which runs only in its native libraries for Android
// devices. Small in-process replacement: the group listeners registered here hear the attribute changes that
// V2TIMGroupManager makes (every member of a room is in this process).
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class V2TIMManager {
    /** What a request answers when the IM SDK cannot serve it. */
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final String NOT_AVAILABLE = "IM SDK is not available";

    private static final V2TIMManager INSTANCE = new V2TIMManager() {
    };
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    /** The listeners of this process, told of every group's changes. */
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }
}
