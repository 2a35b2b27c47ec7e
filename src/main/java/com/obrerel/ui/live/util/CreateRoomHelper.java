/*
 * Starts a user's own live room after leaving the current one. gotoStartVideo asks LiveRoomState
 * to leave, passing a shared callback whose onSuccess leads to startLiveOrLogin. A signed-in user
 * gets a new room opened on the top activity; anyone else gets a login dialog there instead.
 */
package com.obrerel.ui.live.util;

import android.app.Activity;

import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.room.LantaRenActivity;

import analytics.LiveEventTracker;
import app.core.ActivityStack;
import app.image.ImageLoader;
import app.live.room.LiveRoomCallback;
import app.live.state.LiveRoomState;

import java.util.ArrayList;

public abstract class CreateRoomHelper {

    /**
     * Created once and reused for every gotoStartVideo call. It holds no per-call state, so
     * several leave requests all end in the same start-or-login step.
     */
    private static LiveRoomCallback startLiveCallback = new LiveRoomCallback() {
        @Override
        public void onSuccess() {
            onLivePermissionSuccess();
        }
    };

    static void onLivePermissionSuccess(){
        startLiveOrLogin();
    }

    private static void startLiveOrLogin(){
        if (UserSessionManager.getInstance().isAuthenticated()){
            openCreateRoom();
        }else {
            // The login dialog needs a live activity. If the top of the stack is missing or
            // unusable, the call returns and nothing is shown.
            Activity currentActivity = ActivityStack.getInstance().getTopActivity();
            if (ImageLoader.isContextInvalid(currentActivity)) {
                return;
            }
            DialogUtils2.showLoginDialogWithSource(currentActivity, 0);
        }
    }

    private static void openCreateRoom(){
        // The room opens only on a valid top activity. The click is tracked below either way, so a
        // count may have no room behind it.
        Activity currentActivity = ActivityStack.getInstance().getTopActivity();
        if (!ImageLoader.isContextInvalid(currentActivity)) {
            // The signed-in user's own id is the one entry in the manager list, which makes the
            // creator a manager of the room.
            ArrayList<String> managerUserIds = new ArrayList<>();
            managerUserIds.add(UserSessionManager.getInstance().getUserId());
            EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
            otherParams.setVisitSource("Create_Room");
            otherParams.setCreate(true);
            otherParams.setMediaType(1);
            otherParams.setDefaultStartLivePosition(1);
            SourceSetSingleton.getInstance().setSourceSet("drarelia", "drarelia");
            // otherParams marks the launch as a creation with source "Create_Room". The positional
            // arguments are passed as they stand.
            LantaRenActivity.startRoom(currentActivity, managerUserIds, false, -1, true, 0, 0, otherParams);
        }
        LiveEventTracker.getInstance().trackButtonClick(21044);
    }

    public static void gotoStartVideo(){
        // The leave call is tagged "live_goto_start_video", and startLiveCallback is handed over
        // to be run after it.
        LiveRoomState.getInstance().leaveRoom(startLiveCallback, false, "live_goto_start_video");
    }
}
