/*
 * Static w and i methods take a log tag and a message and have empty bodies.
 */
package app.liveness;

public abstract class LogHelper {

    public static void w(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }
}
