/*
 * Keeps LiveLogActivity's path field in step with the spinner, then rescans on an IO thread.
 * Choosing position n writes logDirs[n] into the text field on the main thread, before the
 * background scan reads it.
 */
package com.obrerel.ui.setting;

import io.reactivex.Observable;
import android.view.View;
import android.widget.AdapterView;

import io.reactivex.schedulers.Schedulers;


class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    final LiveLogActivity activity;

    SpinnerItemListener(LiveLogActivity activity) {
        this.activity = activity;
    }

    /**
     * The argument is ignored, because scanFiles reads the path from the text field just set.
     */
    private void rescanPath(String url) {
        activity.scanFiles(null);
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        activity.urlEdit.setText(activity.logDirs[position]);
        Observable.just("").observeOn(Schedulers.io())
                .doOnNext(s -> rescanPath(s))
                .subscribe();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
