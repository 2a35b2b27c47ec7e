package com.obrerel.ui.live.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;

import org.junit.Test;

public class LiveGiftQueueTest {

    private static LiveChatroomGift gift(int priority) {
        LiveChatroomGift gift = new LiveChatroomGift();
        gift.setGiftEffectPriority(priority);
        return gift;
    }

    @Test
    public void highestPriorityFirstAndEqualOnesInArrivalOrder() {
        LiveGiftQueue queue = LiveGiftQueue.getInstance();
        queue.clear();
        LiveChatroomGift low = gift(1), midA = gift(3), high = gift(5), midB = gift(3);
        queue.enqueue(low);
        queue.enqueue(midA);
        queue.enqueue(high);
        queue.enqueue(midB);
        queue.enqueue(midA);

        assertSame(high, queue.poll());
        assertSame(midA, queue.poll());
        assertSame(midB, queue.poll());
        assertSame(low, queue.poll());
        assertNull(queue.poll());
    }
}
