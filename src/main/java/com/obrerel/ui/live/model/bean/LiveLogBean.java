/*
 * Serializable holder for a log file's name, date and source id.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveLogBean implements Serializable {
    public String fileName;
    public String fileDate;
    public String sourceID;
}
