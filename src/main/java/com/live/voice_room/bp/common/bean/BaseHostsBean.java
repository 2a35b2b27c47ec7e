/*
 * Serializable container of host settings. Its hosts member wraps a Data object together with an
 * int dataVersion. Data keeps, for each service group (api, apiLive, log, source, crawl, msg,
 * upload, h5, h5Live), a list of host strings, and most groups also have a matching single Isp
 * string.
 */
package com.live.voice_room.bp.common.bean;

import java.io.Serializable;
import java.util.List;

public class BaseHostsBean implements Serializable {

    public String cc;

    public long ts;

    public Host hosts;

    public static class Host {
        public Data data;

        public int dataVersion;
    }

    public static class Data {

        public List<String> api;

        public String apiIsp;

        public String apiHe;

        public List<String> apiLive;

        public String apiLiveIsp;

        public List<String> log;

        public String logIsp;

        public List<String> source;

        public String sourceIsp;

        public List<String> crawl;

        public List<String> msg;

        public String msgIsp;

        public List<String> upload;

        public String uploadIsp;

        public List<String> h5;

        public String h5Isp;


        public List<String> h5Live;
    }
}
