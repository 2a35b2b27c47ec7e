/*
 * Converts a response body into the requested type. Bodies that do not start like JSON are
 * decrypted first. The top-level "code" field then picks either a parsed result or a thrown
 * exception, and JSON syntax errors become ResultException with code -2.
 */
package net;

import android.text.TextUtils;
import android.util.Base64;

import com.obrerel.net.BuzzRiskControlException;
import com.obrerel.net.ResultException;
import com.obrerel.net.UpdateUserInfoException;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class GsonResponseBodyConverter implements Converter {

  private final Gson gson;
  private final Type type;

  public GsonResponseBodyConverter(Gson gson, Type type) {
    this.gson = gson;
    this.type = type;
  }

  public Object parseBody(ResponseBody responseBody) throws IOException {
    try {
      // The body is read into memory once here, because a ResponseBody can be consumed only once.
      String response = responseBody.string();

      // 非 JSON 内容视为加密数据，解密成功则替换
      if (!response.startsWith("{") && !response.startsWith("[")) {
        // If decryption fails or yields empty text, the raw text is kept and goes on to the checks
        // below.
        String decryptStr = AesUtil.decryptBase64(response, Base64.NO_WRAP);
        if (!TextUtils.isEmpty(decryptStr)) {
          response = decryptStr;
        }
      }

      // String targets get the text without any code check, so error codes are not turned into
      // exceptions for them.
      if (type == String.class) {
        return response;
      }

      if (response.startsWith("[")) {
        return gson.fromJson(response, type);
      }

      JSONObject object = new JSONObject(response);
      if (!object.has("code")) {
        return gson.fromJson(response, type);
      }

      // A non-integer "code", or a missing "desc" on an error code, raises JSONException and so
      // ends as code -2. Codes 0 and 12 both parse normally.
      int returnCode = object.getInt("code");
      if (returnCode == 0) {
        return gson.fromJson(response, type);
      } else if (returnCode == 12) {
        return gson.fromJson(response, type);
      } else if (returnCode == 4001) {
        throw gson.fromJson(response, BuzzRiskControlException.class);
      } else if (returnCode == 2022) {
        throw new UpdateUserInfoException(
            returnCode,
            object.getString("desc"),
            object.has("userName") ? object.getString("userName") : "");
      } else {
        throw new ResultException(object.getInt("code"), object.getString("desc"));
      }

    } catch (JSONException e1) {
      throw new ResultException(-2, "Response json format error.");
    }
  }

  @Override
  public Object convert(Object value) throws IOException {
    return parseBody((ResponseBody) value);
  }
}
