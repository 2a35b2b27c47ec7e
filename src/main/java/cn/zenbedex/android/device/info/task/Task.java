package cn.zenbedex.android.device.info.task;

/**
 * A deferred device-info query: built with what it needs, it runs the query on each run().
 */
public interface Task {

    Object run() throws Throwable;
}
