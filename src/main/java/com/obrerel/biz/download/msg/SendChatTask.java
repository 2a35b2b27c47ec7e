/*
 * Sends one chat message decoded from a ChatPair JSON and records the outcome on the chat, its
 * dialog and MessageManager. The message is wrapped in a CMD_CHAT envelope, encrypted and sent
 * through the message API. A ResultException maps its code to a failure status, and a response
 * with code 0 marks the chat sent. In both of those cases listeners are told through
 * notifyChatResult on the main thread.
 */
package com.obrerel.biz.download.msg;

import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.net.ResultException;
import com.obrerel.storage.db.Chat;
import com.obrerel.storage.db.ChatDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import chat.ChatPair;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;

public class SendChatTask implements MsgHandler {
  @Override
  public boolean handle(String id, String paramsJson) throws IOException {
    Gson gson = new Gson();
    ChatPair chatPair = gson.fromJson(paramsJson, ChatPair.class);
    Chat chat = chatPair.getChat();
    ChatDialog chatDialog = chatPair.getChatDialog();
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("msgReference", chat.getMsgReference());
    jsonObject.addProperty("cmd", "CMD_CHAT");
    jsonObject.addProperty("msgAfid", Long.valueOf(chat.getMsgAfid()));

    JsonObject data = new JsonObject();
    data.addProperty("metadata", chat.getMetadata());
    data.addProperty("content", chat.getContent());
    data.add("chatData", chat.getChatData());
    data.add("sender", gson.toJsonTree(chat.getSender()));
    data.add("receiver", gson.toJsonTree(chat.getReceiver()));

    jsonObject.add("data", data);
    // The whole envelope, including the nested data object, is encrypted into a single string.
    String msg = EncryptUtil.encrypt(jsonObject.toString());
    JsonObject result;
    try {
      result = ApiManager.getMsgApi().sendChat(msg).execute().body();
    } catch (ResultException e) {
      // Failure codes map to chat statuses: 2041 gives 4, 2042 gives 3, and any other code gives
      // 2; the dialog's sending flag becomes 2 in every failure case.
      if (e.getCode() == 2041) {
        chat.setStatus(4);
      } else if (e.getCode() == 2042) {
        chat.setStatus(3);
      } else {
        chat.setStatus(2);
      }
      chatDialog.setIsSending(2);
      MessageManager.getInstance()
          .updateDialogTimestamps(
              chat.getMsgReference(),
              chatDialog.getAfid(),
              chatDialog.getChatAfid(),
              chat.getStatus());
      // Code 2 is reported as a network error with status 2; any other code passes the server's
      // desc with status 1.
      if (e.getCode() == 2) {
        notifyChatResult(chat, chatDialog, 2, "network error");
      } else {
        notifyChatResult(chat, chatDialog, 1, e.getDesc());
      }
      // Returns true after a rejected send too.
      return true;
    }
    // Only code 0 changes state. Other codes, missing fields or a null body leave the chat as it
    // was and notify no one.
    if (result != null && result.has("code") && result.has("desc")) {
      int code = result.get("code").getAsInt();
      String desc = result.get("desc").getAsString();
      if (code == 0) {
        chat.setStatus(1);
        chatDialog.setIsSending(1);
        MessageManager.getInstance()
            .updateDialogTimestamps(
                chat.getMsgReference(),
                chatDialog.getAfid(),
                chatDialog.getChatAfid(),
                1);
        notifyChatResult(chat, chatDialog, 0, desc);
      }
    }
    return true;
  }

  /**
   * Emits a single item on the io scheduler and observes it on the Android main thread, so
   * notifyMessageReceived runs there whatever thread handle runs on. The status is 0 for success,
   * 1 for a server rejection and 2 for a network error.
   */
  private void notifyChatResult(Chat chat, ChatDialog dialog, int status, String desc) {
    Observable.create(new ObservableOnSubscribe() {
              @Override
              public void subscribe(ObservableEmitter emitter) {
                emitter.onNext(1);
                emitter.onComplete();
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
              @Override
              public void accept(Object integer) {
                MessageManager.getInstance().notifyMessageReceived(chat, dialog, status, desc);
              }
            });
  }
}
