/*
 * Defines string keys for source attribution entries and holds four strings: a play-stop play
 * source, a play page and two module names. The keys are plain constants that no method of this
 * class reads or writes. All four fields start null and change only through their setters.
 */
package com.obrerel.biz.evl.model;

import java.io.Serializable;

public class SourceSet implements Serializable {
    public static final String source_set_key = "sourceSet";
    public static final String play_container_key = "play_container";
    public static final String play_container_category_key = "play_container_category";
    public static final String play_page_key = "play_page";
    public static final String play_module1_key = "play_module1";
    public static final String play_module2_key = "play_module2";
    public static final String download_container_key = "download_container";
    public static final String download_page_key = "download_page";
    public static final String download_module1_key = "download_module1";
    public static final String download_module2_key = "download_module2";
    public static final String download_location_key = "download_location";
    public static final String play_mode_key = "play_mode";

    /**
     * Its text is "downloadsource" with no underscore, unlike the snake_case of the other keys, so
     * lookups must use this exact form.
     */
    public static final String download_source_key = "downloadsource";

    private String playStopPlaySource;
    private String play_page;
    private String play_module1;
    private String play_module2;

    public String getPlayModule1() {
        return play_module1;
    }

    public String getPlayModule2() {
        return play_module2;
    }

    public String getPlayPage() {
        return play_page;
    }

    public String getPlayStopPlaySource() {
        return playStopPlaySource;
    }

    public void setPlayModule1(String play_module1) {
        this.play_module1 = play_module1;
    }

    public void setPlayModule2(String play_module2) {
        this.play_module2 = play_module2;
    }

    public void setPlayPage(String play_page) {
        this.play_page = play_page;
    }

    public void setPlayStopPlaySource(String playStopPlaySource) {
        this.playStopPlaySource = playStopPlaySource;
    }
}
