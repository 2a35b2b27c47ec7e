package app.monitor;

import java.util.HashMap;

import app.persist.TrackingCallback;

/**
 * Task tracker with start and stop hooks.
 */
public class TaskTracker {

    static {
        new HashMap<>();
    }

    /**
     * task initialization
     * @param desc The task description
     * @param cbk  The callback function
     */
    public TaskTracker(String desc, TrackingCallback cbk) {
        // nothing here
    };

    /**
     *  start to run the task
     */
    public void start() {
        // nothing here
    };

    /**
     * stop running the task
     */
    public void stop() {
        // nothing here
    };

}
