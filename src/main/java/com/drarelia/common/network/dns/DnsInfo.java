/*
 * One host's cache entry in BpDnsHelper: the address string plus valid and expired flags.
 * resolveIp returns it only while it is valid and not expired, and the expiry timer sets expired
 * and empties the address.
 */
package com.drarelia.common.network.dns;

import java.io.Serializable;

public class DnsInfo implements Serializable {
    //ip 地址, 可能有冲突
    private String ipStr;
    //是否有效
    private boolean isValid;
    //是否过期
    private boolean isExpired;

    public String getIpStr() {
        return ipStr;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setIpStr(String ipStr) {
        this.ipStr = ipStr;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
