package app.liveness;

/**
 * The action and flash settings of a private-edition session: counts and items of each kind, and
 * the per-action counts sent with the request data (-1 where unused).
 */
public class DetectionSettings {
    public Integer flashCount;
    public int[] flashItems;
    public Integer activeCount;
    public int[] activeItems;
    public boolean enabled = true;
    public int[] actions;
    public int actionSequence;
    public int actionCount = -1;
    public int[] actionList;
    public int blinkCount = -1;
    public int mouthCount = -1;
    public int yawCount = -1;
    public int pitchCount = -1;
    public int rollCount = -1;
    public int livingBodyType;
    public int nodYaw;
    public int tipType;
    public int nodPitch;

    public void setFlashCount(int count) {
        flashCount = count;
    }

    public void setActiveCount(int count) {
        activeCount = count;
    }
}
