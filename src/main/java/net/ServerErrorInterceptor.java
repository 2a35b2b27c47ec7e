/*
 * OkHttp interceptor that turns transport failures and every status outside 200 to 299 into
 * ResultException. Only 2xx responses are returned to later stages.
 */
package net;

import com.obrerel.net.ResultException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ServerErrorInterceptor implements Interceptor {

  private String unavailableMessage = "server unavailable";

  @Override
  public Response intercept(Chain chain) throws IOException {
    String url = "";
    int errType = -1;
    Request request;
    Response response;
    try {
      request = chain.request();
      url = request.url().toString();
      // If chain.request() itself throws, url stays empty. Every failure here, IOException
      // included, is wrapped with code 2, and a socket timeout is also marked errType 504.
      response = chain.proceed(request);
    } catch (Exception e) {
      ResultException exp = new ResultException(2, e.getMessage());
      exp.setRequestUrl(url);
      exp.setOriginDesc(e.getMessage());
      if (e instanceof SocketTimeoutException) {
        exp.errType = 504;
      }
      throw exp;
    }

    String errmsg = response.message();
    // Rejected responses are closed before throwing, since no caller receives them to close.
    if (response.code() >= 300 || response.code() < 200) {
      response.close();
    }
    if (response.code() >= 500) {
      ResultException serverException;
      // Only a 504 on a path containing "search/searchItems" gets errType 504; every other 5xx
      // gets -1.
      boolean isSearchType=response.code() == 504&&request.url().encodedPath().contains("search/searchItems");
      errType =isSearchType? 504 : -1;
      serverException = new ResultException(
          response.code(), errType, unavailableMessage, errmsg, url);
      throw serverException;
    } else if (response.code() >= 400) {

      throw new ResultException(response.code(), -1, unavailableMessage, errmsg, url);
    } else if (response.code() >= 300) {
      throw new ResultException(response.code(), -1, unavailableMessage, errmsg, url);
    } else if (response.code() < 200) {

      throw new ResultException(
          response.code(), -1, unavailableMessage + " " + response.code(), errmsg, url);
    }

    return response;
  }
}
