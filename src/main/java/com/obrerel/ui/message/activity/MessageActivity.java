package com.obrerel.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obrerel.common.base.Marker;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.message.fragment.MessageMainFragment;
import com.obrerel.util.PermissionUtils2;
import com.belnelin.drarelia.R;

import app.permission.PermissionRequester;

/**
 * The messages screen on its own (outside the main tabs): MessageMainFragment, started from the
 * top of its list ("startFrom" extra, 0 when absent).
 */
public class MessageActivity extends TransBaseActivity implements Marker {

    private MessageMainFragment messageFragment;

    /**
     * Hides the fragment's permission tip once the permission is granted; a permanently denied
     * permission leads to the app's settings, as on the main screen.
     */
    private final PermissionRequester.PermissionCallback permissionCallback = new PermissionRequester.PermissionCallback() {
        @Override
        public void onRationaleShown(String permission, int requestCode) {
            PermissionUtils2.openAppPermissionSettings(MessageActivity.this, requestCode);
        }

        @Override
        public void onPermissionStateChanged(String permission, int requestCode, int state, boolean granted) {
            if (granted && messageFragment != null) {
                messageFragment.showPhonePermissionTip(false, MessageActivity.this);
                return;
            }
            if (state == 1 && PermissionUtils2.isSettingEnabled(permission) && !shouldShowRequestPermissionRationale(permission)) {
                PermissionUtils2.openAppPermissionSettings(MessageActivity.this, requestCode);
            } else if (state == 2) {
                PermissionUtils2.saveSettingFlag(permission, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_fragment_container);
        messageFragment = MessageMainFragment.newInstance(this, getIntent().getIntExtra("startFrom", 0));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screens_fragment_host, messageFragment)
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
                PermissionRequester.requestPermission(MessageActivity.this, requestCode, 3, permissionCallback);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                PermissionRequester.requestPermission(MessageActivity.this, requestCode, 2, permissionCallback);
            }
        });
        PermissionRequester.requestPermission(this, 714, 1, permissionCallback);
    }
}
