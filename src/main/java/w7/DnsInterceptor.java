package w7;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor of the DNS-over-HTTPS client (see com.drarelia.common.network.dns.BpDnsHelper):
 * asks the resolver for its JSON answer format.
 */
public class DnsInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Accept", "application/dns-json").build());
    }
}
