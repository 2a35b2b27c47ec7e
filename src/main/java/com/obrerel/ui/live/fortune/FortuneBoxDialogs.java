/*
 * Two entry points for fortune box dialogs. checkAndShow asks the main API for the current room's
 * fortune box on an IO thread. Back on the main thread, it replaces any previous claim dialog with
 * a new ClaimFortuneDialog. The request's Disposable and the dialog are kept in static fields, so
 * dismissCurrent can cancel the request and close the dialog from elsewhere. showFcmDialog shows a
 * separate, untracked dialog for a pushed chest notification, whose claim button leads into the
 * sender's room.
 */
package com.obrerel.ui.live.fortune;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.ActionData;
import com.obrerel.model.net.BaseBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveFortuneBoxInfo;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.web.ActionNavigator;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;
import app.core.ActivityStack;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class FortuneBoxDialogs {

    /**
     * Only the latest subscription is kept; a second checkAndShow overwrites it in onSubscribe.
     */
    private static Disposable disposable;
    /**
     * At most one claim dialog is referenced; handleResult dismisses a visible one before storing
     * the new one.
     */
    private static ClaimFortuneDialog dialog;

    public static void checkAndShow(FragmentManager fragmentManager, LantaRenDelegate lantaRenDelegate, ValueCallback2 onClaimed) {
        ApiManager.getMainApi().checkFortuneBoxInfo(lantaRenDelegate.getRoomLiveNumber(), lantaRenDelegate.getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<LiveFortuneBoxInfo>>() {
                    @Override
                    protected void onDone(BaseBean<LiveFortuneBoxInfo> info) {
                        handleResult(info);
                    }

                    @Override
                    protected void onException(ResultException exception) {
                        // On failure the request is disposed, and the error text is toasted only
                        // when a top activity exists and is still usable.
                        disposable.dispose();
                        if (ActivityStack.getInstance().getTopActivity() == null
                                || ImageLoader.isContextInvalid(ActivityStack.getInstance().getTopActivity())) {
                            return;
                        }

                        ToastUtils2.showToast(exception.getDesc());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }
                    // Results that arrive after the top activity is gone or invalid are dropped. A
                    // response with null data leaves any existing dialog in place.
                    private void handleResult(BaseBean<LiveFortuneBoxInfo> info) {
                        if (ActivityStack.getInstance().getTopActivity() == null
                                || ImageLoader.isContextInvalid(ActivityStack.getInstance().getTopActivity())) {
                            return;
                        }
                        disposable.dispose();
                        LiveFortuneBoxInfo fortuneBoxInfo = info.data;
                        if (fortuneBoxInfo != null) {
                            if (dialog != null) {
                                if (dialog.isVisible()) {
                                    dialog.dismiss();
                                }

                                dialog = null;
                            }

                            dialog = ClaimFortuneDialog.newInstance(fragmentManager, fortuneBoxInfo, lantaRenDelegate, onClaimed);
                        }
                    }
                });


    }

    /**
     * Cancels a pending check, closes the tracked claim dialog and clears both fields. Any
     * exception from dismissal is ignored, so callers need no guard.
     */
    public static void dismissCurrent() {
        try {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception ignore) {

        }

    }

    public static void showFcmDialog(Activity mContext, ActionData actionData) {
        // This local dialog shadows the static field, so dismissCurrent does not close it.
        Dialog dialog = new Dialog(mContext, R.style.Dialog_Create );
        DialogUtils2.setupDialogWindow(dialog, mContext, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.fortune_box_fcm_dialog);
        dialog.show();

        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.iv_user_icon);
        dialog.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Null listeners still make the inner panels clickable, so only taps outside them, on
        // rl_root, close the dialog.
        dialog.findViewById(R.id.rl_main).setOnClickListener(null);
        dialog.findViewById(R.id.rl_top).setOnClickListener(null);
        ImageLoader.setImage(ivIcon, ItemCache.getInstance().getApiUrl(actionData.getActionArgs().getSenderAvatar()), R.drawable.live_fortune_user_default_icon);
        tvContent.setText(mContext.getResources().getString(R.string.received_threasure_chest));
        dialog.findViewById(R.id.tv_claim_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The condition reads as: in a room, and either a launch intent is held or the
                // room activity is on top. A host in that state cannot leave for another room, so
                // the dialog closes with a toast.
                if (LiveRoomState.getInstance().hasRoomCode() && LiveRoomState.getInstance().hasLaunchIntent()
                        || (LiveRoomState.getInstance().hasRoomCode() && ActivityStack.getInstance().getTopActivity() instanceof LantaRenActivity)
                ) {
                    if (LiveRoomState.getInstance().isRoomHost()) {
                        dialog.dismiss();
                        ToastUtils2.showToastByResId(R.string.not_able_join_other_rooms);
                        return;
                    }
                }
                if (LiveRoomState.getInstance().hasRoomCode() && ActivityStack.getInstance().getTopActivity() instanceof LantaRenActivity) {
                    // Already in the chest's room, so there is nothing to navigate; the dialog
                    // just closes.
                    if (TextUtils.equals(LiveRoomState.getInstance().getRoomCode(), actionData.getActionArgs().getRoomID())) {
                        dialog.dismiss();
                        return;
                    }
                    // Otherwise the current room activity is finished, and navigation runs 500 ms
                    // later from the main activity rather than from the finishing screen.
                    ActivityStack.getInstance().getTopActivity().finish();
                    tvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActionNavigator.handleActionWithLogin(ActivityStack.getInstance().getMainActivity(), actionData, new SourceEvtData(), false);
                        }
                    }, 500);
                } else {
                    // Not inside a room activity, so navigation happens right away.
                    ActionNavigator.handleActionWithLogin(ActivityStack.getInstance().getMainActivity(), actionData, new SourceEvtData(), false);
                }
                // Reached in both navigation paths; the host and same-room cases close the dialog
                // themselves before returning.
                dialog.dismiss();
            }
        });
    }
}
