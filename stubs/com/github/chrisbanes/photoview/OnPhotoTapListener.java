// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves. An ImageView that tells
// a tap on the picture from a tap beside it; it does not zoom.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y: where the tap fell, as fractions (0 to 1) of the picture's width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
