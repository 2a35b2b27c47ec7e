// Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which runs only in its native libraries for Android
// devices. Plain stand-in: there is no IM server; each request answers its callback with an error.
package com.tencent.imsdk.v2;

import java.util.Map;

import java.util.List;

import java.util.HashMap;

public class V2TIMGroupManager {
    public void getGroupAttributes(String groupID, List<String> keyList, V2TIMValueCallback<Map<String, String>> callback) {
        if (callback != null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_INITIALIZED, V2TIMManager.NOT_AVAILABLE);
        }
    }

    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        if (callback != null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_INITIALIZED, V2TIMManager.NOT_AVAILABLE);
        }
    }

    public void deleteGroupAttributes(String groupID, List<String> keys, V2TIMCallback callback) {
        if (callback != null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_INITIALIZED, V2TIMManager.NOT_AVAILABLE);
        }
    }
}
