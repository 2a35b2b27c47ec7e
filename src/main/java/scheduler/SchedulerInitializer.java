/*
 * Uses reflection to replace two static scheduler fields of RxJava's Schedulers with fixed-size
 * pools from SchedulerPools. The pools get 3 threads when the device performance tier is at most
 * 2, and 5 otherwise.
 */
package scheduler;

import com.obrerel.util.DevicePerformance;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

public abstract class SchedulerInitializer {

    public static void initSchedulers() {
        try {
            int COM_THREAD_COUNT;
            if (DevicePerformance.getPerformanceTier() <= 2) {
                COM_THREAD_COUNT = 3;
            } else {
                COM_THREAD_COUNT = 5;
            }
            // If a field is missing or not writable, the catch below ends the method and leaves
            // any field already replaced in place.
            Field io = Schedulers.class.getDeclaredField(
                    "c");
            io.setAccessible(true);
            io.set(null, SchedulerPools.getIoScheduler(COM_THREAD_COUNT));

            Field com = Schedulers.class.getDeclaredField(
                    "b");
            com.setAccessible(true);
            com.set(null, SchedulerPools.getComScheduler(COM_THREAD_COUNT));
        } catch (NoSuchFieldException|IllegalAccessException e) {
        }
    }

}
