/*
 * Hosts MessageObreRelContainerFragment inside a bottom sheet, placing it in the Material layout
 * container. The fragment's close listener dismisses the sheet.
 */
package com.obrerel.ui.live.dialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.sheet.BaseBottomSheetDialog;
import com.obrerel.ui.message.fragment.MessageObreRelContainerFragment;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

public class MessageFragmentDialog extends BaseBottomSheetDialog {

    MessageObreRelContainerFragment messageFragment;

    public MessageFragmentDialog(){
        super(R.layout.activity_empty_layout);
    }


    protected float getDimAmount() {
        return 0.7f;
    }


    public void onInitData() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void setupContentView() {
        messageFragment = new MessageObreRelContainerFragment();
        // The content type and close listener are set before the fragment is committed, so they
        // are in place when the fragment starts.
        messageFragment.contentType = 100;
        messageFragment.closeListener = this::dismissDialog;
        FragmentManager manager = getChildFragmentManager();
        View rootView = getView();
        if (rootView != null) {
            // Apply the skin to the fragment container
            SkinFactory.getInstance().applyPaletteBackground(rootView.findViewById(com.google.android.material.R.id.layout));
        }
        // The fragment is committed even when the root view is null. In that case only the skin
        // background step is skipped.
        manager.beginTransaction()
                .replace(com.google.android.material.R.id.layout, messageFragment, null)
                .commit();
    }

    public void dismissDialog() {
       dismiss();
    }

}
