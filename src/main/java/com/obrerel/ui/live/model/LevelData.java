/*
 * Turns experience and level numbers into progress percentages and display strings; the fields are
 * set first and the other methods read them.
 */
package com.obrerel.ui.live.model;

import android.text.TextUtils;

public class LevelData{
    private int experience;
    private int level;
    private int nextLevel;
    private int nextLevelExperience;

    public String getAddExperience(int add) {
        // Non-positive gains give an empty string, so add=5 gives "+5" and add=0 gives "".
        if(add <= 0 ) return "";
        return TextUtils.concat("+",String.valueOf(add)).toString();
    }

    public int getExperience() {
        return experience;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelDes(int add){
        // With experience 30 and nextLevelExperience 100, add=5 gives "30+5/100" and add=0 gives
        // "30/100".
        if(add > 0)
            return TextUtils.concat(String.valueOf(experience),"+",String.valueOf(add),"/",String.valueOf(nextLevelExperience)).toString();
        else
            return TextUtils.concat(String.valueOf(experience),"/",String.valueOf(nextLevelExperience)).toString();
    }
    public String getLevelStr(String head){
        return head+level;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public int getNextLevelExperience() {
        return nextLevelExperience;
    }

    public String getNextLevelStr(String head){
        return head+nextLevel;
    }

    public int getProgress(){
        // 45 of 60 gives 75, and 150 of 100 is capped to 100. A zero nextLevelExperience makes the
        // float quotient infinite, which is cast and capped to 100, or NaN and 0 when experience
        // is also 0.
        int progress = (int)((100*getExperience()*1.0f)/getNextLevelExperience());
        return progress <= 100?progress:100;
    }

    public int getSecondaryProgress(int add){
        // Adds add first, so 45+20 of 60 gives 108, capped to 100.
        int progress = (int)((100*(getExperience()+add)*1.0f)/getNextLevelExperience());
        return progress <= 100?progress:100;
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
