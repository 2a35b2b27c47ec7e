/*
 * Records a few readings from device sensors into shared, process-wide lists that callers read
 * back as strings. An instance is registered as a SensorEventListener, and onSensorChanged filters
 * each callback. handleEvent then picks a list by sensor type, skips the event if too little time
 * has passed since that type's last accepted sample, and appends a formatted entry only while the
 * list holds fewer than five. The lists and timestamps are static, so every instance feeds the
 * same buffers. The getters render the current contents with List.toString, and clearAll empties
 * the buffers so sampling can fill them again.
 */
package cn.zenbedex.android.device.info;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorCollector implements SensorEventListener {

    /**
     * CopyOnWriteArrayList lets the sensor callback add entries while a getter iterates for
     * toString, without a ConcurrentModificationException; handleEvent checks the size before
     * adding, so each list stays at five entries or fewer.
     */
    private static final List<String> gravityData = new CopyOnWriteArrayList<>();
    private static final List<String> accelData = new CopyOnWriteArrayList<>();
    private static final List<String> magneticData = new CopyOnWriteArrayList<>();
    private static final List<String> gyroData = new CopyOnWriteArrayList<>();
    private static final List<String> lightData = new CopyOnWriteArrayList<>();
    private static final List<String> orientationData = new CopyOnWriteArrayList<>();

    /**
     * Wall-clock milliseconds of the last accepted event per type. They start at zero, so the
     * first event of each type passes its interval check.
     */
    private static long lastGravityTime;
    private static long lastAccelTime;
    private static long lastMagneticTime;
    private static long lastGyroTime;
    private static long lastLightTime;
    private static long lastOrientationTime;

    /**
     * Fixed to Locale.US so the decimal separator in formatted values does not change with the
     * device locale.
     */
    private final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    private final DecimalFormat decimalFormat =
            new DecimalFormat(decodeString("17060b0b151515", 23), symbols);

    /**
     * Returns the toString rendering of at most five entries; before any event, or after clearAll,
     * this is the rendering of an empty list rather than null.
     */
    public static synchronized String getGravityData() {
        return gravityData.toString();
    }

    public static synchronized String getAccelData() {
        return accelData.toString();
    }

    public static synchronized String getMagneticData() {
        return magneticData.toString();
    }

    public static synchronized String getGyroData() {
        return gyroData.toString();
    }

    public static synchronized String getLightData() {
        return lightData.toString();
    }

    /**
     * Empties all six buffers so up to five new samples per type can be recorded again; the
     * last-sample times are left unchanged, so each type's interval still runs from its previous
     * accepted event.
     */
    public static void clearAll() {
        accelData.clear();
        gravityData.clear();
        magneticData.clear();
        gyroData.clear();
        lightData.clear();
        orientationData.clear();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only light events or events carrying at least three values are recorded
        if (event.values.length < 3 && event.sensor.getType() != Sensor.TYPE_LIGHT) {
            return;
        }
        // Any exception from indexing or formatting is caught and dropped, so a failure here never
        // propagates back into the sensor callback.
        try {
            handleEvent(event);
        } catch (Throwable t) {
        }
    }

    private void handleEvent(SensorEvent event) {
        // now is read once for the interval check, while the stored time is read again after the
        // entry is built, so formatting time falls inside the next interval.
        long now = System.currentTimeMillis();
        int type = event.sensor.getType();

        // Sensor types without a case here fall through the switch and nothing is recorded.
        switch (type) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                // A magnetic sample is taken only when more than 80 ms have passed; with the last
                // one at 1000 ms, an event at 1080 is dropped and one at 1081 is accepted.
                if (now - lastMagneticTime > 80L) {
                    double vx = event.values[0];
                    double vy = event.values[1];
                    double vz = event.values[2];
                    List<String> list = magneticData;

                    // Once five entries are held, further samples are discarded, but the timestamp
                    // below is still updated, so throttling continues while nothing is stored.
                    if (list.size() < 5) {
                        // The three axis values are each formatted with decimalFormat and joined
                        // between decoded prefix, separator and suffix pieces; every call passes
                        // its own key with the same hex.
                        list.add(
                                decodeString("1c", 3)
                                        + decimalFormat.format(vx)
                                        + decodeString("18", 29)
                                        + decimalFormat.format(vy)
                                        + decodeString("18", 8)
                                        + decimalFormat.format(vz)
                                        + decodeString("1d", 78));
                    }
                    lastMagneticTime = System.currentTimeMillis();
                }
                break;
            case Sensor.TYPE_ACCELEROMETER:
                // Accelerometer events use a shorter 40 ms interval; if events arrive every
                // millisecond, samples are accepted at 0, 41, 82, 123 and 164 ms, filling the list
                // in about 164 ms.
                if (now - lastAccelTime > 40L) {
                    double vx = event.values[0];
                    double vy = event.values[1];
                    double vz = event.values[2];

                    List<String> list = accelData;

                    if (list.size() < 5) {
                        list.add(
                                decodeString("1c", 91)
                                        + decimalFormat.format(vx)
                                        + decodeString("18", 26)
                                        + decimalFormat.format(vy)
                                        + decodeString("18", 41)
                                        + decimalFormat.format(vz)
                                        + decodeString("1d", 22));
                    }
                    lastAccelTime = System.currentTimeMillis();
                }
                break;
            case Sensor.TYPE_LIGHT:
                if (now - lastLightTime > 80L) {
                    // Only the first value is kept, truncated toward zero; the three-value
                    // check above does not apply here.
                    int val = (int) event.values[0];
                    List<String> list = lightData;

                    if (list.size() < 5) {
                        // Stored as plain integer text, so a reading of 12.9 becomes 12.
                        list.add(String.valueOf(val));
                    }
                    lastLightTime = System.currentTimeMillis();
                }
                break;
            case Sensor.TYPE_GRAVITY:
                if (now - lastGravityTime > 80L) {
                    double vx = event.values[0];
                    double vy = event.values[1];
                    double vz = event.values[2];
                    List<String> list = gravityData;

                    if (list.size() < 5) {
                        list.add(
                                decodeString("1c", 100)
                                        + decimalFormat.format(vx)
                                        + decodeString("18", 95)
                                        + decimalFormat.format(vy)
                                        + decodeString("18", 118)
                                        + decimalFormat.format(vz)
                                        + decodeString("1d", 76));
                    }
                    lastGravityTime = System.currentTimeMillis();
                }
                break;
            case Sensor.TYPE_GYROSCOPE:
                if (now - lastGyroTime > 80L) {
                    double vx = event.values[0];
                    double vy = event.values[1];
                    double vz = event.values[2];
                    List<String> list = gyroData;

                    if (list.size() < 5) {
                        list.add(
                                decodeString("1c", 32)
                                        + decimalFormat.format(vx)
                                        + decodeString("18", 109)
                                        + decimalFormat.format(vy)
                                        + decodeString("18", 103)
                                        + decimalFormat.format(vz)
                                        + decodeString("1d", 53));
                    }
                    lastGyroTime = System.currentTimeMillis();
                }
                break;
            // Type value 3 is matched as a literal rather than a Sensor constant; its samples are
            // throttled at 50 ms and kept in orientationData.
            case 3:
                if (now - lastOrientationTime > 50L) {
                    double vx = event.values[0];
                    double vy = event.values[1];
                    double vz = event.values[2];
                    List<String> list = orientationData;

                    if (list.size() < 5) {
                        list.add(
                                decodeString("1c", 92)
                                        + decimalFormat.format(vx)
                                        + decodeString("18", 91)
                                        + decimalFormat.format(vy)
                                        + decodeString("18", 79)
                                        + decimalFormat.format(vz)
                                        + decodeString("1d", 77));
                    }
                    lastOrientationTime = System.currentTimeMillis();
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Turns the hex text into bytes, two characters per byte looked up in HEX_CHARS, then reverses
     * a chained XOR. The first byte is XORed with 0x34, and each later byte with the previous
     * decoded byte and the low byte of k XOR 2. The result is read as UTF-8, and on any exception
     * the empty string is returned.
     */
    private static String decodeString(String hex, int k) {
        try {

            // len rounds down, so an odd trailing hex character is ignored; digits must be
            // lowercase, because indexOf yields -1 for any other character and the byte is built
            // from that value instead of throwing.
            int len = hex.length() / 2;
            char[] ca = hex.toCharArray();

            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                bytes[i] = (byte) (HEX_CHARS.indexOf(ca[pos]) << 4 | HEX_CHARS.indexOf(ca[pos + 1]));
            }
            byte h = (byte) 0x34;
            k = 0x2 ^ k;
            byte kb = (byte) k;
            // With empty input len is zero, so this index throws ArrayIndexOutOfBoundsException,
            // which is caught, and the method returns the empty string.
            byte b = (byte) (bytes[0] ^ h);
            bytes[0] = b;
            // Each decoded byte feeds into the next, so one changed input byte alters every byte
            // after it.
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (b ^ bytes[i] ^ kb);
                b = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ex) {

        }
        return "";
    }

    /**
     * A compile-time constant, so decodeString can use it no matter where it is declared,
     * including while instance field initializers run.
     */
    private static final String HEX_CHARS = "0123456789abcdef";
}
