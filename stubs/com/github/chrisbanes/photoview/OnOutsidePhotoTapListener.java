// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves. An ImageView that tells
// a tap on the picture from a tap beside it; it does not zoom.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
