package com.obrerel.vendor.buzzpicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of pictures on the device: its name and path, the picture shown as its cover and all
 * its pictures.
 */
public class ImageFolder implements Serializable {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    /** Folders are the same when path and name are equal (ignoring case). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageFolder)) {
            return false;
        }
        ImageFolder other = (ImageFolder) o;
        return path != null && name != null && path.equalsIgnoreCase(other.path) && name.equalsIgnoreCase(other.name);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
