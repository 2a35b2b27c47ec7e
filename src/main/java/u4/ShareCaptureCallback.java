package u4;

import android.graphics.Bitmap;

/**
 * A view that gives the picture to share: the share flow asks it for the bitmap when the user
 * shares, and shares without a picture when it answers null.
 */
public interface ShareCaptureCallback {

    Bitmap getShareBitmap();
}
