package com.obrerel.common.base;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * onRetry, onEvent, onRefresh and onDataReady are empty hooks for subclasses to override.
 */
public abstract class BaseEventFragment extends BaseTrackFragment {

    /** The fragment's requests; disposed with the fragment so no reply reaches a dead view. */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }

    public void onRetry(){}
    public void onEvent(Object event){}

    public void onRefresh() {

    }

    public void onDataReady(){}

    /** The context of the activity this fragment is attached to, or null when it is not attached. */
    public android.content.Context getHostContext() {
        return getContext();
    }

    /** The activity this fragment is attached to, or null when it is not attached. */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }
}
