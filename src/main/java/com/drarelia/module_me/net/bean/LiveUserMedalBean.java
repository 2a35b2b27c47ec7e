/*
 * Carries a user's level and experience numbers, three URL strings and a medal object. It derives
 * a MeLevelData view from the flat level fields on demand.
 */
package com.drarelia.module_me.net.bean;

import java.io.Serializable;

public class LiveUserMedalBean implements Serializable {
    private int level;
    private int nextLevel;
    private int nextLevelExperience;
    private int experience;
    /**
     * Not copied into MeLevelData by getLevelData, so it only reaches callers through its own
     * getter.
     */
    private int levelExperience;

    private String myAgencyUrl;
    private String growthUrl;
    private String hostStatsUrl;


    private UserMedalVo userMedalVo;
    private MeLevelData levelData;

    /**
     * Builds a new MeLevelData on each call from level, nextLevel, experience and
     * nextLevelExperience, widening the two experience ints to long. It then overwrites levelData
     * with the result, so a value given to setLevelData is replaced on the next call. For example,
     * level 3, nextLevel 4, experience 250 and nextLevelExperience 1000 give a result whose
     * getProgress is 25.
     */
    public MeLevelData getLevelData(){
        MeLevelData level = new MeLevelData();
        level.setLevel(this.level);
        level.setNextLevel(this.nextLevel);
        level.setExperience(this.experience);
        level.setNextLevelExperience(this.nextLevelExperience);
        this.levelData = level;
        return levelData;
    }

    public int getExperience() {
        return experience;
    }

    public String getGrowthUrl() {
        return growthUrl;
    }

    public String getHostStatsUrl() {
        return hostStatsUrl;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelExperience() {
        return levelExperience;
    }

    public String getMyAgencyUrl() {
        return myAgencyUrl;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public int getNextLevelExperience() {
        return nextLevelExperience;
    }

    public UserMedalVo getUserMedalVo() {
        return userMedalVo;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setGrowthUrl(String growthUrl) {
        this.growthUrl = growthUrl;
    }

    public void setHostStatsUrl(String hostStatsUrl) {
        this.hostStatsUrl = hostStatsUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The value is kept only until getLevelData runs, which rebuilds the object from the flat
     * fields.
     */
    public void setLevelData(MeLevelData levelData) {
        this.levelData = levelData;
    }

    public void setLevelExperience(int levelExperience) {
        this.levelExperience = levelExperience;
    }

    public void setMyAgencyUrl(String myAgencyUrl) {
        this.myAgencyUrl = myAgencyUrl;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setNextLevelExperience(int nextLevelExperience) {
        this.nextLevelExperience = nextLevelExperience;
    }

    public void setUserMedalVo(UserMedalVo userMedalVo) {
        this.userMedalVo = userMedalVo;
    }
}
