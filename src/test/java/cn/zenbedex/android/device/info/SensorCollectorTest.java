package cn.zenbedex.android.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorCollectorTest {

    private final SensorCollector collector = new SensorCollector();

    @Before
    public void setUp() {
        SensorCollector.clearAll();
    }

    private static SensorEvent event(int type, float... values) {
        return SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type))
                .setValues(values)
                .setTimestamp(System.nanoTime())
                .build();
    }

    @Test
    public void recordsASampleIntoItsSensorsListOnly() {
        collector.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 1.5f, -2f, 9.81f));

        assertNotEquals("[]", SensorCollector.getAccelData());
        assertEquals("[]", SensorCollector.getMagneticData());
        assertEquals("[]", SensorCollector.getGyroData());
    }

    @Test
    public void dropsEventsWithFewerThanThreeValuesAndSamplesInsideTheInterval() throws Exception {
        collector.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 1f, 2f));
        assertEquals("[]", SensorCollector.getGyroData());

        Thread.sleep(100);
        collector.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 1f, 2f, 3f));
        String once = SensorCollector.getGyroData();
        collector.onSensorChanged(event(Sensor.TYPE_GYROSCOPE, 4f, 5f, 6f));
        assertEquals(once, SensorCollector.getGyroData());
    }

    @Test
    public void keepsAtMostFiveSamples() throws Exception {
        String fifth = null;
        for (int i = 0; i < 7; i++) {
            Thread.sleep(100);
            collector.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, i, i, i));
            if (i == 4) {
                fifth = SensorCollector.getMagneticData();
            }
        }
        assertEquals(fifth, SensorCollector.getMagneticData());
    }

    @Test
    public void recordsALightEventThatCarriesOneValue() {
        collector.onSensorChanged(event(Sensor.TYPE_LIGHT, 120.7f));

        assertEquals("[120]", SensorCollector.getLightData());
    }
}
