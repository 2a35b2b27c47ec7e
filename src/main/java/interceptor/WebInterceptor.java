package interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Lets the web view's resource client keep static files (pictures, style sheets, scripts, fonts)
 * in its cache for a day when the server gives no caching rule; pages themselves stay uncached.
 */
public class WebInterceptor implements Interceptor {

    private static final String CACHE_A_DAY = "public, max-age=86400";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String type = response.header("Content-Type", "");
        boolean isStatic = type.startsWith("image/") || type.startsWith("font/") || type.contains("css") || type.contains("javascript");
        if (response.isSuccessful() && isStatic && response.header("Cache-Control") == null) {
            return response.newBuilder().header("Cache-Control", CACHE_A_DAY).removeHeader("Pragma").build();
        }
        return response;
    }
}
