// Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which runs only in its native libraries for Android
// devices. Plain stand-in: there is no IM server; each request answers its callback with an error.
package com.tencent.imsdk.v2;

public abstract class V2TIMManager {
    /** What every request answers: the IM SDK is not there. */
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final String NOT_AVAILABLE = "IM SDK is not available";

    private static final V2TIMManager INSTANCE = new V2TIMManager() {
    };
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public void addGroupListener(V2TIMGroupListener listener) {
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
    }
}
