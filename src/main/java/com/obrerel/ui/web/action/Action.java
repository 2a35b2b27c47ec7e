package com.obrerel.ui.web.action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a shared item opens when its link is tapped, run by ActionManager: either an event (a
 * name starting with "event", such as event.play, with its parameters as JSON in eventParams)
 * or an activity (its class name, with activityParams put into the extras).
 */
public class Action extends ActionBase implements Serializable {
    private String name;
    private List<ActionParam> activityParams = new ArrayList<>();
    private String eventParams;

    public Action() {
    }

    public Action(String name) {
        this.name = name;
    }

    public void addParam(String key, String value, String type) {
        if (activityParams == null) {
            activityParams = new ArrayList<>();
        }
        activityParams.add(new ActionParam(key, value, type));
    }

    public boolean isEvent() {
        return name != null && name.startsWith("event");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ActionParam> getActivityParams() {
        return activityParams;
    }

    public void setActivityParams(List<ActionParam> activityParams) {
        this.activityParams = activityParams;
    }

    public String getEventParams() {
        return eventParams;
    }

    public void setEventParams(String eventParams) {
        this.eventParams = eventParams;
    }
}
