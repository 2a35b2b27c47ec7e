/*
 * Base for the picker screens that copies the ImagePicker singleton's state into the saved Bundle
 * and back again, so a screen recreated by the system does not find the picker's data empty.
 */
package com.drarelia.common.image.ui;

import android.os.Bundle;

import com.drarelia.common.bp_base.TransBaseActivity;

import picker.ImagePicker;

/**
 * 特殊界面重建时,避免数据对象全部为空的基类处理
 */
public class ImageBaseActivity extends TransBaseActivity {

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ImagePicker.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ImagePicker.getInstance().saveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
