package com.obrerel.model;

import java.util.HashMap;

/**
 * Analytics event sent by the page.
 */
public class WebEvlEvent {
    private EvlEvent evlUWNCEvent;

    public EvlEvent getEvlUWNCEvent() {
        return evlUWNCEvent;
    }

    public void setEvlUWNCEvent(EvlEvent evlUWNCEvent) {
        this.evlUWNCEvent = evlUWNCEvent;
    }

    /**
     * Event id, trigger, category, channel and data, as the page sends them.
     */
    public static class EvlEvent {
        private String evtID;
        private String evtTrigger;
        private String evtCat;
        private String evlChannel;
        private HashMap<String, String> evtData;

        public String getEvtID() {
            return evtID;
        }

        public void setEvtID(String evtID) {
            this.evtID = evtID;
        }

        public String getEvtTrigger() {
            return evtTrigger;
        }

        public void setEvtTrigger(String evtTrigger) {
            this.evtTrigger = evtTrigger;
        }

        public String getEvtCat() {
            return evtCat;
        }

        public void setEvtCat(String evtCat) {
            this.evtCat = evtCat;
        }

        public String getEvlChannel() {
            return evlChannel;
        }

        public void setEvlChannel(String evlChannel) {
            this.evlChannel = evlChannel;
        }

        public HashMap<String, String> getEvtData() {
            return evtData;
        }

        public void setEvtData(HashMap<String, String> evtData) {
            this.evtData = evtData;
        }
    }
}
