/*
 * Feeds the image picker grid: an optional camera tile at index 0 (type 0) and image tiles (type
 * 1) sized from the screen width. Selection state lives in the ImagePicker singleton, its
 * path-keyed selected map and each item's checkedSerNum, the 1-based order shown on its checkbox.
 * updateViewsByCheck toggles a tile against the select limit. On deselection it renumbers later
 * selections and updates their visible checkboxes through onImageCancelOtherItemSelected. convert
 * restores the checkbox state from the picker whenever a tile is rebound.
 */
package com.obrerel.vendor.buzzpicker.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.search.adapter.BaseViewHolderEx;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.ToastUtil;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.obrerel.vendor.buzzpicker.ui.ImageGridFragment;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

import picker.ImagePicker;

import keyboard.ImageSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageRecyclerAdapter extends BaseMultiItemQuickAdapter<ImageItem, BaseViewHolderEx> {

    private BaseActivity activity;
    private ImagePicker imagePicker;

    /**
     * Row height for every holder, set once in the constructor from ImageGridFragment.spanCount.
     */
    private int  mImageSize;

    /**
     * Tile side in pixels, recomputed by setItemWidth; convert applies it to both width and
     * height.
     */
    int itemWidth;

    public ImageRecyclerAdapter(BaseActivity context, ArrayList<ImageItem> ts) {
        super(ts);
        this.activity = context;

        mImageSize = ImageSizeUtils.getItemSize(MusicApplication.getInstance(), ImageGridFragment.spanCount, 2);

        imagePicker = ImagePicker.getInstance();
        if (imagePicker.isShowCamera()) {
            // The camera placeholder is inserted before any image, which shifts every image
            // position by one.
            getData().add(0, new ImageItem("camera_image_path", 0, 0));
            addItemType(0, R.layout.adapter_camera_item);
        }
        addItemType(1, R.layout.adapter_image_list_item);

        addChildListener();
        setItemWidth();
    }

    private void addChildListener() {
        addChildClickViewIds(R.id.fl_camera);
        addChildClickViewIds(R.id.iv_thumb);
        addChildClickViewIds(R.id.checkView);
    }


    /**
     * Checked boxes get the skin's fill and a black or white number; unchecked boxes get a 1 dp
     * white outline.
     */
    private void setCheckBoxColor(CheckBox checkBox, boolean checked) {
        GradientDrawable drawable;
        if (checked) {
            drawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.image_item_checked_icon_bg);
            drawable.setColor(SkinAttribute.imgColor2);
            if(!SkinFactory.getInstance().isDarkSkin()) {
                SkinFactory.getInstance().setTextColor2(checkBox, Color.BLACK);
            }else {
                SkinFactory.getInstance().setTextColor2(checkBox, Color.WHITE);
            }
        } else {
            drawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.image_item_unchecked_icon_bg);
            drawable.setStroke(DensityUtil.dp2px(checkBox.getContext(), 1f), Color.WHITE);
        }
        checkBox.setBackground(drawable);
    }

    /**
     * Returns true only when the item's number has fallen below 1, after deselecting it in the
     * picker so the caller can drop it from the map. Otherwise it only shows the new number. A
     * missing view or any exception gives false, and the number is then drawn when the tile is
     * next bound.
     */
    public boolean onImageCancelOtherItemSelected(ImageItem item) {
        try {
            // Header views come before the tiles, so the layout index is offset by their count.
            int addCount = getHeaderLayoutCount();
            CheckBox otherCheckBox = (CheckBox) getViewByPosition(item.position + addCount, R.id.cb_check);
            if(otherCheckBox == null) {
                return false;
            }
            if (item.checkedSerNum < 1) {
                otherCheckBox.setText("");
                imagePicker.addSelectedImageItem(item.position, item, false, false);
                return true;
            } else {
                otherCheckBox.setText("" + item.checkedSerNum);
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public void refreshData(ArrayList<ImageItem> images) {
        getData().clear();
        if (images != null && images.size() > 0) {
            getData().addAll(images);
        }
        // The camera placeholder is added again after every refresh, because clearing the data
        // removed it.
        if (imagePicker.isShowCamera()) {
            getData().add(0, new ImageItem("camera_image_path", 0, 0));
        }
        notifyDataSetChanged();
    }

    public void setItemWidth() {
        // The width is the screen width minus 4 dp and the gaps, split evenly. With 1080 px, 4 dp
        // as 12 px and 2 dp as 6 px, three columns give (1080-12-12)/3 = 352.
        float scale = activity.getResources().getDisplayMetrics().widthPixels;
        int count;
        float margin;
        // trackPaused selects four columns instead of three.
        if (activity.trackPaused) {
            count = 4;
            margin = 2;
        } else {
            count = 3;
            margin = 2;
        }
        this.itemWidth = (int) (scale - DensityUtil.dp2px(activity, 4) - (count - 1) * DensityUtil.dp2px(activity, margin)) / count;
    }

    public void updateViewsByCheck(ImageItem item, int position) {
        int addCount = getHeaderLayoutCount();
        // The checkbox is looked up at position plus the header count; nothing happens when that
        // view is not on screen.
        CheckBox checkBox = (CheckBox) getViewByPosition(position + addCount, R.id.cb_check);
        if(checkBox == null){
            return;
        }else {
            boolean checked = checkBox.isChecked();
            boolean toCheck = !checked;
            int limitCount = imagePicker.getSelectLimit();
            //select limit
            if (!checked) {
                // Only checking is limited: once the selected count reaches the limit, a toast is
                // shown and the box is left unchanged.
                if (imagePicker.getSelectedImages().size() >= limitCount) {
                    int strId = limitCount == 1 ? R.string.select_image_limit_single : R.string.select_image_limit;
                    ToastUtil.showToast(MusicApplication.getInstance().getString(strId, limitCount));
                    return;
                }
            }
            checkBox.setChecked(toCheck);
            setCheckBoxColor(checkBox, toCheck);
            // The picker is updated before the count is read, so the count already includes this
            // toggle.
            imagePicker.addSelectedImageItem(position, item, toCheck, false);
            HashMap<String, ImageItem> selectedMap = imagePicker.getSelectedMap();
            if(selectedMap == null){
                selectedMap = new HashMap<>();
                imagePicker.setSelectedMap(selectedMap);
            }
           if(!checked){
               // A new selection gets the next number: with two images already selected it becomes
               // 3.
               checkBox.setText(String.valueOf(imagePicker.getSelectedCount()));
               item.checkedSerNum = imagePicker.getSelectedCount();
               selectedMap.put(item.path, item);
           }else {
               try {

                   checkBox.setText("");
                   ImageItem cancelItem = null;
                   // The map is keyed by path, and the entry is found by path.
                   Iterator<Map.Entry<String, ImageItem>> selectedIt = selectedMap.entrySet().iterator();
                   while (selectedIt.hasNext()) {
                       Map.Entry<String, ImageItem> entry = selectedIt.next();
                       if (entry != null && entry.getValue() != null) {
                           ImageItem entryItem = entry.getValue();
                           if(entry.getKey() == null ? item.path == null : entry.getKey().equals(item.path)) {
                               selectedIt.remove();
                               cancelItem = entryItem;
                               break;
                           }
                       }
                   }
                   // Every selection numbered after the removed one moves down by one: with A=1,
                   // B=2 and C=3, unchecking B leaves C as 2. If no entry matched, nothing is
                   // renumbered.
                   selectedIt = selectedMap.entrySet().iterator();
                   while (selectedIt.hasNext()) {
                       Map.Entry<String, ImageItem> entry = selectedIt.next();
                       if (entry != null && entry.getValue() != null) {
                           ImageItem entryItem = entry.getValue();
                           if(cancelItem != null && entryItem.checkedSerNum > cancelItem.checkedSerNum) {
                               // Removal goes through the iterator, so the loop stays valid while
                               // entries are dropped.
                               entryItem.checkedSerNum--;
                               //若有回退其它选中
                               if( onImageCancelOtherItemSelected(entryItem))
                                   selectedIt.remove();
                           }
                       }
                   }
               } catch (Exception ex) {
               }
           }

        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolderEx helper, ImageItem item) {
        if (item.getItemType() == 0) {
            // The camera tile is an itemWidth square; image tiles give the root and the thumbnail
            // the same square.
            helper.getViewOrNull(R.id.fl_camera).getLayoutParams().width = this.itemWidth;
            helper.getViewOrNull(R.id.fl_camera).getLayoutParams().height = this.itemWidth;
        } else {
            helper.getViewOrNull(R.id.fl_root).getLayoutParams().width = this.itemWidth;
            helper.getViewOrNull(R.id.fl_root).getLayoutParams().height = this.itemWidth;
            helper.getViewOrNull(R.id.iv_thumb).getLayoutParams().width = this.itemWidth;
            helper.getViewOrNull(R.id.iv_thumb).getLayoutParams().height = this.itemWidth;
        }
        // Layout position, camera tile included. onImageCancelOtherItemSelected finds views by it.
        item.position = helper.layoutPosition();
        if (item.getItemType() == 1) {
            CheckBox checkBox = (CheckBox)helper.getViewOrNull(R.id.cb_check);
            ImageView thumbView = (ImageView) helper.getViewOrNull(R.id.iv_thumb);
            // In single mode the checkbox is hidden; in multi mode its state comes from the
            // picker's selected list and the item's stored number.
            if (imagePicker.isMultiMode()) {
                checkBox.setVisibility(View.VISIBLE);
                if (imagePicker.getSelectedImages().contains(item)) {
                    checkBox.setChecked(true);
                    setCheckBoxColor(checkBox, true);
                    checkBox.setText("" + item.checkedSerNum);
                } else {
                    checkBox.setChecked(false);
                    setCheckBoxColor(checkBox, false);
                    checkBox.setText("");
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }
            ImageLoader.setImage(thumbView ,item.path,
                    R.drawable.default_col_icon);
        }
    }

    @NonNull
    @Override
    public BaseViewHolderEx onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolderEx helper = super.onCreateDefViewHolder(parent, viewType);
        // Every holder's row gets full width and a height of mImageSize at creation; convert later
        // sizes the inner views.
        helper.itemView().setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize));
        return helper;
    }
}
