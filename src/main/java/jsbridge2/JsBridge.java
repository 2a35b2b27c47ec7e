/*
 * Receives messages posted from web page script. A message must be non-empty text that parses as a
 * JSON object, and its "cid" field must equal "TO_CHARGE"; only then is the host listener told
 * that the game exits.
 */
package jsbridge2;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

  private ZegoGameHost listener;

  public JsBridge(ZegoGameHost listener) {

    this.listener = listener;
  }

  /**
   * Returns null instead of throwing on text that is not a JSON object, so the caller only checks
   * for null.
   */
  private JSONObject parseJson(String js) {

    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(js);
    } catch (JSONException e) {
      jsonObject = null;
    }
    return jsonObject;
  }

  @JavascriptInterface
  public void postMessage(String js){
    if(TextUtils.isEmpty(js)) {
      return;
    }

    JSONObject jsonObject = parseJson(js);
    if (jsonObject == null) {
      return;
    }

    if("TO_CHARGE".equals(jsonObject.optString("cid"))) {
      if(listener!=null){
        listener.onGameExit();
      }
    }
  }
}
