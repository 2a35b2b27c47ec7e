/*
 * Holds current and next level with experience counts, and turns them into labels and a capped
 * percentage.
 */
package com.drarelia.module_me.net.bean;

import java.io.Serializable;

public class MeLevelData implements Serializable {
    private int level;
    private int nextLevel;
    private long experience;
    private long nextLevelExperience;


    public long getExperience() {
        return experience;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Appends the level to the given prefix rather than treating it as a pattern: prefix Lv. and
     * level 5 give Lv.5.
     */
    public String getLevelStr(String format){
        return format + getLevel();
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public long getNextLevelExperience() {
        return nextLevelExperience;
    }

    public String getNextLevelStr(String format){
        return format + getNextLevel();
    }

    /**
     * For example, 250 of 1000 gives 25, and 1500 of 1000 is capped at 100; there is no lower cap.
     * With nextLevelExperience 0, positive experience gives infinity, which casts to
     * Integer.MAX_VALUE and is capped to 100, while zero experience gives NaN, which casts to 0.
     */
    public int getProgress(){
        int progress = (int) ((experience * 100 * 1.0f)/nextLevelExperience);
        if(progress > 100){
            progress = 100;
        }
        return progress;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setNextLevelExperience(long nextLevelExperience) {
        this.nextLevelExperience = nextLevelExperience;
    }
}
