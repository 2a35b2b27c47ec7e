package com.galviza.gcd.sdk.config;

/**
 * One failure callback carrying a message. It has no success path.
 */
public interface OnFailListener {
    /**
     * @param msg 接口失败结果
     */
    void onFail(String msg);
}
