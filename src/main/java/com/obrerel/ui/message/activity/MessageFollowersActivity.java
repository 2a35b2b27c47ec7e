package com.obrerel.ui.message.activity;

import android.os.Bundle;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.message.fragment.MessageFollowerFragment;
import com.belnelin.drarelia.R;

/**
 * The new followers notifications screen (MessageFollowerFragment).
 */
public class MessageFollowersActivity extends TransBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_fragment_container);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screens_fragment_host, MessageFollowerFragment.newInstance())
                .commitAllowingStateLoss();
    }
}
