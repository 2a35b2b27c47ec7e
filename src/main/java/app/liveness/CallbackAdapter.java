/*
 * Implements NetworkChecker; the constructor takes a LivenessDetector and keeps no state.
 */
package app.liveness;

import com.megvii.lv5.LivenessDetector;

public class CallbackAdapter implements NetworkChecker {
    public CallbackAdapter(LivenessDetector livenessDetector) {
    }
}
