/*
 * Wraps a single public string field, currentSaveDate, read and written directly.
 */
package com.live.voice_room.live.model.queue;

public class LiveMusicUpdateBean {
    public String currentSaveDate;
}
