/*
 * Pairs a frame's bytes with a microsecond timestamp, either supplied or taken as System.nanoTime
 * divided by 1000.
 */
package app.liveness;

/**
 * 视频帧对象，时间戳精度，单位微妙
 */
public class TimedFrame {

    public byte[] data;
    public long timestamp;

    public TimedFrame(byte[] buff) {
        this.data = buff;
        long value = System.nanoTime();
        timestamp = value / 1000;
    }

    public byte[] getData() {
        return data;
    }

    public TimedFrame(byte[] buff, long ts) {
        this.data = buff;
        this.timestamp = ts;
    }
}
