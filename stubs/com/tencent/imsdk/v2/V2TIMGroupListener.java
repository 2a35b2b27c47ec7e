// Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus), which runs only in its native libraries for Android
// devices. Plain stand-in: there is no IM server; each request answers its callback with an error.
package com.tencent.imsdk.v2;

import java.util.Map;

public abstract class V2TIMGroupListener {
    public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
    }
}
