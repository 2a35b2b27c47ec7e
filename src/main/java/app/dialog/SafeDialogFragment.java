/*
 * DialogFragment that swallows exceptions from dismiss, dismissAllowingStateLoss, onDestroyView
 * and onDismiss. It adds show overloads that take a Fragment or an Activity. These overloads
 * return early for an invalid context or an activity that is not a FragmentActivity. They set
 * DialogFragment's private show flags by reflection, then add the fragment with
 * commitAllowingStateLoss.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.image.ImageLoader;

import java.lang.reflect.Field;

public class SafeDialogFragment extends DialogFragment {

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
        }
    }

    public void show(Fragment fragment, String tag) {
        // A fragment with no activity passes null on, which fails the instanceof check below and
        // returns.
        if (fragment == null) return;
        show(fragment.getActivity(), tag);
    }

    public void show(Activity activity, String tag) {
        if (ImageLoader.isContextInvalid(activity) || !(activity instanceof FragmentActivity))
            return;
        try {
            // Set the private show state by reflection before adding the fragment
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
