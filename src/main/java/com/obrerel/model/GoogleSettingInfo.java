package com.obrerel.model;

import java.io.Serializable;

/**
 * The in-app upgrade setting that the server sends: its id (gID), so a changed setting replaces
 * the stored one, and how often the upgrade prompt may show (frequency 0, 1 or 2).
 */
public class GoogleSettingInfo implements Serializable {
    private int gID;
    private int frequency;

    public int getgID() {
        return gID;
    }

    public int getFrequency() {
        return frequency;
    }
}
