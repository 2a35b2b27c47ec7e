package com.obrerel.biz.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatDialog;
import com.obrerel.storage.db.ChatUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import chat.MessageDatabase;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class MessageManagerTest {

    @After
    public void leave() throws Exception {
        TestBackend.leave();
    }

    @Test
    public void aSentChatReachesTheServerAndTheReceiversPullStoresIt() throws Exception {
        StubServer server = TestBackend.start();
        TestBackend.deviceSetUp();
        signIn(server, 777001);
        MsgDispatcher.getInstance().start();

        Chat chat = new Chat();
        chat.setAfid(777001);
        chat.setChatAfid(777002);
        chat.setMsgAfid(777002);
        chat.setMsgReference("ref-1");
        chat.setMetadata("txt");
        chat.setContent("Are you coming tonight?");
        chat.setTimestamp(System.currentTimeMillis());
        chat.setSender(new ChatUser("777001", "ada", "Ada Lovelace", "F", ""));
        chat.setReceiver(new ChatUser("777002", "adebayo", "Adebayo Okafor", "M", ""));
        MessageManager.getInstance().sendChatMessage(chat);
        for (int i = 0; i < 50 && server.store.list("messages").size() == 0; i++) idle();
        assertEquals(1, server.store.list("messages").size());

        UserSessionManager.getInstance().logout(false, false);
        signIn(server, 777002);
        // signing in pulls the user's messages; the message list shows one dialog per chat partner
        ChatDialog dialog = null;
        for (int i = 0; i < 50 && dialog == null; i++) {
            idle();
            List<?> dialogs = MessageDatabase.getInstance().getChatDialogs("777002");
            dialog = dialogs.isEmpty() ? null : (ChatDialog) dialogs.get(0);
        }
        assertEquals(777001, dialog.getChatAfid());
        assertEquals("Are you coming tonight?", dialog.getLastestChatContent());
        assertEquals(1, dialog.getUnreads());
        assertFalse(dialog.isSendedByMe());
    }

    private static void signIn(StubServer server, long afid) {
        User user = new User();
        user.afid = afid;
        UserSessionManager.getInstance().onLoginSuccess(new TudcAuthBean(), server.store.newSession(afid), user,
                "0801", "byPhone", "234", 0);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
        }
    }
}
