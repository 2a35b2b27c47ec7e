/*
 * Holds one batch of Topic objects together with an int index and latestTopicVersion; the list is
 * stored and returned by reference, and each int stays 0 when never set.
 */
package com.obrerel.model.buzz;

import java.util.List;

public class TopicData {
    private int index;
    private int latestTopicVersion;
    private List<Topic> topics;


    public int getIndex() {
        return this.index;
    }


    public int getLatestTopicVersion() {
        return this.latestTopicVersion;
    }


    public List<Topic> getTopics() {
        return this.topics;
    }


    public void setIndex(int index) {
        this.index = index;
    }


    public void setLatestTopicVersion(int latestTopicVersion) {
        this.latestTopicVersion = latestTopicVersion;
    }


    public void setTopics(List<Topic> list) {
        this.topics = list;
    }
}
