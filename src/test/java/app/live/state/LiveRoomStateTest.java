package app.live.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.ui.live.manager.LantaRenDurationTracker;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.obrerel.common.base.MusicApplication.class)
public class LiveRoomStateTest {

    private final LiveRoomState state = LiveRoomState.getInstance();

    private static LantaRenBean.LantaRen room(long id, int mediaType) {
        // As the room detail answer carries it.
        return new com.google.gson.Gson().fromJson(
                "{\"roomId\":" + id + ",\"mediaType\":" + mediaType + ",\"hasRoomLock\":true}",
                LantaRenBean.LantaRen.class);
    }

    @Test
    public void messagesKeepOneLocationPerTypeAndTheLatestTwenty() {
        LiveChatroomLocationMessage first = new LiveChatroomLocationMessage("a", 1);
        state.addMessage(first);
        state.addMessage(new LiveChatroomLocationMessage("b", 1));
        state.addMessage(new LiveChatroomLocationMessage("c", 2));
        List messages = state.getMessages();
        assertEquals(2, messages.size());
        assertSame(first, messages.get(0));

        for (int i = 0; i < 25; i++) {
            state.addMessage(new LiveChatroomLocationMessage("m" + i, 100 + i));
        }
        assertEquals(20, messages.size());
        assertEquals(105, ((LiveChatroomLocationMessage) messages.get(0)).getType());
        assertEquals(124, ((LiveChatroomLocationMessage) messages.get(19)).getType());
    }

    @Test
    public void pendingGiftsNeverGoBelowZero() {
        state.decrementPendingGifts();
        assertFalse(state.hasPendingGifts());
        state.incrementPendingGifts();
        assertTrue(state.hasPendingGifts());
        state.decrementPendingGifts();
        state.decrementPendingGifts();
        state.incrementPendingGifts();
        assertTrue(state.hasPendingGifts());
    }

    @Test
    public void roomSetsLockAndClearScreenCountsOnlyInAudioRooms() {
        state.setRoom(room(7L, 2));
        assertTrue(state.isRoomLocked());
        state.setMediaType(2);
        state.setScreenCleared(true);
        assertFalse(state.isClearScreenActive());
        state.setMediaType(1);
        assertTrue(state.isClearScreenActive());
        assertEquals(1, state.getRoom().getMediaType());
        // Preference-backed: a new room reads the stored choice back.
        state.setRoom(room(8L, 1));
        assertTrue(state.isClearScreenActive());
    }

    @Test
    public void leavingTheRoomStopsTheJoinTimerAndClearsTheRoom() {
        LantaRenBean.LantaRen room = room(9L, 1);
        state.setRoom(room);
        state.setRoomCode("9");
        state.setInRoom(true);
        state.addMessage(new LiveChatroomLocationMessage("a", 1));
        LantaRenDurationTracker.getInstance().start(room);
        assertEquals("9", LantaRenDurationTracker.getInstance().getRoomIdText());

        state.leaveRoom(null, false, "test");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", LantaRenDurationTracker.getInstance().getRoomIdText());
        assertNull(state.getRoom());
        assertFalse(state.isInRoom());
        assertFalse(state.hasRoomCode());
        assertTrue(state.getMessages().isEmpty());
    }
}
