/*
 * Holds an effect's name and whether it is enabled, as a plain mutable bean with getters and
 * setters.
 */
package app.live.animation;

public class EffectInfo {

    String name;
    boolean enabled;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }
}
