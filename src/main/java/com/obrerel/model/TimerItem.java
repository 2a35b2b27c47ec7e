package com.obrerel.model;

/**
 * One row of the sleep timer and playback speed lists: its label, the timer length in minutes
 * (0 turns the timer off; unused for speeds) and whether it is the chosen row.
 */
public class TimerItem {
    private String name;
    private long time;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
