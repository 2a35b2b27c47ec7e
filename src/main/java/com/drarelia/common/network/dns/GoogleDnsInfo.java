/*
 * One record of the Answer array in a Google DNS JSON reply, filled by Gson matching field names.
 * BpDnsHelper reads only type and data, keeping records whose type is 1 and using data as the IP;
 * TTL is read, but the cache uses a fixed ten-minute expiry.
 */
package com.drarelia.common.network.dns;

import java.io.Serializable;

public class GoogleDnsInfo implements Serializable {
    private String name;
    private String data;
    /**
     * Upper case so that Gson's name matching picks up the reply's "TTL" key.
     */
    private int TTL;
    private int type;

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int getTTL() {
        return TTL;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTTL(int TTL) {
        this.TTL = TTL;
    }

    public void setType(int type) {
        this.type = type;
    }
}
