package com.obrerel.kit.function;

import android.view.View;
import android.widget.ImageView;

import com.obrerel.model.Col;

/**
 * What a banner carousel does with its items: loads an item's picture into its page and handles
 * a tap on it.
 */
public interface ImageCycleListener {

    void onItemClick(Object item, int position, View view);

    void displayImage(Object item, Col col, ImageView imageView);
}
