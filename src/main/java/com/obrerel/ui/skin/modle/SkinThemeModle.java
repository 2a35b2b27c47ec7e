package com.obrerel.ui.skin.modle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.storage.cache.CacheFileManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A downloadable theme (type 3), as the skin detail request returns it: its id, title, price,
 * four screenshots (sct1..sct4), the source to download and the theme colours. The downloaded
 * source is a zip of images kept under the skin directory; an entry named after a drawable
 * (drawablebg1.jpg, drawableimg2.png, ...) supplies that drawable.
 */
public class SkinThemeModle extends ColorModle {
    private String skId;
    private String title;
    private String descr;
    private String sourceId;
    private int sourceSize;
    private String iconID;
    private int price;
    private String unit;
    private String sct1;
    private String sct2;
    private String sct3;
    private String sct4;
    private int skinVersion;

    public File getSkinFile() {
        return new File(CacheFileManager.getSkinPath(skId + ".zip"));
    }

    @Override
    public Drawable getDrawable(String name) {
        File file = getSkinFile();
        if (name == null || !file.exists()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = new File(entry.getName()).getName();
                int dot = entryName.lastIndexOf('.');
                String baseName = dot > 0 ? entryName.substring(0, dot) : entryName;
                if (entry.isDirectory() || !baseName.equals(name)) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    return bitmap == null ? null
                            : new BitmapDrawable(MusicApplication.getInstance().getResources(), bitmap);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    public String getSkId() {
        return skId;
    }

    public void setSkId(String skId) {
        this.skId = skId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceSize() {
        return sourceSize;
    }

    public void setSourceSize(int sourceSize) {
        this.sourceSize = sourceSize;
    }

    public String getIconID() {
        return iconID;
    }

    public void setIconID(String iconID) {
        this.iconID = iconID;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSct1() {
        return sct1;
    }

    public void setSct1(String sct1) {
        this.sct1 = sct1;
    }

    public String getSct2() {
        return sct2;
    }

    public void setSct2(String sct2) {
        this.sct2 = sct2;
    }

    public String getSct3() {
        return sct3;
    }

    public void setSct3(String sct3) {
        this.sct3 = sct3;
    }

    public String getSct4() {
        return sct4;
    }

    public void setSct4(String sct4) {
        this.sct4 = sct4;
    }

    public int getSkinVersion() {
        return skinVersion;
    }

    public void setSkinVersion(int skinVersion) {
        this.skinVersion = skinVersion;
    }
}
