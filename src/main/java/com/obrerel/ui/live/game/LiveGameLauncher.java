/*
 * Static helpers that start a game item either by showing a dialog or by posting it on
 * LiveEventBus. Both methods ignore a null item or an empty game id. launchGame branches on
 * display type: 2 shows LiveGameDialog when the activity is usable and stops the voice-room and
 * full-activity games; 3 posts the item to load in the voice room and stops the dialog and
 * full-activity games; other types do nothing. postLeaderCcGameLoad only posts the item on its own
 * channel.
 */
package com.obrerel.ui.live.game;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.image.ImageLoader;
import com.obrerel.ui.live.dialog.LiveGameDialog;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

public abstract class LiveGameLauncher {

    public static void launchGame(LiveGameListItemBean item, FragmentActivity activity) {
        if (item == null || TextUtils.isEmpty(item.getGameId())) {
            return;
        }

        if (item.getScreenDisplayType() == 2) {
            if (!ImageLoader.isContextInvalid(activity)) {
                LiveGameDialog gameDialog = LiveGameDialog.newInstance(item);
                gameDialog.showDialog(activity.getSupportFragmentManager());
                LiveEventBus.get("live_event_stop_voice_room_game").post("");
                LiveEventBus.get("live_event_stop_full_activity_game").post("");
            }
        } else if(item.getScreenDisplayType() == 3){
            LiveEventBus.get("live_event_load_voice_room_game").post(item);
            LiveEventBus.get("live_event_stop_dialog_game").post("");
            LiveEventBus.get("live_event_stop_full_activity_game").post("");
        }

    }


    public static void postLeaderCcGameLoad(LiveGameListItemBean item) {
        if (item == null || TextUtils.isEmpty(item.getGameId())) {
            return;
        }
        LiveEventBus.get("live_event_load_leader_cc_game").post(item);
    }

}
