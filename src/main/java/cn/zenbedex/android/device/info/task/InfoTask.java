package cn.zenbedex.android.device.info.task;

/**
 * A deferred device-info query: each get() runs the query again.
 */
public interface InfoTask {

    Object get() throws Throwable;
}
