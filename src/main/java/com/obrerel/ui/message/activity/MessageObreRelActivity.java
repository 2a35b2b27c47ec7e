package com.obrerel.ui.message.activity;

import android.os.Bundle;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.ui.message.fragment.MessageObreRelContainerFragment;
import com.belnelin.drarelia.R;

/**
 * The team notifications screen. MessageObreRelContainerFragment reads "message_child_type" and
 * "type" from this screen's intent.
 */
public class MessageObreRelActivity extends TransBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_fragment_container);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.screens_fragment_host, new MessageObreRelContainerFragment())
                .commitAllowingStateLoss();
    }
}
