package com.obrerel.common.base;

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
}
