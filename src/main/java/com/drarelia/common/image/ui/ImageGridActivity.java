/*
 * Hosts an ImageGridFragment built from the "IMAGES" and "TAKE" intent extras and owns the top
 * bar's done button. Other code toggles and relabels the button through setDoneEnabled,
 * updateDoneButton and setDoneVisibility. Pressing done returns ImagePicker's selected images
 * under "extra_result_items" with result code 1004, while back simply finishes.
 */
package com.drarelia.common.image.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarelia.common.R;

import java.util.ArrayList;

import com.obrerel.vendor.buzzpicker.ui.ImageGridFragment;

import utils.DensityUtils;

import picker.ImagePicker;

/**
 * 网格显示图片主界面
 */
public class ImageGridActivity extends ImageBaseActivity implements View.OnClickListener {

    public TextView doneButton;

    /**
     * Enabling attaches this activity as the click listener and disabling detaches it, so the
     * listener always follows the enabled state set here.
     */
    public final void setDoneEnabled(boolean enable) {
        int normalColor; // 背景颜色
        doneButton.setEnabled(enable);
        if (enable) {
            normalColor = getResources().getColor(R.color.common_imgcolor2_b);
            doneButton.setTextColor(getResources().getColor(R.color.common_bgcolor5_b));
            this.doneButton.setOnClickListener(this);
        } else {
            normalColor = getResources().getColor(R.color.common_imgcolor5_b);
            doneButton.setTextColor(getResources().getColor(R.color.common_textcolor7_b));
            this.doneButton.setOnClickListener(null);
        }
        // The rounded 4dp background is built once and later only recolored, so any background
        // already on the button must be a GradientDrawable or the cast fails.
        if (doneButton.getBackground() == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dp2px(4f));
            gradientDrawable.setColor(normalColor);
            doneButton.setBackground(gradientDrawable);
        } else {
            GradientDrawable background = (GradientDrawable) doneButton.getBackground();
            background.setColor(normalColor);
        }
    }

    /**
     * Sets the label, then routes through setDoneEnabled so colors and listener match the new
     * state.
     */
    public void updateDoneButton(boolean enable, String text) {
        doneButton.setEnabled(enable);
        doneButton.setText(text);
        if (enable) {
            setDoneEnabled(true);
        } else {
            setDoneEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);

        // 初始化控件
        findViewById(R.id.btn_back).setOnClickListener(this);
        doneButton = (TextView) findViewById(R.id.btn_done);
        // On a fresh start this listener is removed again by setDoneEnabled(false) below.
        doneButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.choose_pic);
        // After recreation the fragment manager restores the grid fragment itself, so adding
        // another would duplicate it; setDoneEnabled is skipped, leaving the listener set above.
        if (savedInstanceState != null) {
            return;
        } else {
            setDoneEnabled(false);
        }
        // 初始化当前页面的状态
        Intent intent = getIntent();
        boolean isOrigin = intent.getBooleanExtra("TAKE", false);
        ArrayList images = intent.getParcelableArrayListExtra("IMAGES");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, ImageGridFragment.newInstance(images, null, isOrigin))
                .commit();
    }

    public void setDoneVisibility(int visibility) {
        doneButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_done) {
            Intent intent = new Intent();
            intent.putExtra("extra_result_items", ImagePicker.getInstance().getSelectedImages());
            setResult(1004, intent);
            finish();
        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
