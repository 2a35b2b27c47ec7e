/*
 * Config query response whose payload holds the appCallable string.
 */
package com.galviza.gcd.sdk.http.resp;

public class QueryConfigResp extends CommonResult {
  public DataBean data;

  public static class DataBean {
    public String appCallable;
  }
}
