/*
 * Mutable pair of an enabled flag and a label.
 */
package app.stats;

public class FlaggedText {
    public boolean enabled;
    public String label;

    public FlaggedText(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }
}
