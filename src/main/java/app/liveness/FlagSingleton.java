/*
 * Holds one process-wide enabled flag, true by default, in a lazily created singleton.
 */
package app.liveness;

public class FlagSingleton {
    public static FlagSingleton instance;
    public boolean enabled = true;

    /**
     * Only the first creation is locked; later calls return the existing instance directly.
     */
    public static FlagSingleton getInstance() {
        if (instance == null) {
            synchronized (FlagSingleton.class) {
                if (instance == null) {
                    instance = new FlagSingleton();
                }
            }
        }
        return instance;
    }
}
