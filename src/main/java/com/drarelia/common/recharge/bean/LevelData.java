/*
 * Stores experience and level figures and turns them into label text and progress values capped at
 * 100. The int parameter of the label, gain and secondary-progress methods is an extra gain shown
 * on top of the stored experience, which these methods never change. All four fields read 0 until
 * their setters run.
 */
package com.drarelia.common.recharge.bean;

public class LevelData {
    private int experience;//经验
    private int level;//等级
    private int nextLevel;//下一等级
    private int nextLevelExperience;//下一等级经验

    /**
     * 主播获得的经验/下一等级所需的经验
     */
    public String getLevelDes(int experience) {
        // A positive gain shows as its own term: stored 30, gain 20 and next 100 give "30+20/100",
        // while a gain of zero or below gives "30/100".
        if (experience > 0) {
            return this.experience + "+" + experience + "/" + nextLevelExperience;
        } else {
            return this.experience + "/" + nextLevelExperience;
        }
    }

    public String getAddExperience(int experience) {
        if (experience > 0) {
            return "+" + experience;
        } else {
            return "";
        }
    }

    public int getExperience() {
        return experience;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelStr(String level) {
        return level + this.level;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public int getNextLevelExperience() {
        return nextLevelExperience;
    }

    public String getNextLevelStr(String level) {
        return level + nextLevel;
    }
    /**
     * 进度条（当前经验/下一级经验）
     */
    public int getProgress() {
        // For example, 45 of 60 gives 4500/60 = 75. Because the division is in float, a
        // nextLevelExperience of 0 gives Infinity, which casts to Integer.MAX_VALUE and is capped
        // to 100, and 0 over 0 gives NaN, which casts to 0.
        int value = (int) (100 * experience * 1.0f / nextLevelExperience);
        return value <= 100 ? value : 100;
    }

    public int getSecondaryProgress(int experience) {
        // Stored and pending experience are summed before scaling, so 30 stored, 20 pending and
        // 100 needed give 50. Only the upper bound is capped.
        int value = (int) ((this.experience + experience) * 100 * 1f / nextLevelExperience);
        return value <= 100 ? value : 100;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setNextLevelExperience(int nextLevelExperience) {
        this.nextLevelExperience = nextLevelExperience;
    }
}
