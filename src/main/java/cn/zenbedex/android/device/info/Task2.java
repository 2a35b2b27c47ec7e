package cn.zenbedex.android.device.info;

/**
 * A deferred device-info query: built with what it needs, it runs the query on each execute().
 */
interface Task2 {

    Object execute() throws Throwable;
}
