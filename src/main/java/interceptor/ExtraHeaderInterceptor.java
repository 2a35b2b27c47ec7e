package interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the extra headers held here to every request of the API clients (ApiManager). A header put
 * here replaces one of the same name that the request already has; a removed one is no longer sent.
 */
public class ExtraHeaderInterceptor implements Interceptor {

    private static final Map<String, String> extraHeaders = new ConcurrentHashMap<>();

    public static void putHeader(String name, String value) {
        if (value == null) {
            extraHeaders.remove(name);
        } else {
            extraHeaders.put(name, value);
        }
    }

    public static void removeHeader(String name) {
        extraHeaders.remove(name);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (extraHeaders.isEmpty()) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
