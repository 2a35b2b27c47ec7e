package com.megvii.lv5;

import app.liveness.ApiResponse;

/**
 * A failed request of the liveness SDK, with the response that the server gave (null when none
 * came).
 */
public class CameraSdkException extends Exception {

    public final ApiResponse response;

    public CameraSdkException() {
        this.response = null;
    }

    public CameraSdkException(ApiResponse response) {
        this.response = response;
    }
}
