package app.liveness;

/**
 * What a session reports about the device: whether the C2 and OMX H.264 encoders exist (probed
 * by CodecProbe) and the report type (3 sends the real network type).
 */
public class ReportData {
    public boolean c2Encoder;
    public boolean omxEncoder;
    public int type;
}
