package com.obrerel.common.base;

import androidx.fragment.app.FragmentActivity;

/**
 * onRetry, onEvent, onRefresh and onDataReady are empty hooks for subclasses to override.
 */
public abstract class BaseEventFragment extends BaseTrackFragment {


    @Override
    public void onResume() {
        super.onResume();
    }

    public void onRetry(){}
    public void onEvent(Object event){}

    public void onRefresh() {

    }

    public void onDataReady(){}

    /** The activity this fragment is attached to, or null when it is not attached. */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }
}
