/*
 * Looks up the device's DNS server addresses from three sources. getNetworkDnsString asks
 * ConnectivityManager for the link properties of a network whose type matches the active one and
 * joins its DNS servers with the divider. It falls back to getDnsServers when that leaves the "not
 * found" sentinel. getDnsServers reads net.dns1 to net.dns4 through reflection on
 * SystemProperties, and runs getprop only when that finds nothing. Both readers swallow their
 * errors and return null when they find nothing, and no state is shared between calls.
 */
package app.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** 
 * DNS servers reader
 */
public abstract class DnsServerResolver {

	/**
	 * Try the getprop command to get the parameters with respect to the DNS address
	 */
    private static InetAddress[] readGetpropDnsServers()
    {
        // Both are declared outside the try so the finally block can close the stream and destroy
        // the process whatever happens.
        InputStream input = null;
        Process getprop = null;
        try
        {
            // Execute getprop to read the DNS properties
            getprop = Runtime.getRuntime().exec("getprop");
            input = getprop.getInputStream();
        
            LineNumberReader lnr = new LineNumberReader(new InputStreamReader(input));
            List<InetAddress> newServers = new ArrayList<InetAddress>(5);
            
            String line;
            while ((line = lnr.readLine()) != null)
            {
                int split = line.indexOf("]: [");
                if (split == -1)
                    continue;
                
                // Index 1 drops the name's opening bracket, split + 4 skips the separator and
                // length - 1 drops the closing bracket, so the example gives net.dns1 and
                // 10.0.0.1.
                String property = line.substring(1, split);
                String value = line.substring(split + 4, line.length() - 1);

                // Any property ending in .dns or .dns1 to .dns4 counts, whatever its prefix, so
                // several keys can contribute the same address.
                if (property.endsWith(".dns") || property.endsWith(".dns1") || 
                    property.endsWith(".dns2") || property.endsWith(".dns3") ||
                    property.endsWith(".dns4"))
                {
                    // An unresolvable value throws UnknownHostException, an IOException, which
                    // ends the whole scan and returns null even if servers were already collected.
                    if (value.length() == 0)
                        continue;
                    // normalize the address
                    InetAddress ip = InetAddress.getByName(value);
                    if (ip == null)
                        continue;

                    value = ip.getHostAddress();
                    if (value == null || value.length() == 0)
                        continue;

                    newServers.add(ip);
                }
            }
            
            if (newServers.size() > 0)
            {
                return newServers.toArray(new InetAddress[newServers.size()]);
            }
        }
        catch (IOException ignore)
        {
            // Ignore the parsing errors
        }
        finally
        {
            if (input != null)
            {
                try { input.close(); } catch (IOException ignore) { }
            }
            if (getprop != null)
                getprop.destroy();
        }

        return null;
    }

    private static InetAddress[] readSystemPropertiesDnsServers()
    {
        // Retrieve system properties via reflection.
        try
        {
            // SystemProperties is looked up by reflection and its static get(String) is invoked
            // with a null receiver; any failure lands in the catch and yields null.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getStringMethod = systemProperties.getMethod("get", new Class[]{String.class});
            List<InetAddress> newServers = new ArrayList<>(5);
            String[] propertyNames = new String[] {"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (int i = 0; i < propertyNames.length; i++) {
                        String val = (String) getStringMethod.invoke(null, propertyNames[i]);
                if ((val != null) && (val.length() != 0)) {
                    // normalize the address
                    InetAddress ip = InetAddress.getByName(val);
                    if (ip == null)
                        continue;
                    val = ip.getHostAddress();
                    // InetAddress equality compares addresses, so a server listed under two keys
                    // is kept once.
                    if ((val != null) && (val.length() != 0) && (!newServers.contains(ip))) {
                        newServers.add(ip);
                    }
                }
            }

            if (newServers.size() > 0)
            {
                return newServers.toArray(new InetAddress[newServers.size()]);
            }
        }
        catch (Exception ignored)
        {
            // Ignore the parsing errors.
        }

        return null;
    }

    public static String getNetworkDnsString(Context context, String divider) {
        String dnsIps = "not found";
        try { // 尝试从链路属性获取
            ConnectivityManager linkProperties = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = linkProperties.getActiveNetworkInfo();
            Network[] networks = linkProperties.getAllNetworks();
            // Takes the first network whose type equals the active network's type and stops there.
            for (Network network : networks) {
                NetworkInfo networkInfo = linkProperties.getNetworkInfo(network);
                // 找到当前连接的网络
                if (networkInfo.getType() == activeNetworkInfo.getType()) {
                    LinkProperties properties = linkProperties.getLinkProperties(network);
                    StringBuilder sb = new StringBuilder();
                    for (InetAddress address : properties.getDnsServers()) {
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(divider);
                        }
                        sb.append(address.getHostAddress());
                    }
                    // A matching network with no DNS servers leaves an empty string, not the
                    // sentinel, so the fallback below is skipped.
                    dnsIps = sb.toString();
                    break;
                }
            }
        } catch (Exception ignored) {}

        // Also reached when any call above threw, because the catch leaves the sentinel in place.
        if (TextUtils.equals(dnsIps, "not found")) {
            // 从系统属性或getprop获取DNS服务器
            String[] systemDns = getDnsServers();
            if (systemDns.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (String ip : systemDns) {
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(divider);
                    }
                    sb.append(ip);
                }

                dnsIps = sb.toString();
            }
        }

        return dnsIps;
    }

	public static String[] getDnsServers()
	{
		// 首先尝试直接读取系统属性api
		InetAddress[] servers = readSystemPropertiesDnsServers();
		if (servers == null) {
			servers = readGetpropDnsServers();
			if (servers == null) {
			    // 没有DNS记录，返回空
			    return new String[0];
			}
		}
        String[] asString = new String[servers.length];
        for (int i = 0; i < asString.length; i++)
        {
            asString[i] = servers[i].toString();
            if (asString[i].indexOf('/') == 0)
                asString[i] = asString[i].substring(1);
        }
        return asString;
	}
}
