/*
 * Base for image preview screens. It loads the list to page through, either from the intent or
 * from DataCache, and shows it in a pager starting at the requested position. It exposes the
 * pager, the picker singleton, the selected list, the title bar and the count text to subclasses.
 * Subclasses must supply the translucent-flag, image-tap and outside-tap hooks. Picker selection
 * is saved and restored with the activity, and the cache is cleared on destroy unless the items
 * came from the intent.
 */
package com.obrerel.vendor.buzzpicker.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.vendor.buzzpicker.adapter.ImagePageAdapter;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.obrerel.vendor.buzzpicker.view.ViewPagerFixed;
import com.belnelin.drarelia.R;

import picker.DataCache;
import picker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public abstract class ImagePreviewBaseActivity extends ImageBaseActivity {

    protected ImagePageAdapter pageAdapter;
    protected ViewPagerFixed viewPager;
    protected ImagePicker imagePicker;
    protected View titleBackLayout;
    protected TextView countView;

    protected int currentPosition = 0;
    protected ArrayList<ImageItem> imageItems;
    protected List<ImageItem> selectedList;
    protected boolean fromItems = false;
    protected boolean fromNetwork = false;

    protected View bottomLayout;


    /**
     * Called in onCreate before the layout is set, so subclasses can change window flags first.
     */
    public abstract void clearTranslucentFlag();



    @Override
    protected void setTransparentStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clearTranslucentFlag();
        setContentView(R.layout.activity_image_preview);

        //获取传递的图片列表
        currentPosition = getIntent().getIntExtra("selected_image_position", 0);
        // extra_from_items picks the source: a serialized list in the intent, or the current
        // folder's items held in DataCache.
        fromItems = getIntent().getBooleanExtra("extra_from_items", false);
        fromNetwork = getIntent().getBooleanExtra("extra_image_is_from_network", false);
        if (fromItems) {
            imageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        } else {
            this.imageItems = (ArrayList<ImageItem>) DataCache.getInstance().get("dh_current_image_folder_items");
        }

        imagePicker = ImagePicker.getInstance();
        // A live list owned by the picker singleton; subclasses read its size for limits and
        // numbering.
        selectedList = imagePicker.getSelectedList();

        //初始化控件
        titleBackLayout = findViewById(R.id.common_title_back_layout);
        this.bottomLayout = findViewById(R.id.cl_bottom);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBackLayout.getLayoutParams();
        // Offsets the title bar by the status bar height so it sits below the status bar.
        layoutParams.topMargin = MusicApplication.getInstance().getStatusBarHeight();
        titleBackLayout.setLayoutParams(layoutParams);
        titleBackLayout.findViewById(R.id.btn_done).setVisibility(View.GONE);
        // Here back simply finishes, with no result set.
        titleBackLayout.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countView = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.tv_title).setVisibility(View.GONE);


        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);

        // An empty list keeps the adapter and the count text working when no items were found.
        if (imageItems == null) {
            imageItems = new ArrayList<>();
        }

        pageAdapter = new ImagePageAdapter(this, imageItems, fromNetwork);
        pageAdapter.setPhotoViewClickListener(new ImagePageAdapter.PhotoViewClickListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Pager taps are forwarded to the abstract hooks so each subclass decides what a
                // tap does.
                onImageTap();
            }

            @Override
            public void onOutsideTap() {
                ImagePreviewBaseActivity.this.onOutsideTap();
            }
        });
        viewPager.setAdapter(pageAdapter);
        // Jumps to the requested page without animation.
        viewPager.setCurrentItem(currentPosition, false);
        if (imageItems != null) {
            countView.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
        }
    }


    public abstract void onOutsideTap();

    public abstract void onImageTap();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!fromItems) {
            //如果从子页面传递ImageItems，不清空
            DataCache.getInstance().clear();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The picker is a singleton, so its selection state is restored along with the activity's
        // own state.
        ImagePicker.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picker's selection next to the activity state, so both survive process
        // recreation together.
        ImagePicker.getInstance().saveInstanceState(outState);
    }
}
