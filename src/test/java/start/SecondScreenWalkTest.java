package start;

import org.robolectric.annotation.Config;

/**
 * The second app walked from its launcher by touch only (build/steps/walk-second.steps) on a phone of 360 by 740 dp:
 * the start host's taps are a finger's touch, and strict, a control of 0 px, off the screen or not reached by the
 * touch fails the walk.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SecondScreenWalkTest extends StartHost.Second {
    static {
        walk("build/steps/walk-second.steps");
    }
}
