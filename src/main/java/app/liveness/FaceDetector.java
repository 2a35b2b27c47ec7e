package app.liveness;

/**
 * Prepares each preview frame for the face search of the detect page: the NV21 frame turned
 * upright (when the preview is rotated) and mirrored (front camera), with the search window
 * shifted by the preview offset. The prepared frame stays in frame until the next one.
 */
public class FaceDetector {
    /** Size of the frame the search works on (the renderer's texture). */
    public int targetWidth = 480;
    public int targetHeight = 640;
    public byte[] frame;
    public int frameWidth;
    public int frameHeight;
    public float offsetX;
    public float offsetY;
    public long frameCount;

    public void detect(byte[] nv21, int textureId, int width, int height, boolean rotated, float offsetX,
                       float offsetY, boolean flipHorizontal) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return;
        }
        byte[] upright = rotated ? SharedPrefsUtils.rotateNv21(nv21, width, height, 90) : nv21;
        int uprightWidth = rotated ? height : width;
        int uprightHeight = rotated ? width : height;
        if (flipHorizontal) {
            upright = mirror(upright, uprightWidth, uprightHeight);
        }
        frame = upright;
        frameWidth = uprightWidth;
        frameHeight = uprightHeight;
        this.offsetX = offsetX * uprightWidth / (float) targetWidth;
        this.offsetY = offsetY * uprightHeight / (float) targetHeight;
        frameCount++;
    }

    /**
     * Mirrors an NV21 frame left to right (luma, then the interleaved VU pairs).
     */
    public static byte[] mirror(byte[] data, int width, int height) {
        byte[] out = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[y * width + x] = data[y * width + (width - 1 - x)];
            }
        }
        int frameSize = width * height;
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int target = frameSize + y * width + 2 * x;
                int source = frameSize + y * width + 2 * (width / 2 - 1 - x);
                out[target] = data[source];
                out[target + 1] = data[source + 1];
            }
        }
        return out;
    }
}
