/*
 * Shows a full-screen preview of picked images. The user can toggle selection of the visible page,
 * and selected images are numbered in the order they were picked. It builds on the base preview's
 * pager, item list and shared picker selection. A page change refreshes the check box from the
 * picker, a tap on the check area updates both the picker and the local numbering map, and picker
 * callbacks refresh the done and original-size labels. Back returns the original-size flag as a
 * result, and the next button posts a close event and finishes.
 */
package com.obrerel.vendor.buzzpicker.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import picker.ImagePicker;
import keyboard.ImageSizeUtils;
import keyboard.KeyboardVisibilityListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImagePreviewActivity extends ImagePreviewBaseActivity implements ImagePicker.ImagePickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox originCheckBox;
    private Button doneButton;
    private CheckBox selectCheckBox;
    /**
     * Maps image path to the picked item carrying its order number. It is taken from the picker in
     * onCreate so the numbers shown here stay shared with it, or it is a new empty map when the
     * picker has none.
     */
    public HashMap<String, ImageItem> selectedItems;
    private View bottomBar;
    /**
     * Whether the original-size option is on; it is seeded from the launching intent and handed
     * back on back press.
     */
    private boolean isOrigin = false;
    /**
     * Spacer shown only while the keyboard is up; its height is set once from ImageSizeUtils.
     */
    private View marginBottom;
    private View checkContainer;


    @Override
    public void clearTranslucentFlag() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onOutsideTap() {

    }

    @Override
    public void onImageTap() {
    }

    @Override
    public void onBackPressed() {
        // Hands the original-size flag back to the caller under result code 1005 before closing.
        Intent intent = new Intent();
        intent.putExtra("isOrigin", isOrigin);
        setResult(1005, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the original-size check box is handled. When it is turned on, the sizes of all
        // selected items are summed and formatted, e.g. items of 300 and 200 bytes give a label
        // built from 500 B.
        if (buttonView.getId() == R.id.cb_origin) {
            if (isChecked) {
                long size = 0;
                for (ImageItem item : (ArrayList<ImageItem>) selectedList)
                    size += item.size;
                String fileSize = Formatter.formatFileSize(this, size);
                isOrigin = true;
                originCheckBox.setText(getString(R.string.ip_origin_size, fileSize));
            } else {
                isOrigin = false;
                originCheckBox.setText(getString(R.string.ip_origin));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button id leads anywhere; other clicks do nothing.
        if (id == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base must run first, because viewPager, countView, imageItems and selectedList are
        // all set there.
        super.onCreate(savedInstanceState);
        findViewById(R.id.v_top).setVisibility(View.VISIBLE);
        findViewById(R.id.cl_done).setVisibility(View.VISIBLE);
        // The listener is attached before setChecked below, so a true flag fires onCheckedChanged
        // and fills in the size label at once.
        isOrigin = getIntent().getBooleanExtra("isOrigin", false);
        selectedItems = imagePicker.getSelectedMap();
        if (selectedItems == null) {
            selectedItems = new HashMap<>();
        }
        // Registers for picker selection callbacks; onDestroy removes the registration again.
        imagePicker.addListener(this);

        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setVisibility(View.INVISIBLE);
        doneButton.setTextColor(SkinAttribute.textColor1);
        doneButton.setOnClickListener(this);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.GONE);
        selectCheckBox = findViewById(R.id.cb_check);
        originCheckBox = findViewById(R.id.cb_origin);
        marginBottom = findViewById(R.id.margin_bottom);
        originCheckBox.setText(getString(R.string.ip_origin));
        originCheckBox.setOnCheckedChangeListener(this);
        originCheckBox.setChecked(isOrigin);
        findViewById(R.id.cl_delete).setVisibility(View.GONE);

        // Called once by hand so the done and original-size labels are filled before any picker
        // event arrives.
        onSelectionChanged(0, null, false, false);
        refreshPageInfo();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the shared position current so check taps and refreshes act on the visible
                // page.
                currentPosition = position;
                refreshPageInfo();
            }
        });
        checkContainer = findViewById(R.id.cl_check);
        TextView doneText = findViewById(R.id.tv_done);
        checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps when the list is missing or the position is past its end, e.g.
                // position 3 in a list of 3 items.
                if (imageItems == null || imageItems.size() < currentPosition + 1) {
                    return;
                }
                ImageItem imageItem = imageItems.get(currentPosition);
                int selectLimit = imagePicker.getMaxCount();
                boolean isChecked = selectCheckBox.isChecked();
                boolean select = !isChecked;
                // Unselecting is always allowed, but selecting only while fewer than the limit are
                // picked. With a limit of 9 and 9 picked, a tenth tap shows the limit toast
                // instead.
                if (isChecked || selectedList.size() < selectLimit) {
                    selectCheckBox.setChecked(select);
                    // Numbering runs before the picker is told, so checkedSerNum is computed from
                    // the list size before this item joins the list.
                    updateCheckBox(selectCheckBox, imageItem, select, false);
                    imagePicker.onItemSelected(currentPosition, imageItem, select);
                } else {
                    int messageId;
                    if (selectLimit == 1) {
                        messageId = R.string.ip_select_limit_single;
                    } else {
                        messageId = R.string.ip_select_limit;
                    }
                    ToastUtil.showToast(getString(messageId, selectLimit));
                }
                // The next label shows the selected count and is dimmed to 0.6 alpha when nothing
                // is selected.
                if (selectedList != null && !selectedList.isEmpty()) {
                    doneText.setAlpha(1.0f);
                    doneText.setText(getResources().getString(R.string.next) + "(" + selectedList.size() + ")");
                } else {
                    doneText.setAlpha(0.6f);
                    doneText.setText(R.string.next);
                }
            }
        });

        // Reserves bottom space the first time the keyboard shows; later shows reuse the height
        // already set, because it is no longer zero.
        KeyboardVisibilityListener helper = KeyboardVisibilityListener.attachToActivity(this);
        helper.setCallback(new KeyboardVisibilityListener.KeyboardVisibilityCallback() {
            @Override
            public void onKeyboardShown(int keyboardSize, int keyboardHeight) {
                marginBottom.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = marginBottom.getLayoutParams();
                if (layoutParams.height == 0) {
                    layoutParams.height = ImageSizeUtils.getHeight(ImagePreviewActivity.this);
                    marginBottom.requestLayout();
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                marginBottom.setVisibility(View.GONE);
            }
        });

        // A second helper, attached with mode 2, pads the title and bottom bars on the right by
        // the keyboard height and clears that padding when the keyboard hides.
        KeyboardVisibilityListener activityModeHelper = KeyboardVisibilityListener.attachToActivityWithMode(this, 2);
        activityModeHelper.setCallback(new KeyboardVisibilityListener.KeyboardVisibilityCallback() {
            @Override
            public void onKeyboardShown(int keyboardSize, int keyboardHeight) {
                titleBackLayout.setPadding(0, 0, keyboardHeight, 0);
                bottomBar.setPadding(0, 0, keyboardHeight, 0);
            }

            @Override
            public void onKeyboardHidden(int keyboardSize) {
                titleBackLayout.setPadding(0, 0, 0, 0);
                bottomBar.setPadding(0, 0, 0, 0);
            }
        });
        // The page count text from the base is hidden in this screen.
        countView.setVisibility(View.GONE);
        if (selectedList != null && !selectedList.isEmpty()) {
            doneText.setAlpha(1.0f);
            doneText.setText(getResources().getString(R.string.next) + "(" + selectedList.size() + ")");
        } else {
            doneText.setAlpha(0.6f);
            doneText.setText(R.string.next);
        }
        String type = getIntent().getStringExtra("FROM_TYPE");
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps; with nothing selected a tap does nothing.
                if (CommonUtils.isQuickClick()) {
                    return;
                }
                if (selectedList != null && !selectedList.isEmpty()) {
                    // Posts a preview_close event with no payload for other listeners, then
                    // finishes this screen.
                    LiveEventBus.get("preview_close").post(null);
                    if (TextUtils.equals(type, "Vibes")) {
                    } else if (TextUtils.equals(type, "Profile")) {
                    } else if (TextUtils.equals(type, "Other")) {
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the picker before the base clears the data cache.
        imagePicker.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onItemCancelled(ImageItem item) {

    }

    @Override
    public void onSelectionChanged(int currentImgCount, ImageItem data, boolean selected, boolean isCheckedItem) {
        // The done label shows the selected count against the maximum, or the plain complete text
        // when nothing is picked. The original-size total is recomputed only while that option is
        // on.
        if (imagePicker.getSelectedCount() > 0) {
            doneButton.setText(getString(R.string.ip_select_complete, imagePicker.getSelectedCount(), imagePicker.getMaxCount()));
        } else {
            doneButton.setText(getString(R.string.ip_complete));
        }
        if (originCheckBox.isChecked()) {
            long size = 0;
            for (ImageItem item : (ArrayList<ImageItem>) selectedList)
                size += item.size;
            String fileSize = Formatter.formatFileSize(this, size);
            originCheckBox.setText(getString(R.string.ip_origin_size, fileSize));
        }
    }

    /**
     * Syncs the check box with the picker's state for the current page and updates the position
     * text, e.g. index 1 of five items reads as 2 of 5. It does nothing when the position is past
     * the list.
     */
    private void refreshPageInfo() {
        if (imageItems != null && imageItems.size() >= currentPosition + 1) {
            ImageItem imageItem = imageItems.get(currentPosition);
            boolean selected = imagePicker.isItemSelected(imageItem);
            selectCheckBox.setChecked(selected);
            updateCheckBox(selectCheckBox, imageItem, selected, true);
            countView.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
        }
    }

    /**
     * Draws the check box and keeps the numbering in selectedItems consistent. With isRefresh it
     * only reads existing numbers. Without it, selecting assigns the next number, and unselecting
     * removes the item and shifts later numbers down.
     */
    private void updateCheckBox(CheckBox checkBox, ImageItem imageItem, boolean selected, boolean isRefresh) {
        GradientDrawable background;
        if (selected) {
            background = (GradientDrawable) getResources().getDrawable(R.drawable.image_item_checked_icon_bg);
            background.setColor(SkinAttribute.imgColor2);
            if (isRefresh) {
                // On refresh the shown number is looked up by path; if no entry matches, the text
                // is left unchanged.
                for (Map.Entry<String, ImageItem> entry : selectedItems.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && TextUtils.equals(entry.getKey(), imageItem.path) && selected) {
                        checkBox.setText("" + entry.getValue().checkedSerNum);
                        break;
                    }
                }
                checkBox.setBackground(background);
                return;
            }
            // The new number is one past the current selected count, e.g. 3 when two are picked,
            // because the picker has not yet added this item.
            imageItem.checkedSerNum = selectedList != null ? selectedList.size() + 1 : 1;
            selectedItems.put(imageItem.path, imageItem);
            checkBox.setText("" + imageItem.checkedSerNum);
        } else {
            // mutate gives this drawable its own state, so the stroke change does not alter other
            // users of the same resource.
            background = (GradientDrawable) getResources().getDrawable(R.drawable.image_item_unchecked_icon_bg).mutate();
            background.setStroke(DensityUtil.dp2px(checkBox.getContext(), 1.0f), SkinAttribute.textColor4);
            checkBox.setText("");
            if (!isRefresh) {
                // Removes the unselected item by path and keeps it, so the number it freed is
                // known.
                Iterator<Map.Entry<String, ImageItem>> iterator = selectedItems.entrySet().iterator();
                ImageItem targetImageItem = null;
                while (iterator.hasNext()) {
                    Map.Entry<String, ImageItem> entry = iterator.next();
                    if (!TextUtils.isEmpty(entry.getKey()) && TextUtils.equals(entry.getKey(), imageItem.path)) {
                        iterator.remove();
                        targetImageItem = entry.getValue();
                        break;
                    }
                }
                // Each item numbered above the freed one moves down by one, e.g. removing number 2
                // from 1, 2, 3 leaves 1, 2. Each changed item is pushed back to the picker.
                Iterator<Map.Entry<String, ImageItem>> iterators = selectedItems.entrySet().iterator();
                while (iterators.hasNext()) {
                    ImageItem item = iterators.next().getValue();
                    if (item != null && targetImageItem != null && item.checkedSerNum > targetImageItem.checkedSerNum) {
                        item.checkedSerNum = item.checkedSerNum - 1;
                        if (item.checkedSerNum < 1) {
                            iterators.remove();
                        }
                        imagePicker.updateItem(item);
                    }
                }
            }
        }
        checkBox.setBackground(background);
    }
}
