/*
 * Passes a chatroom gift to the lucky-gift screen view only when its fanFlag equals 3 and both
 * arguments are non-null; every other gift is ignored.
 */
package com.obrerel.ui.live.util;

import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.obrerel.ui.live.widget.gift.LiveLuckyGiftScreenParentView;

public abstract class LuckyGiftUtils {
    public static void showLuckyGiftIfFan(LiveChatroomGift chatroomGift, LiveLuckyGiftScreenParentView parentView) {
        if (chatroomGift != null && chatroomGift.fanFlag == 3 && parentView != null) {
            parentView.showGift(chatroomGift);
        }
    }
}
