/*
 * OkHttp interceptor that wraps each response body so that reads report progress to the listener
 * set on this instance.
 */
package app.download;

import com.obrerel.lib.util.HashUtil;
import com.obrerel.util.UserUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    private ProgressListener listener;

    public void setListener(ProgressListener progressListener) {
        this.listener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // The body reports to the listener held at this moment, and to none if it is null. One
        // added header is a hash built from a fixed prefix, the hashed getImeiValue result and a
        // constant suffix.
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).addHeader("bp-referer", HashUtil.hash("AndroidV5.5" + HashUtil.hash(UserUtils.getInstance().getImeiValue()) + "REFERER_SALT_PLACEHOLDER")).addHeader("Connection", "close").build();
    }
}
