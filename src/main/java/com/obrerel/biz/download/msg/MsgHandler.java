/*
 * Contract for queued-message handlers; returning false keeps the message for another attempt.
 */
package com.obrerel.biz.download.msg;

import java.io.IOException;

import org.json.JSONException;

public interface MsgHandler {
    boolean handle(String key, String msg) throws IOException, JSONException;
}
