package com.obrerel.ui.message.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.message.fragment.MessageChatDetailFragment;
import com.obrerel.util.PermissionUtils2;
import com.belnelin.drarelia.R;

import app.permission.PermissionRequester;

/**
 * The conversation with one user, shown by MessageChatDetailFragment. The fragment reads the
 * conversation from its static fields, which the start methods set before the screen opens.
 */
public class MessageChatDetailActivity extends TransBaseActivity {

    private MessageChatDetailFragment detailFragment;

    /**
     * Hides the fragment's permission tip once the permission is granted; a permanently denied
     * permission leads to the app's settings, as on the main screen.
     */
    private final PermissionRequester.PermissionCallback permissionCallback = new PermissionRequester.PermissionCallback() {
        @Override
        public void onRationaleShown(String permission, int requestCode) {
            PermissionUtils2.openAppPermissionSettings(MessageChatDetailActivity.this, requestCode);
        }

        @Override
        public void onPermissionStateChanged(String permission, int requestCode, int state, boolean granted) {
            if (granted && detailFragment != null && detailFragment.isAdded()) {
                detailFragment.showPermissionTip(false);
                return;
            }
            if (state == 1 && PermissionUtils2.isSettingEnabled(permission) && !shouldShowRequestPermissionRationale(permission)) {
                PermissionUtils2.openAppPermissionSettings(MessageChatDetailActivity.this, requestCode);
            } else if (state == 2) {
                PermissionUtils2.saveSettingFlag(permission, true);
            }
        }
    };

    public static void startChat(Context context, ChatUser chatUser) {
        startChatWithSource(context, chatUser, "");
    }

    public static void startChatWithSource(Context context, ChatUser chatUser, String sourcePage) {
        if (context == null || chatUser == null) {
            return;
        }
        MessageChatDetailFragment.chatAfid = chatUser.getAfid();
        MessageChatDetailFragment.chatUser = chatUser;
        MessageChatDetailFragment.sourcePage = sourcePage;
        Intent intent = new Intent(context, MessageChatDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_fragment_container);
        detailFragment = new MessageChatDetailFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screens_fragment_host, detailFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Asks for the permission of the fragment's tip (type 714, notifications), in the three
     * stages of PermissionRequester.
     */
    public void requestStoragePermission() {
        setPermissionHandler(new PermissionRequester.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                PermissionRequester.requestPermission(MessageChatDetailActivity.this, requestCode, 3, permissionCallback);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                PermissionRequester.requestPermission(MessageChatDetailActivity.this, requestCode, 2, permissionCallback);
            }
        });
        PermissionRequester.requestPermission(this, 714, 1, permissionCallback);
    }
}
