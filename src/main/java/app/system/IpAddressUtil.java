package app.system;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's IPv4 addresses, for the network diagnosis report. A device behind NAT has no public
 * address of its own, and then the public address is reported as unknown ("").
 */
public final class IpAddressUtil {

    private IpAddressUtil() {
    }

    /** The first private (site-local) IPv4 address of an interface that is up, or "". */
    public static String getLocalIp(Context context) {
        return findIpv4(true);
    }

    /** The first public IPv4 address held by an interface that is up, or "". */
    public static String getPublicIp() {
        return findIpv4(false);
    }

    private static String findIpv4(boolean siteLocal) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()
                            && !address.isLinkLocalAddress() && address.isSiteLocalAddress() == siteLocal) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // No readable interface list: the address stays unknown.
        }
        return "";
    }
}
