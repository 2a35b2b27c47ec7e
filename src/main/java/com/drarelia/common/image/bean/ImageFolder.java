/*
 * Holds one image folder: its name, path, cover item and image items; two folders are equal when
 * path and name match ignoring case.
 */
package com.drarelia.common.image.bean;

import com.obrerel.vendor.buzzpicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name; // 当前文件夹的名字
    public String path; // 当前文件夹的路径
    public ImageItem cover; // 第一张图片当做封面
    public ArrayList<ImageItem> images; // 当前文件夹下所有图片的集合

    /**
     * 判断路径和名字是否相等
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Reached only when the cast fails, so other types compare by identity.
        return super.equals(o);
    }
}
