package com.obrerel.vendor.buzzpicker.ui;

import android.os.Bundle;

import com.obrerel.common.base.TransBaseActivity;

import picker.ImagePicker;

/**
 * Base of the picker's pages: the picker's state is saved with the page and restored when the
 * page is recreated, so the choice survives the process being killed.
 */
public abstract class ImageBaseActivity extends TransBaseActivity {

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ImagePicker.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ImagePicker.getInstance().saveInstanceState(outState);
    }
}
