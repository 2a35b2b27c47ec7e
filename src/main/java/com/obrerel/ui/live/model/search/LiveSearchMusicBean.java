package com.obrerel.ui.live.model.search;

import com.obrerel.model.net.MusicListBean;

/**
 * A page of the songs found for a live room's music search (Api.liveSearchMusic): the musics of
 * the page, as every song list the server sends.
 */
public class LiveSearchMusicBean extends MusicListBean {
}
