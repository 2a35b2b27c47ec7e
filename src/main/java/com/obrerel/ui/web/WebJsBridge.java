/*
 * Exposes methods to a web view's JavaScript: one stores a coin balance in the user session, the
 * other shows a toast.
 */
package com.obrerel.ui.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.ToastUtils2;

public class WebJsBridge {
  Context context;

  public WebJsBridge(Context context) {
    this.context = context;
  }

  /**
   * 充值结束
   *
   * @param data 还有多少coin
   */
  @JavascriptInterface
  public void endRecharge(String data) {
    // data must be decimal long text; null or non-numeric text throws NumberFormatException back
    // to the bridge call.
    UserSessionManager.getInstance().setCoin(Long.valueOf(data));
  }

  /** 回复评论 */
  @JavascriptInterface
  public void replyComment() {
    ToastUtils2.showToast("android");
  }
}
