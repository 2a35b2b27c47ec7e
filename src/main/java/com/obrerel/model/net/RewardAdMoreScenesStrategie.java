/*
 * Describes one per-scene reward-ad rule. It reuses every RewardAdConf field, adds a scenes
 * string, and derives two values from inherited fields.
 */
package com.obrerel.model.net;

public class RewardAdMoreScenesStrategie extends RewardAdConf {
    //download music
    public final static String downloadSubscriptionSong = "downloadSubscriptionSong";
    //play subscribe play
    public final static String clickSubscriptionSong = "clickSubscriptionSong";
    //download a few subscription songs
    public final static String downloadSomeSubscriptionSong = "downloadSomeSubscriptionSong";
    //Excessive free download for special cooperative users
    public final static String excessFreeDownloadForSpecialCp = "excessFreeDownloadForSpecialCp";
    private String scenes;

    /**
     * Closing is allowed only when rjClose is 0, which is also its default.
     */
    public boolean canRjClose(){
        return getRjClose()==0;
    }

    /**
     * Uses startCountDownSecond but never less than 3: 0 or 1 gives 3, and 5 gives 5.
     */
    public int getRjCountDownTime() {
        int time=getStartCountDownSecond();
        if(time<3){
            time=3;
        }
        return time;
    }

    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }
}
