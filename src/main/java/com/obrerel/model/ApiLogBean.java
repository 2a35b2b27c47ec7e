/*
 * Public mutable fields describing one API call's path, host, timing and outcome.
 */
package com.obrerel.model;

public class ApiLogBean {
    public String desc;
    public String path;
    public long startTime;
    public long tookMs;
    public String protocol;
    public String host;
    public boolean isOk;
    public int code;
}
