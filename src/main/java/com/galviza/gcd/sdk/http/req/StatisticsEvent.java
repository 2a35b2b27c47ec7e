/*
 * Named analytics event that gathers key-value pairs through chained add calls.
 */
package com.galviza.gcd.sdk.http.req;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StatisticsEvent {

    private String eventName;
    private Map<String,Object> eventMap;

    public StatisticsEvent(String eventName){
        this.eventName = eventName;
        eventMap = new HashMap<>();
    }

    /**
     * Skips null or empty keys without error, keeps null values, lets a repeated key overwrite the
     * old value, and returns this for chaining.
     */
    public StatisticsEvent add(String key, String value){
        if (!TextUtils.isEmpty(key)){
            eventMap.put(key,value);
        }
        return this;
    }

    /**
     * Returns the live map, so edits by a caller change the event.
     */
    public Map<String,Object> getEventMap(){
        return eventMap;
    }

    public String getEventName() {
        return eventName;
    }
}
