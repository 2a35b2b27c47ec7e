package dns;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The name lookup of the web view's resource client: the system resolver, with a second try for a
 * lookup that fails at once (a resolver that was still starting, e.g. right after a network
 * change).
 */
public class WebDns implements Dns {

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            return Dns.SYSTEM.lookup(hostname);
        }
    }
}
