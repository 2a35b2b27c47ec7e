/*
 * Implements OkHttp's Dns so that only the app's own hosts, gathered from HostPinger's lists, are
 * looked up through BpDnsHelper's cache. Every other host, and any cache miss or parse failure,
 * goes to Dns.SYSTEM. Because BpDnsHelper.resolve returns null until its background query
 * finishes, the first request to a listed host uses the system resolver.
 */
package com.obrerel.common.network.dns;

import android.text.TextUtils;

import com.obrerel.lib.util.LogUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

import app.network.ping.HostPinger;

public class BpDnsResolver implements Dns {

    /**
     * contains uses exact string equality, so only these exact hostnames take the cached path.
     */
    private List dnsHosts = new ArrayList<>();
    public BpDnsResolver() {
         dnsHosts.addAll(Arrays.asList(HostPinger.apiHosts));
         dnsHosts.addAll(Arrays.asList(HostPinger.sourceHosts));
         dnsHosts.addAll(Arrays.asList(HostPinger.uploadHosts));
         dnsHosts.addAll(Arrays.asList(HostPinger.webHosts));
         dnsHosts.addAll(Arrays.asList(HostPinger.msgHosts));
         dnsHosts.addAll(Arrays.asList(HostPinger.logHosts));
         dnsHosts.addAll(Arrays.asList(HostPinger.apiLiveHosts));
    }


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("host == null");
        List<InetAddress> result = null;
        if(dnsHosts !=null && dnsHosts.contains(hostname)){
            try{
                String ip = BpDnsHelper.getInstance().resolve(hostname);
                if (!TextUtils.isEmpty(ip)){
                    result = new ArrayList<>();
                    String[] ips = ip.split("---");
                    for (int i = 0; i < ips.length; i++) {
                        InetAddress inetAddress = InetAddress.getByName(ips[i]);
                        result.add(inetAddress);
                    }

                    LogUtil.debug("BpDns"," host:"+hostname+"  ip:"+ip);
                    
                    return result;
                }
            }catch (Exception e){
                // fall back to the system resolver below
            }

        }
            return Dns.SYSTEM.lookup(hostname);
    }
}
