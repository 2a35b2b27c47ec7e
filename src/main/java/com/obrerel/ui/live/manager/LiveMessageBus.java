/*
 * In-process message bus built on one shared PublishSubject. send and publish wrap a key and a
 * message into an event and push it to every subscriber; observeMessages gives back only the
 * messages for one key, delivered on the main thread. A subscriber receives only events sent after
 * it subscribes.
 */
package com.obrerel.ui.live.manager;

import android.text.TextUtils;

import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;

import io.reactivex.subjects.PublishSubject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;


public abstract class LiveMessageBus {

    public static PublishSubject<LiveMessageEvent> messageSubject = PublishSubject.create();

    // 发送消息
    public static void send(String key, LiveMessage message) {
        LiveMessageEvent liveMessageEvent=new LiveMessageEvent(key,message);
        messageSubject.onNext(liveMessageEvent);
    }

    public static void publish(String key, LiveMessage message) {
        send(key, message);
    }

    public static class LiveMessageEvent {
        public String key;
        public LiveMessage message;

        public LiveMessageEvent(String key, LiveMessage message) {
            this.key = key;
            this.message = message;
        }
    }

    public static Observable<LiveMessage> observeMessages(String key) {
        // Filtering runs after observeOn, so the key comparison happens on the main thread;
        // TextUtils.equals treats a null key as equal to a null key.
        return messageSubject.observeOn(AndroidSchedulers.mainThread()).filter(liveMessageEvent -> TextUtils.equals(liveMessageEvent.key,key)).map(liveMessageEvent -> liveMessageEvent.message);
    }

}
