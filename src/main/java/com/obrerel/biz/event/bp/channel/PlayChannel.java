/*
 * Singleton channel named events_play that inserts each prepared event on the handler looper, then
 * uploads when the insert succeeds and a network is available. For PLAY subcategory events it
 * first serializes the data map to JSON with Gson. It then stores the StringCipher result as the
 * encrypted event and clears the plain data map.
 */
package com.obrerel.biz.event.bp.channel;

import android.os.Message;
import android.text.TextUtils;

import com.drarelia.common.event.model.BPEvent;
import com.obrerel.lib.util.StringCipher;
import com.obrerel.util.NetworkUtils2;
import com.google.gson.Gson;
import event.store.EventDao;

import java.util.HashMap;

public class PlayChannel extends BaseChannel {
    private PlayChannel(String name) { super(name); }

    private static final class InstanceHolder {
        static final PlayChannel INSTANCE = new PlayChannel("events_play");
    }

    public static PlayChannel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean prepareEvent(BPEvent event) {
        boolean result = super.prepareEvent(event);
        if (!result) return false;

        if (event == null) return false;
        Message m = handler.obtainMessage();
        m.obj = event;
        m.what = 1;
        handler.sendMessage(m);
        return true;
    }

    @Override
    protected void handleChannelMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        BPEvent event = (BPEvent) msg.obj;
        // Only subcategory PLAY is transformed; events of any other subcategory are inserted with
        // their plain data map.
        if(TextUtils.equals(event.getSubCat(),"PLAY")){
            HashMap<String, String> data = event.getEvtData();
            if(data!=null){
                String json = new Gson().toJson(data);
                String encrypted = StringCipher.encrypt(json);
                event.setEncEvt(encrypted);
                // The map is cleared after encryption, so only the encrypted form remains on the
                // event that gets inserted.
                event.setEvtData(null);
            }
        }
        // The event is inserted only after the transformation, so the stored row already carries
        // the encrypted form.
        long id = EventDao.insertEvent("events_play", event);
        if (id <= -1L) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }

        uploadPendingLogs();
    }

}
