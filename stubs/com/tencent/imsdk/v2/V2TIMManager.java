// Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which runs only in its native libraries for Android
// devices. Small in-process replacement: the group listeners registered here hear the attribute changes that
// V2TIMGroupManager makes (every member of a room is in this process); the accounts' profiles and the group text
// messages are kept and passed on here, as the IM server does for the app's server (its REST calls).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
    private final List<V2TIMSimpleMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    /** Each account's nick name and face URL, as the app's server imports the account. */
    private final Map<String, String[]> profiles = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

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

    /** The app's server imports (or updates) an account with its profile. */
    public void importAccount(String userID, String nickName, String faceURL) {
        profiles.put(userID, new String[]{nickName == null ? "" : nickName, faceURL == null ? "" : faceURL});
    }

    /** The account's nick name and face URL ({userID, ""} for one never imported). */
    public String[] getProfile(String userID) {
        String[] profile = profiles.get(userID);
        return profile == null ? new String[]{userID, ""} : profile;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    /** A text message to the group from the sender (the app's server sends as the group's admin); every listener hears it on the main thread. */
    public void sendGroupTextMessage(String text, String groupID, String senderID) {
        main.post(() -> {
            for (V2TIMSimpleMsgListener listener : msgListeners) listener.onRecvGroupTextMessage(groupID, senderID, text);
        });
    }
}
