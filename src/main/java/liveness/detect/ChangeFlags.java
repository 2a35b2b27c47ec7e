package liveness.detect;

/**
 * Which LivenessConfig options were set explicitly, so a default can be told from a chosen value.
 */
public class ChangeFlags {
    public boolean useFrontCameraChanged;
    public boolean checkFaceChanged;
    public boolean thresholdChanged;
    public boolean retryCountChanged;
    public boolean silentChanged;
}
