/*
 * Camera-specific CameraSdkException built from an ApiResponse; getMessage just returns the
 * parent's message.
 */
package com.megvii.lv5;

import app.liveness.ApiResponse;

public class CameraException extends CameraSdkException {
  public CameraException(ApiResponse respond) {
    super(respond);
  }

  @Override
  public String getMessage() {
    return super.getMessage();
  }
}
