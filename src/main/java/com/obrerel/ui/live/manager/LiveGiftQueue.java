/*
 * Holds pending chat room gifts as a single shared list sorted by effect priority, highest first.
 * enqueue skips a gift that is already present by equals and inserts the new one after every entry
 * of equal or higher priority. poll removes from the head and returns null when the list is empty.
 */
package com.obrerel.ui.live.manager;

import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;

import java.util.ArrayList;

public class LiveGiftQueue {

    private static volatile LiveGiftQueue instance;
    private ArrayList<LiveChatroomGift> gifts = new ArrayList<>();

    private LiveGiftQueue() {

    }

    public static LiveGiftQueue getInstance() {
        if (instance == null) {
            synchronized (LiveGiftQueue.class) {
                if (instance == null) {
                    instance = new LiveGiftQueue();
                }
            }
        }
        return instance;
    }

    public void clear() {
        gifts.clear();
    }


    // keeps the list ordered by effect priority, highest first; equal priorities stay in arrival order
    public void enqueue(LiveChatroomGift gift) {
        try {
            if (this.gifts.contains(gift)) {
                return;
            }
            // Example: with priorities [5, 3, 3], a new 3 goes to index 3, a 4 goes to index 1,
            // and a 6 finds no entry and goes to the front.
            int index = -1;
            for (int i = gifts.size() - 1; i >= 0; i--) {
                if (this.gifts.get(i).getGiftEffectPriority() >= gift.getGiftEffectPriority()) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                this.gifts.add(0, gift);
            } else {
                this.gifts.add(index + 1, gift);
            }
        } catch (Exception e) {
           //Ignore;
        }
    }


    public LiveChatroomGift poll() {
        try {
            if (this.gifts.size() > 0) {
                return this.gifts.remove(0);
            }
        } catch (Exception e) {
            //Ignore
        }
        return null;
    }
}
