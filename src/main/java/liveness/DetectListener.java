package liveness;

import java.util.HashMap;

/**
 * What the detect page hears from the session while it detects: the start, the stills taken, each
 * camera frame and the preview geometry.
 */
public interface DetectListener {
    void onDetectStart();

    void onImageData(HashMap images);

    void onPreviewFrame(byte[] data, int width, int height);

    void onPreviewSize(int width, int height);

    void onScreenOffset(int offsetTop, int offsetBottom);
}
