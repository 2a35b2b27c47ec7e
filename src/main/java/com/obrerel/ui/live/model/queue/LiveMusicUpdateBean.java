/*
 * Holds a single public String field, currentSaveDate, which is read and written directly with no
 * accessors.
 */
package com.obrerel.ui.live.model.queue;

public class LiveMusicUpdateBean {
    public String currentSaveDate;
}
