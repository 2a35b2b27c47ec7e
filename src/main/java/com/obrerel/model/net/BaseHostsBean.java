/*
 * Serializable host configuration with public fields and no accessors. hosts wraps a dataVersion
 * and a Data block, while ts and cc sit beside it at the top level.
 */
package com.obrerel.model.net;

import java.io.Serializable;
import java.util.List;

public class BaseHostsBean implements Serializable {
    public Host hosts;
    public long ts;
    public String cc;

    /**
     * For each service, Data keeps a list of host strings; most services also have a matching
     * string field suffixed Isp.
     */
    public static class Data {
        public String apiIsp;
        public String logIsp;
        public String h5Isp;
        public String uploadIsp;
        public String msgIsp;
        public String adIsp;
        public String sourceIsp;
        public String apiLiveIsp;
        public String apiHe;

        public List<String> api;
        public List<String> log;
        public List<String> h5;
        public List<String> source;
        public List<String> upload;
        public List<String> msg;
        public List<String> ad;
        public List<String> apiLive;
        public List<String> h5Live;
        public List<String> crawl;

    }

    public static class Host {
        public int dataVersion;
        public Data data;
    }
}
