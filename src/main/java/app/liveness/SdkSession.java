/*
 * Singleton holder that exposes the shared CallbackSession as defaultCallback, plus an unset
 * state-machine field.
 */
package app.liveness;

public class SdkSession {
    public static CallbackSession defaultCallback = CallbackSession.InstanceHolder.instance;
    public MarkerInterface stateMachine;

    public static abstract class InstanceHolder {
        public static final SdkSession instance = new SdkSession();
    }
}
