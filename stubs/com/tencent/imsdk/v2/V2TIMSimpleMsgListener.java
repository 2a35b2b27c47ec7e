// Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus): hears the group text messages that V2TIMManager
// passes on.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvGroupTextMessage(String groupID, String senderID, String text) {
    }
}
