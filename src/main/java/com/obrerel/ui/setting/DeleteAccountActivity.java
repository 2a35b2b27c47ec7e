/*
 * Lets a signed-in user delete the account. The screen shows the session user's avatar, name and
 * uid, a description whose profile-page link opens the profile editor, and a delete button that
 * opens a confirmation dialog. Depending on the account type and the linked names, confirming
 * either calls deleteAccount directly or first opens DeleteAccountConfirmPwdActivity under request
 * 1001. deleteAccount sends the delete request off the main thread, and on success it logs out and
 * closes with RESULT_OK; an event-bus notification can trigger it too.
 */
package com.obrerel.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.User;
import com.obrerel.model.net.CommonCode;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.profile.activity.MyProfileEditActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import login.FacebookLogin;
import login.GoogleCredentialLogin;
import io.reactivex.schedulers.Schedulers;
import app.image.ImageLoader;
import ui.live.playbar.PlayCtrlBarFragment;
import skin.SkinHelper;

public class DeleteAccountActivity extends TransBaseActivity  implements View.OnClickListener {

    private FacebookLogin thirdPartyAuthHelper;
    private GoogleCredentialLogin secondaryAuthHelper;

    Dialog confirmDialog;

    /**
     * Time of the last accepted click on this activity's buttons, used for the 500 ms debounce in
     * onClick.
     */
    long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);

        ImageView userCover = findViewById(R.id.iv_user_cover);
        TextView tvAccountName = findViewById(R.id.tv_account_name);
        TextView tvBoomId = findViewById(R.id.tv_boom_id);
        TextView tvTitle =  findViewById(R.id.tv_title);
        TextView tvDelAccountDesc =  findViewById(R.id.tv_del_account_desc);


        tvTitle.setText(R.string.delete_account);

        // The header fields are filled only when a session user exists; otherwise the layout's
        // defaults stay.
        User user = UserSessionManager.getInstance().getUserCopy();
        if (user != null) {
            String avatarUrl = user.getAvatar("_80_80.");
            avatarUrl = ItemCache.getInstance().getApiUrl(avatarUrl);
            ImageLoader.setImageWithPlaceholder(userCover,
                    avatarUrl, getResources().getDrawable(R.drawable.icon_user_default));
            tvAccountName.setText(user.getUserName());
            tvBoomId.setText(getResources().getString(R.string.boom_id) + ": " + user.getUid());
        }

        // commitAllowingStateLoss lets the fragment be added even if the activity state was
        // already saved, but then the change may be lost on restore.
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.container_play_ctrl_bar, PlayCtrlBarFragment.newInstance(true), "PlayCtrlBarFragment")
                .commitAllowingStateLoss();

        // Lowercased before it is both put into the text and searched for, so indexOf compares the
        // same string.
        String profilePage = getResources().getString(R.string.profile_page).toLowerCase();
        SpannableString desc = new SpannableString(getResources().getString(R.string.will_delete_account_desc) + " " + profilePage + ".");
        // indexOf finds the first occurrence, so if the description already holds these words, the
        // link starts there. The span ends at length-1, leaving out the trailing period: in "...
        // your profile page." only "profile page" is linked.
        int index = desc.toString().indexOf(profilePage);
        if (index > -1){
            desc.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent(DeleteAccountActivity.this, MyProfileEditActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(SkinAttribute.imgColor2);
                    ds.setUnderlineText(false);
                }
            }, index, desc.toString().length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvDelAccountDesc.setText(desc);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the link
        // does not respond.
        tvDelAccountDesc.setMovementMethod (LinkMovementMethod.getInstance());

        observeDeleteAccountAction();
    }

    private void observeDeleteAccountAction() {
        // Deletes the account when this event arrives, but only while a session user exists,
        // because deleteAccount uses the user without a null check.
        LiveEventBus.get("notification_twitter_oauth2_delete_account_action").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                User user = UserSessionManager.getInstance().getUser();
                if (user != null) {
                    deleteAccount();
                }
            }
        });
    }

    private void showConfirmDialog() {
        // A new dialog is built on each call and replaces the reference; onActivityResult
        // dismisses whichever dialog confirmDialog holds.
        confirmDialog = new Dialog(this, R.style.Dialog_Fullscreen);
        confirmDialog.setContentView(R.layout.delete_account_confirm_dialog);
        DialogUtils2.setupDialogWindow(confirmDialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        View content = confirmDialog.findViewById(R.id.rl_content);
        SkinHelper.getInstance().applySkin(content);
        SkinFactory.getInstance().applyDialogBackground(content);
        confirmDialog.getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        confirmDialog.show();

        content.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps. The dialog is dismissed before the session check, so it
                // closes even when no user is found.
                if (CommonUtils.isQuickClick()) {
                    return;
                }
                confirmDialog.dismiss();
                User user = UserSessionManager.getInstance().getUser();
                if (user == null) {
                    return;
                }
                // Email accounts always confirm by password. Other accounts skip the password step
                // when getGonm, getTwnm or getFbnm is non-empty, and otherwise go to the password
                // screen too. Both routes use request 1001, which onActivityResult checks.
                if (TextUtils.equals(UserSessionManager.getInstance().getAccountType(), "byEmail")) {
                    Intent intent = new Intent(DeleteAccountActivity.this, DeleteAccountConfirmPwdActivity.class);
                    startActivityForResult(intent, 1001);
                } else {
                    if (!TextUtils.isEmpty(user.getGonm()) || !TextUtils.isEmpty(user.getTwnm()) || !TextUtils.isEmpty(user.getFbnm())) {
                        deleteAccount();
                    } else {
                        Intent intent = new Intent(DeleteAccountActivity.this, DeleteAccountConfirmPwdActivity.class);
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });

        content.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });

        content.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
    }

    private void deleteAccount() {
        // Precondition: a session user exists, which both callers check through getUser.
        User user = UserSessionManager.getInstance().getUserCopy();
        String cc = UserSessionManager.getInstance().getPhoneCountryCode();
        String phone = user.getPhone();
        String accountType = UserSessionManager.getInstance().getAccountType();
        String accountName = UserSessionManager.getInstance().getAccountName();
        String authorizeCode ="";
        // Sends the request on the io scheduler and delivers onDone or onException on the main
        // thread, where the toast and finish calls run.
        ApiManager.getApi().deleteUser(accountName, accountType, cc, phone, authorizeCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<CommonCode>() {

                    @Override
                    protected void onDone(CommonCode datas) {
                        onDeleteSuccess(datas);
                    }

                    protected void onDeleteSuccess(CommonCode datas) {
                        ToastUtil.showToastByResId(R.string.deleted);
                        UserSessionManager.getInstance().logout(true, false);
                        setResult(Activity.RESULT_OK);
                        finish();


                    }

                    @Override
                    protected void onException(ResultException exception) {
                        // A failure only shows the exception's description, and the screen stays
                        // open for another attempt.
                        ToastUtil.showToast(exception.getDesc());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A successful password confirmation already deleted the account, so the result is
            // passed through and the screen closes.
            if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
                setResult(resultCode);
                finish();
            } else {
                // Any other result goes to whichever login helpers are non-null, and an open
                // confirmation dialog is closed.
                if (thirdPartyAuthHelper != null) {
                    thirdPartyAuthHelper.handleActivityResult(requestCode, resultCode, data);
                }

                if (secondaryAuthHelper != null) {
                    secondaryAuthHelper.handleActivityResult(requestCode, resultCode, data);
                }

                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        // Debounce shared by both buttons: after an accepted tap at 1000 ms, a tap at 1300 ms is
        // ignored and one at 1600 ms goes through, since only accepted taps update lastClickTime.
        long cTime = System.currentTimeMillis();
        if (cTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = cTime;

        if (v.getId() == R.id.iv_delete) {
            // The confirmation dialog opens only for an authenticated session; otherwise a
            // not-logged-in toast is shown.
            if (UserSessionManager.getInstance().isAuthenticated()) {
                showConfirmDialog();
            } else {
                ToastUtil.showToastByResId(R.string.activity_no_login);
            }
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
