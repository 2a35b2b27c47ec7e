package com.obrerel.biz.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnelin.drarelia.R;

import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.User;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatDialog;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.storage.db.Message;
import com.obrerel.ui.message.adapter.MessageMentionsAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import chat.MessageDatabase;
import server.StubServer;
import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class MessageManagerTest {

    private ActivityController<Activity> page;

    @After
    public void leave() throws Exception {
        if (page != null) page.destroy();
        TestBackend.leave();
    }

    @Test
    public void sentChatsReachTheServerAndTheReceiversPullListsTheNewestOfEachPartner() throws Exception {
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
        for (int i = 0; i < 50 && server.store.list("messages").size() < 3; i++) idle();
        chat.setMsgReference("ref-2");
        chat.setContent("Bring the new mix, please.");
        MessageManager.getInstance().sendChatMessage(chat);
        // two seeded chats from Grace, then Ada's two
        for (int i = 0; i < 50 && server.store.list("messages").size() < 4; i++) idle();
        assertEquals(4, server.store.list("messages").size());

        UserSessionManager.getInstance().logout(false, false);
        signIn(server, 777002);
        // signing in pulls the user's messages; the message list shows one dialog per chat partner, with the
        // partner's newest message and the count of unread ones
        List<?> dialogs = null;
        for (int i = 0; i < 50 && (dialogs == null || dialogs.size() < 2); i++) {
            idle();
            dialogs = MessageDatabase.getInstance().getChatDialogs("777002");
        }
        ChatDialog fromAda = dialog(dialogs, 777001);
        assertEquals("Bring the new mix, please.", fromAda.getLastestChatContent());
        assertEquals(2, fromAda.getUnreads());
        assertFalse(fromAda.isSendedByMe());
        ChatDialog fromGrace = dialog(dialogs, 777003);
        assertEquals("Can I join your room tonight?", fromGrace.getLastestChatContent());
        assertEquals(2, fromGrace.getUnreads());
    }

    /** The Mentions list shows a note mention, then a buzz mention in its place: the note's title leaves the card. */
    @Test
    public void aBuzzMentionBoundIntoANoteMentionsRowShowsNoNoteTitle() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup();
        Activity host = page.get();
        List<Message> rows = new ArrayList<>();
        rows.add(mention("CMD_NOTE_MENTIONS", "noteInfo", "{\"noteId\":\"n1\",\"title\":\"Night drive notes\"}"));
        MessageMentionsAdapter adapter = new MessageMentionsAdapter(host, rows);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        host.setContentView(list);
        ShadowLooper.idleMainLooper();
        assertEquals("Night drive notes", ((TextView) list.getChildAt(0).findViewById(R.id.type)).getText().toString());

        List<Message> next = new ArrayList<>();
        next.add(mention("CMD_BUZZ_MENTIONS", "buzz", "{\"buzzID\":\"b1\"}"));
        adapter.setList(next);
        ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.type)).getText().toString());
    }

    private static Message mention(String cmd, String field, String json) {
        Message message = new Message();
        message.setCmd(cmd);
        message.setContent("ada mentioned you");
        message.setTimestamp(System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.add(field, JsonParser.parseString(json));
        message.setData(data);
        return message;
    }

    private static ChatDialog dialog(List<?> dialogs, long partner) {
        for (Object d : dialogs) if (((ChatDialog) d).getChatAfid() == partner) return (ChatDialog) d;
        throw new AssertionError("no dialog with " + partner);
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
