package com.obrerel.ui.buzz;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures of a buzz or profile, one page each. Extras: IMAGE_INFO (the list of
 * ImageInfo), CURRENT_ITEM (the page shown first) and IS_DISPLAY_SAVE (whether pages offer the save
 * button). A tap on or beside a picture closes the screen.
 */
public class ImagePreviewActivity extends TransBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzz_img_preview);
        Bundle extras = getIntent().getExtras();
        List<ImageInfo> images = new ArrayList<>();
        int currentItem = 0;
        boolean displaySave = false;
        if (extras != null) {
            Object info = extras.getSerializable("IMAGE_INFO");
            if (info instanceof List) {
                images.addAll((List<ImageInfo>) info);
            }
            currentItem = extras.getInt("CURRENT_ITEM", 0);
            displaySave = extras.getBoolean("IS_DISPLAY_SAVE", false);
        }
        if (images.isEmpty()) {
            finish();
            return;
        }
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, images);
        adapter.setIsDisPlaySave(displaySave);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(Math.min(currentItem, images.size() - 1));
    }

    /** A tap on or beside a picture. */
    public void onPhotoTap() {
        finish();
        overridePendingTransition(0, 0);
    }
}
