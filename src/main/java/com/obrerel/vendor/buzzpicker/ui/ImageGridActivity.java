package com.obrerel.vendor.buzzpicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnelin.drarelia.R;

import java.util.ArrayList;

import picker.ImagePicker;

/**
 * The picture grid page: hosts {@link ImageGridFragment}. Extras: "TAKE" opens the camera at once,
 * "IMAGES" the pictures already chosen, "FROM_TYPE" the page it was opened for (e.g. "Vibes",
 * "Profile"). The choice is returned with result code 1004 under "extra_result_items".
 */
public class ImageGridActivity extends ImageBaseActivity implements View.OnClickListener {

    public String fromType;
    public TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        Intent intent = getIntent();
        fromType = intent.getStringExtra("FROM_TYPE");

        findViewById(R.id.btn_back).setOnClickListener(this);
        doneButton = (TextView) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.choose_pic);
        if (savedInstanceState != null) {
            return;
        }
        boolean takePhoto = intent.getBooleanExtra("TAKE", false);
        ArrayList images = intent.getParcelableArrayListExtra("IMAGES");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, ImageGridFragment.newInstance(images, null, takePhoto))
                .commit();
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
}
