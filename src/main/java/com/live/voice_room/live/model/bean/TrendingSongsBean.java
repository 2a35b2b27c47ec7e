/*
 * Pairs a private rule description with a public ArrayList of MusicFile songs.
 */
package com.live.voice_room.live.model.bean;

import com.live.voice_room.bp.common.bean.MusicFile;

import java.util.ArrayList;

public class TrendingSongsBean {

    private String ruleDesc;// -- 玩法详细说明

    public  ArrayList<MusicFile> data;//-- 歌曲列表
}
