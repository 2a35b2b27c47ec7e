package com.obrerel.ui.home.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.SafeDialogFragment;

/**
 * Tells the user why an action was refused because they are blocked (the server's reason). The
 * message is kept in the arguments, so it survives recreation.
 */
public class BlockedDialogFragment extends SafeDialogFragment {
    private static final String TAG = "BlockedDialogFragment";
    private static final String KEY_MESSAGE = "message";

    public static BlockedDialogFragment newInstance() {
        BlockedDialogFragment fragment = new BlockedDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setMessage(String message) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString(KEY_MESSAGE, message);
        setArguments(args);
    }

    public void show(Fragment fragment) {
        show(fragment, TAG);
    }

    public void showDialog(FragmentActivity activity) {
        show(activity, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments() != null ? getArguments().getString(KEY_MESSAGE) : null;
        return new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
