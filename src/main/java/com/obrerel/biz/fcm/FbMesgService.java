/*
 * Handles Firebase Cloud Messaging callbacks. A received message with a notification or data
 * payload is routed by its "actionKey" data entry. A live-room action may open a dialog on the top
 * activity. An AI-soulmate URL action sets a preference flag and posts a bus event, then returns
 * without polling. Every other case ends in MessageManager.startPolling. A new token is stored,
 * marked unsynced and queued for binding.
 */
package com.obrerel.biz.fcm;

import android.app.Activity;
import android.text.TextUtils;

import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.model.ActionData;
import com.obrerel.ui.live.fortune.FortuneBoxDialogs;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Map;

import app.core.ActivityStack;
import app.prefs.AppSettings;

public class FbMesgService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        new StringBuilder().append("FbMesgService:").append(msg.getFrom());
        // A message with neither a notification nor data does nothing, not even polling.
        if (msg.getNotification() != null || msg.getData().size() > 0) {

            if(msg.getNotification() != null){
                new StringBuilder().append("FbMesgService Notification Title:")
                        .append(msg.getNotification().getTitle());
                new StringBuilder().append("FbMesgService Notification Body:")
                        .append(msg.getNotification().getBody());
                new StringBuilder().append("FbMesgService Id: ").append(msg.getMessageId());
            }

            Map<String, String> map = msg.getData();
            if(map.get("actionKey") != null && TextUtils.equals(map.get("actionKey"), "AK_GoToLiveRoom")){
                Activity activity = ActivityStack.getInstance().getTopActivity();
                // The string map is serialized to JSON by Gson so that ActionData.fromJson can
                // parse it into typed fields.
                ActionData actionData = ActionData.fromJson(new Gson().toJson(map));
                new StringBuilder().append("onMessageReceived: ").append(actionData.getActionArgs().getIsHighest());
                // With no top activity the dialog is skipped, but polling below still runs.
                if (actionData.getActionArgs().getIsHighest() == 1 && activity != null) {
                    // Firebase calls onMessageReceived on a background thread, so the dialog is
                    // posted to the activity's UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FortuneBoxDialogs.showFcmDialog(activity, actionData);
                        }
                    });
                }
            } else if (map.get("actionKey") != null && TextUtils.equals(map.get("actionKey"), "AK_GoToURL")
                    && TextUtils.equals(ActionData.fromJson(new Gson().toJson(map)).getActionArgs().getItemType(), "AISoulmate")){
                AppSettings.putBoolean("ai_soulmate_new_msg", true);
                LiveEventBus.get("notification_ai_soulmate_new_msg").post(null);
                // Returning here skips startPolling for AI-soulmate messages only.
                return;
            }

            MessageManager.getInstance().startPolling();
        }
    }

    @Override
    public void onNewToken(String token) {
      AppSettings.putString("p_key_fcm_token", token);
      // The token is saved and its sync flag cleared before the bind message is queued.
      AppSettings.putBoolean("p_key_fcm_token_is_sync", false);
      MsgDispatcher.getInstance().enqueue(null, "MSG_BIND_FCM_TOKEN", token);
      new StringBuilder().append("FbMesgService onNewToken: ").append(token);
    }
}
