package com.obrerel.vendor.buzzpicker.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One picture of the image picker: the file and its size, where it stands in the grid, and its
 * number among the chosen pictures (0: not chosen).
 */
public class ImageItem implements Serializable, MultiItemEntity {

    public String name;       // file name
    public String path;       // absolute path
    public String tempPath;   // compressed or cropped copy, when one was made
    public long size;         // bytes
    public int width;
    public int height;
    public String mimeType;
    public long addTime;      // when it was added to the media store
    public int position;      // place in the grid
    public int checkedSerNum; // 1-based number among the chosen pictures, 0 when not chosen
    public int resId;         // drawable resource, for built-in pictures
    /** 0: the camera tile of the grid, 1: a picture. */
    public int itemType = 1;

    public ImageItem() {
    }

    public ImageItem(String path, int itemType, int position) {
        this.path = path;
        this.itemType = itemType;
        this.position = position;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPath() {
        return path;
    }

    /** Two items are the same picture when their paths are equal (ignoring case). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        return path != null && path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
